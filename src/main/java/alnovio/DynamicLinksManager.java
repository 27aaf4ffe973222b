/*
 * Singleton that holds the current dynamic links, downloads their icons, runs per-link countdown
 * timers and reports to its listeners. When new data differs from the stored array, the array is
 * replaced, the version is increased and a fresh ImageQueue downloads one icon per distinct URL.
 * The queue's load events and the timers' finish events come back through onDispatchEvent and are
 * turned into DynamicLinkEvents. init must run before any timer or listener method, because it
 * creates the timer map and the dispatcher.
 */
package alnovio;

import android.graphics.Bitmap;
import android.os.SystemClock;

import com.telletia.infra.application.BaseApplication;
import com.telletia.infra.ui.components.CountDownTimerText;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public enum DynamicLinksManager implements Releasable, Labeled, EventTarget, EventHandler
{
	INSTANCE;


	// fields
	private static final String tag = DynamicLinksManager.class.getSimpleName();
	/**
	 * Set when each download starts and read for the timing report on COMPLETE. Both accesses are
	 * synchronized on the instance.
	 */
	private long downloadStartTime;

	/**
	 * Acts as a container for incoming HttpRequest list.
	 */
	private ImageQueue block;

	/**
	 * Actual collection of dynamic links data.
	 */
	private DynamicLink[] links;

	/**
	 * Data version - increased on every successful update.
	 */
	private int version;

	/**
	 * Map of timers for specific dynamic buttons.
	 */
	private ConcurrentHashMap<String, CountDownTimerText> timers;

	/**
	 * Internal event dispatcher.
	 */
	private EventDispatcher listener;
	/**
	 * Holds one link per distinct icon URL, which are the links actually downloaded. links keeps
	 * every entry.
	 */
	private DynamicLink[] uniqueLinks;


	/**
	 * Each call creates a new map and a new dispatcher, which drops any timers and listeners held
	 * before.
	 */
	public void init()
	{
		Logger.debug(tag, new Object[] {"DynamicLinksManager is created."});

		timers = new ConcurrentHashMap<>();
		listener = new EventDispatcher(this);
	}

	/**
	 * After this runs, hasLinks is false and both visible-link getters return null until new data
	 * arrives. version is not reset, so later downloads keep counting up.
	 */
	@Override
	public void release()
	{
		Logger.debug(tag, new Object[] {"dispose()"});

		if (block != null)
		{
			Logger.debug(tag, new Object[] {"*** mDynamicLinksBlock is being disposed."});
			block.release();
			block = null;
		}

		if (listener != null)
		{
			listener.release();
		}

		stopAllLinkTimers();

		Logger.debug(tag, new Object[] {"*** mDynamicLinks is nullified."});
		links = null;
		uniqueLinks = null;
	}

	/**
	 * Null, empty or unchanged data still ends in a DYNAMIC_LINKS_COMPLETE event, posted through
	 * the application. Changed data returns early, and in that case completion is reported by the
	 * icon download.
	 */
	public void updateDynamicLinks(ListData pDynamicLinksData)
	{
		Logger.debug(tag, new Object[] {"setDynamicLinks()"});

		// check data
		if ((pDynamicLinksData != null) && (pDynamicLinksData.elements != null) && (pDynamicLinksData.elements.length > 0))
		{
			Logger.debug(tag, new Object[] {"*** checking dynamic links data..."});
			DynamicLink[] downloadedLinks = (DynamicLink[]) pDynamicLinksData.elements;
			// check if new data has arrived. If not - just notify listeners that we're ready.
			if (hasLinksChanged(links, downloadedLinks))
			{
				Logger.debug(tag, new Object[] {"\t\t\t---> data has changed!"});
				storeLinksAndDownload(downloadedLinks);
				return;
			}
			else
			{
				AnalyticsReporter.reportFunnel(100, "Already loaded");
			}
		}
		Logger.debug(tag, new Object[] {"\t*** data was not changed."});
		BaseApplication.getInstance().post(new DynamicLinksCompleteTask(this));
	}

	/**
	 * Returns null before the first data arrives, and an empty list when no link of this menu
	 * passes isLinkVisible. The result keeps the order of the links array.
	 */
	public ArrayList<DynamicLink> getVisibleLinksForMenu(ActivityHost pActivityHost, int pMenuId)
	{
		Logger.debug(tag, new Object[] {"getDynamicLinksByMenuId()", "menuId=", Integer.valueOf(pMenuId)});

		if (links == null)
		{
			Logger.debug(tag, new Object[] {"~~~~~~~~~~> too soon.... data hasn't arrived yet..."});
			return null;
		}

		ArrayList<DynamicLink> visibleLinks = new ArrayList<>();

		for (int i = 0; i < links.length; i++)
		{
			if ((links[i].menuId == pMenuId) && isLinkVisible(pActivityHost, links[i]))
			{
				visibleLinks.add(links[i]);
			}
		}

		return visibleLinks;
	}

	/**
	 * Links that are not interstitials are always visible. An interstitial is visible only when
	 * its parsed ad config is allowed for this host. A ProtocolException is logged and reported,
	 * and the link stays hidden.
	 */
	private boolean isLinkVisible(ActivityHost pActivityHost, DynamicLink pDynamicLink)
	{
		boolean visible = false;

		if (pDynamicLink.action.getActionType() == ButtonType.Interstitial)
		{
			try
			{
				NativeXAdConfig config = ClientHub.getInstance().getMessages().createNativeXAdConfig(pDynamicLink.action.getParams(), pDynamicLink.action.paramPrefix);
				visible = AppJoltInterstitialManager.from(pActivityHost).isInterstitialAllowed(config);
			}
			catch (ProtocolException e)
			{
				String message = "Failed parsing interstitial data. [ActionData protocol=" + pDynamicLink.action.getParams() + "]";
				Logger.error(tag, message);
				BaseApplication.reportError(e, new String[] {message});
			}
		}
		else
		{
			visible = true;
		}

		return visible;
	}

	/**
	 * The sub-links of entry n are those whose menuId lies in [n*100, (n+1)*100). For n = 3 that
	 * is 300 to 399.
	 */
	public ArrayList<DynamicLink> getVisibleSubLinks(ActivityHost pActivityHost, int pDynamicLinkIndex)
	{
		int pDynamicLinkIndexMin = pDynamicLinkIndex * 100;
		int pDynamicLinkIndexMax = (pDynamicLinkIndex + 1) * 100;

		Logger.debug(tag, new Object[] {"getSubDynamicLinksByMenuId()", pDynamicLinkIndexMin + "=< subDynamicButtons < " + pDynamicLinkIndexMax});

		if (links == null)
		{
			Logger.debug(tag, new Object[] {"~~~~~~~~~~> too soon.... data hasn't arrived yet..."});
			return null;
		}

		ArrayList<DynamicLink> visibleLinks = new ArrayList<>();

		for (int i = 0; i < links.length; i++)
		{
			if ((links[i].menuId < pDynamicLinkIndexMax) && (links[i].menuId >= pDynamicLinkIndexMin) && isLinkVisible(pActivityHost, links[i]))
			{
				visibleLinks.add(links[i]);
			}
		}

		return visibleLinks;
	}

	public boolean hasLinks()
	{
		return (links != null) && (links.length > 0);
	}

	/**
	 * Each icon is handed out once: the bundle's reference is cleared, so a second call for the
	 * same URL gets null. Returns null for a null URL or when no download has started.
	 */
	public Bitmap takeIconBitmap(String pUrl)
	{
		Logger.debug(tag, new Object[] {"getIconBitmap()", "url=", pUrl});

		// don't search if no valid Url has been received.
		if (pUrl == null)
		{
			Logger.debug(tag, new Object[] {"*** invalid URL has been received. Cannot be NULL!"});
			return null;
		}

		if (block == null)
		{
			return null;
		}

		ImageRequest bundle = block.getBundle(pUrl);
		Bitmap outBmp = (bundle.result.data != null) ? (Bitmap) bundle.result.data : null;

		// nullify internal reference to bitmap, since parsing mechanism keeps it!
		bundle.result.data = null;

		return outBmp;
	}

	/**
	 * Registers the same bundle for all four load event types, and handleBlockEvent handles each
	 * of them.
	 */
	private void addBlockLoadListener(ListenerBundle pListener)
	{
		Logger.debug(tag, new Object[] {"setBlockListener()"});

		block.addListener(LoadEventType.COMPLETE_WITH_FAILURE, pListener);
		block.addListener(LoadEventType.COMPLETE, pListener);
		block.addListener(LoadEventType.PROGRESS, pListener);
		block.addListener(LoadEventType.FAILURE, pListener);
	}

	/**
	 * Null input changes nothing. Each accepted update increases version, and that value is passed
	 * to the queue along with the deduplicated links.
	 */
	private void storeLinksAndDownload(DynamicLink[] pDynamicLinks)
	{
		if (pDynamicLinks != null)
		{
			links = pDynamicLinks;
			version++;

			Logger.debug(tag, new Object[] {"setDynamicLinksData()", "DynamicLinksVersion=", Integer.valueOf(version)});

			uniqueLinks = removeDuplicates(pDynamicLinks);
			startIconDownload(uniqueLinks);
		}
	}

	/**
	 * Keeps the first link seen for each icon URL, so links with URLs a, b, a give two entries.
	 * The Hashtable decides the output order, not the input order.
	 */
	private static DynamicLink[] removeDuplicates(DynamicLink[] pDynamicLinks)
	{
		Hashtable<String, DynamicLink> ht = new Hashtable<>();

		for (int i = 0; i < pDynamicLinks.length; i++)
		{
			Set<String> set = ht.keySet();
			if (!set.contains(pDynamicLinks[i].iconUrl))
			{
				ht.put(pDynamicLinks[i].iconUrl, pDynamicLinks[i]);
			}
		}

		return ht.values().toArray(new DynamicLink[ht.values().size()]);
	}

	/**
	 * Any existing queue is released before a new one replaces it, so only one queue is held at a
	 * time.
	 */
	private synchronized void startIconDownload(DynamicLink[] pDynamicLinks)
	{
		Logger.debug(tag, new Object[] {"startDownloading()"});

		if (block != null)
		{
			Logger.debug(tag, new Object[] {"*** disposing existing block..."});
			block.release();
		}

		block = new ImageQueue();
		addBlockLoadListener(new ListenerBundle(this));

		ImageRequest[] bundleArray = new ImageRequest[pDynamicLinks.length];

		for (int i = 0; i < pDynamicLinks.length; i++)
		{
			ImageRequest bundle = new ImageRequest(pDynamicLinks[i].iconUrl, this, SaveMode.SAVE_TO_DB, BitmapLoader.class);
			// instruct not to overwrite existing file
			bundle.overwrite = false;
			bundleArray[i] = bundle;

			Logger.debug(tag, new Object[] {"-> bundle added", "url=", pDynamicLinks[i].iconUrl});
		}

		// elapsedRealtime counts from boot, so the measured duration does not depend on changes to
		// the wall clock.
		downloadStartTime = SystemClock.elapsedRealtime();
		Logger.debug(tag, new Object[] {"*** downloading...", "amount=", Integer.valueOf(bundleArray.length)});

		block.download("DynamicLinks", version, bundleArray);
	}

	public synchronized long getDownloadStartTime()
	{
		return downloadStartTime;
	}

	/**
	 * A timer already stored under the same id is cancelled and its dispatcher cleared before the
	 * new one takes its place.
	 */
	public void startLinkTimer(String pId, CountDownTimerText pTimer)
	{
		Logger.debug(tag, new Object[] {"addTimer()", "id=", pId});

		// check existence
		if (timers.containsKey(pId))
		{
			Logger.debug(tag, new Object[] {"----> no need toadd, already exists...."});
			CountDownTimerText existingTimer = timers.remove(pId);
			existingTimer.cancelTimer();
			existingTimer.clearDispatcher();
		}

		// keeping name of the timer in a marker - this way, we'll be able to know which timer has finished
		pTimer.setTimerId(pId);
		// register our listeners
		pTimer.addListener(TimerEventType.TIMER_FINISHED, this);
		// start the clock
		pTimer.startCountDown();
		// ...and save
		timers.put(pId, pTimer);
	}

	/**
	 * Each timer is cancelled and stops notifying this manager before the map is emptied.
	 */
	public void stopAllLinkTimers()
	{
		Logger.debug(tag, new Object[] {"stopDynamicLinksTimers()"});

		Collection<CountDownTimerText> c = timers.values();
		for (CountDownTimerText t : c)
		{
			cancelLinkTimer(t);
		}
		timers.clear();
	}

	/**
	 * Runs when a timer finishes, so the entry leaves the map before the expiry event is
	 * dispatched.
	 */
	private void stopAndRemoveLinkTimer(String pId)
	{
		Logger.debug(tag, new Object[] {"stopDynamicButtonsTimer()", "id=", pId});

		// If the id is not in the map, get returns null, and cancelLinkTimer ignores null.
		cancelLinkTimer(timers.get(pId));
		removeLinkTimer(pId);
	}

	private void cancelLinkTimer(CountDownTimerText pTimer)
	{
		Logger.debug(tag, new Object[] {"stopTimer()", "timer=", pTimer});

		if (pTimer != null)
		{
			pTimer.cancelTimer();
			pTimer.removeListener(TimerEventType.TIMER_FINISHED, this);
		}
	}

	private void removeLinkTimer(String pId)
	{
		Logger.debug(tag, new Object[] {"removeFromMap()", "id=", pId});

		// check existence
		if (timers.containsKey(pId))
		{
			timers.remove(pId);
		}
	}

	@Override
	public void onDispatchEvent(DispatchEvent pEvent)
	{
		// Events with macro type 102 are handled as TimerEvents and those with 8 as LoadEvents.
		// Any other value is ignored.
		switch (pEvent.getDispatchMacroType())
		{
			case 102:
				handleTimerEvent((TimerEvent) pEvent);
				break;
			case 8:
				handleBlockEvent((LoadEvent) pEvent);
				break;
		}
	}

	private void handleBlockEvent(LoadEvent pEvent)
	{
		DynamicLinkEvent event;
		switch (pEvent.getLoadType())
		{
			case PROGRESS:
				Logger.debug(tag, new Object[] {"----------> (HttpBlockEvent) PROGRESS event", pEvent.bundle.url});
				// dispatch this progress event accordingly
				event = new DynamicLinkEvent(DynamicLinkEventType.DYNAMIC_LINK_PROGRESS);
				// The queue's counts are copied as they are, so completedCount 3 and totalCount 10
				// give loaded 3 and total 10.
				event.total = pEvent.totalCount;
				event.loaded = pEvent.completedCount;
				dispatch(event);
				break;
			case FAILURE:
				Logger.debug(tag, new Object[] {"----------> (HttpBlockEvent) FAILURE event", pEvent.bundle.getErrorDescription()});
				break;
			case COMPLETE:
				AnalyticsReporter.reportFunnel(100, "Success");
				// The time since startIconDownload is reported, labelled as either first run or
				// not first run.
				if (FirstRunDetector.getInstance().isFirstInstall())
				{
					AnalyticsReporter.reportTrackerTiming(TrackerName.INFRA, "App Loading [2.3.1]", SystemClock.elapsedRealtime() - INSTANCE.getDownloadStartTime(),
							"Dynamic links", "First run");
				}
				else
				{
					AnalyticsReporter.reportTrackerTiming(TrackerName.INFRA, "App Loading [2.3.1]", SystemClock.elapsedRealtime() - INSTANCE.getDownloadStartTime(),
							"Dynamic links", "Not first run");
				}
				Logger.debug(tag, new Object[] {"----------> (HttpBlockEvent) COMPLETE event"});

				// dispatch completion
				dispatch(new DynamicLinkEvent(DynamicLinkEventType.DYNAMIC_LINKS_COMPLETE));
				break;
			case COMPLETE_WITH_FAILURE:
				AnalyticsReporter.reportFunnel(100, "Failure");
				Logger.debug(tag, new Object[] {"----------> (HttpBlockEvent) COMPLETE_WITH_FAILURE event"});

				// notify listeners
				event = new DynamicLinkEvent(DynamicLinkEventType.DYNAMIC_LINKS_COMPLETE_WITH_FAILURES);
				// Here total is totalCount plus failedCount, so 8 and 2 give 10, while loaded
				// comes from completedCount.
				event.total = pEvent.totalCount + pEvent.failedCount;
				event.loaded = pEvent.completedCount;
				dispatch(event);
				break;
		}
	}

	private void handleTimerEvent(TimerEvent pEvent)
	{
		// check if the event contains what we're looking for
		if (pEvent.getTimerType() == TimerEventType.TIMER_FINISHED)
		{
			// get the timer id from the timer object
			String removedTimerId = pEvent.getTimer().getTimerId();

			Logger.debug(tag, new Object[] {"----------> (TimerEvent) TIMER_FINISHED event", removedTimerId});

			stopAndRemoveLinkTimer(removedTimerId);
			// notify listeners
			dispatch(new DynamicLinkExpiredEvent(removedTimerId, DynamicLinkEventType.DYNAMIC_LINK_EXPIRED));
		}
	}

	/**
	 * Null remote data counts as unchanged, missing current data and a different length count as
	 * changed. Otherwise the links are compared position by position, so reordered links with
	 * different URLs count as changed.
	 */
	private boolean hasLinksChanged(DynamicLink[] pCurrentVector, DynamicLink[] pRemoteVector)
	{
		Logger.debug(tag, new Object[] {"isDataChanged()"});

		if (pRemoteVector == null)
		{
			return false;
		}

		if (pCurrentVector == null)
		{
			return true;
		}

		if (pRemoteVector.length != pCurrentVector.length)
		{
			return true;
		}

		for (int i = 0; i < pRemoteVector.length; i++)
		{
			if (!isSameLink(pRemoteVector[i], pCurrentVector[i]))
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * The match is lenient: a null on either side matches. A null iconUrl on the first link skips
	 * the URL check. Action types are compared only when both actions and the first type are
	 * non-null.
	 */
	private boolean isSameLink(DynamicLink pLink1, DynamicLink pLink2)
	{
		if ((pLink1 == null) || (pLink2 == null))
		{
			return true;
		}
		if ((pLink1.iconUrl != null) && (!pLink1.iconUrl.equals(pLink2.iconUrl)))
		{
			return false;
		}
		if ((pLink1.action != null) && (pLink2.action != null))
		{
			if ((pLink1.action.getActionType() != null) && (!pLink1.action.getActionType().equals(pLink2.action.getActionType())))
			{
				return false;
			}
		}
		return true;
	}

	@Override
	public String getLabel()
	{
		return tag;
	}

	/**
	 * These delegate to the dispatcher created in init, so calling them before init throws a
	 * NullPointerException.
	 */
	public void addListener(Enum<?> pEventType, EventHandler pHandler)
	{
		listener.addListener(pEventType, pHandler);
	}

	@Override
	public void dispatch(DispatchEvent pEvent)
	{
		listener.dispatch(pEvent);
	}

	public boolean removeListener(Enum<?> pEventType, EventHandler pHandler)
	{
		return listener.removeListener(pEventType, pHandler);
	}
}
