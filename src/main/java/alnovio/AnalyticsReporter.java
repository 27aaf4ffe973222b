/*
 * Sends Google Analytics hits on two trackers and turns numbered loading steps into funnel hits
 * sent in step order. startManager builds the trackers and four FunnelStep objects: a root over
 * steps 0-7 and three children over 10-14, 20-25 and 30-34. Depending on NetConfig.enabled and
 * whether online play is enabled, it pre-marks some steps as already fired, then opens a session.
 * Registry events and static callers feed reportFunnel, which stores a label and triggers each
 * child funnel; FunnelStep calls back into sendFunnelHit once a step and all earlier steps in its
 * funnel have fired. startAnalyticsSession resets the funnels and flags each tracker so that
 * tracker's next hit starts a new session.
 */
package alnovio;

import android.app.Activity;
import android.text.TextUtils;
import android.util.SparseArray;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.telletia.infra.application.BaseApplication;

import java.util.HashMap;

/**
 * Sends hits to the INFRA and APP trackers and turns reported step indices into ordered funnel
 * hits. All static state is built in startManager.
 */
public class AnalyticsReporter extends AbstractController {

	private static final String tag = AnalyticsReporter.class.getSimpleName();
	/**
	 * Created in startManager. Every static report method looks a tracker up here, so calling one
	 * earlier throws NullPointerException.
	 */
	private static HashMap<TrackerName, TrackerState> trackers;
	/**
	 * Root funnel with no parent, so it starts complete; advanceFunnel never triggers it directly,
	 * only through the children forwarding steps outside their own ranges.
	 */
	private static FunnelStep baseFunnel;
	private static FunnelStep loadFunnel;
	private static FunnelStep signupFunnel;
	private static FunnelStep gameFunnel;
	/**
	 * Holds the latest label given for each step index; advanceFunnel writes it and sendFunnelHit
	 * reads it back.
	 */
	private static SparseArray<String> labels = new SparseArray<String>(25);

	@Override
	public void startManager() {
		super.startManager();
		
		if (NetConfig.debugMode) {
			Logger.log(tag, "Running GA in dry run");
		}
		
		BaseApplication app = BaseApplication.getInstance();
		
		// In debug mode, dry run lets hits be built without being sent.
		GoogleAnalytics.getInstance(app).setDryRun(NetConfig.debugMode);

		trackers = new HashMap<>(2);
		Tracker infraTracker = GoogleAnalytics.getInstance(app).newTracker(app.getString(StringIds.INFRA_TRACKER_ID));
		// GA counts this timeout in seconds, so 600 means ten idle minutes end the session.
		infraTracker.setSessionTimeout(600L);
		trackers.put(TrackerName.INFRA, new TrackerState(infraTracker));
		Tracker appTracker = GoogleAnalytics.getInstance(app).newTracker(app.getString(StringIds.APP_TRACKER_ID));
		appTracker.setSessionTimeout(600L);
		trackers.put(TrackerName.APP, new TrackerState(appTracker));

		// Ranges are inclusive; each child names baseFunnel as parent, so a step outside a child's
		// range is passed up to the base funnel.
		baseFunnel = new FunnelStep(0, 7, null);
		loadFunnel = new FunnelStep(10, 14, baseFunnel);
		signupFunnel = new FunnelStep(20, 25, baseFunnel);
		gameFunnel = new FunnelStep(30, 34, baseFunnel);
		// Extra steps count as fired from the start and never send a hit; e.g. with step 4 extra,
		// step 5 can send right after step 3.
		if (!NetConfig.enabled) {
			baseFunnel.addExtraSteps(4);
		}
		if (!app.isOnlineEnabled()) {
			baseFunnel.addExtraSteps(7);
			loadFunnel.addExtraSteps(13);
			signupFunnel.addExtraSteps(24);
			gameFunnel.addExtraSteps(33);
		}
		// Runs last because it resets the funnels and sends hits through the trackers built above.
		startAnalyticsSession("App start");
	}

	@Override
	protected void disposeDelegate(EventRegistry reg) {
		// Subscribes to the infra, connection and system messages that onEvent turns into funnel
		// steps, error hits or a new session.
		reg.register(InfraEventType.GAME_SETTINGS,
				InfraEventType.CONNECTION_ESTABLISHED,
				InfraEventType.SET_COMPRESSION,
				ConnectionEvent.CLIENT_IP_RECEIVED,
				ConnectionEvent.CONNECTION_REQUEST_CONNECT,
				ConnectionEvent.CONNECTION_REQUEST_RECONNECT,
				ConnectionEvent.CONNECTION_ERROR,
				SystemMessageType.SM_APP_RESTART,
				ConnectionEvent.RETRIEVING_AID);
	}

	@Override
	public String getDisplayName() {
		return getClass().getSimpleName();
	}

	@Override
	public boolean isActive() {
		return true;
	}

	@Override
	public boolean shouldRetain() {
		return true;
	}

	/**
	 * Throws NullPointerException if trackers is still null or has no entry for this name.
	 */
	private static Tracker getTracker(TrackerName trackerName) {
		return trackers.get(trackerName).tracker;
	}

	@Override
	protected void onEvent(MessageType type, GameMessage msg, Object extra) {
		// Each branch casts the type to one enum, so this relies on getCategory agreeing with the
		// type's enum class.
		if (type.getCategory() == EventCategory.INFRA) {
			switch ((InfraEventType) type) {
			case CONNECTION_ESTABLISHED:
				reportFunnel(3, null);
				break;
			case SET_COMPRESSION:
				reportFunnel(4, null);
				break;
			case GAME_SETTINGS:
				// The message must be a BaseGameSettings here; its sample rate is applied only to
				// the APP tracker.
				getTracker(TrackerName.APP).setSampleRate(((BaseGameSettings) msg).gaSampleRate);
				reportFunnel(5, null);
				break;
			default:
				break;
			}
		} else if (type.getCategory() == EventCategory.CONNECTION) {
			switch ((ConnectionEvent) type) {
			case CLIENT_IP_RECEIVED:
				reportFunnel(6, null);
				break;
			case CONNECTION_REQUEST_RECONNECT:
			case CONNECTION_REQUEST_CONNECT:
				// A first connect and a reconnect both report the same step 2.
				reportFunnel(2, null);
				break;
			case CONNECTION_ERROR:
				reportNetworkError((ErrorResult) msg);
				break;
			case RETRIEVING_AID:
				reportFunnel(1, null);
				break;
			default:
				break;
			}
		} else if(type.getCategory() == EventCategory.SYSTEM) {
			switch((SystemMessageType)type) {
			case SM_APP_RESTART:
				// A restart after idle time opens a fresh session: funnels reset, and both
				// trackers flag their next hit as new-session.
				startAnalyticsSession("Idle time");
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Picks the label sent with the given screen's funnel step; an unknown login type sends
	 * nothing.
	 */
	public static void reportLoginType(int screenId, int loginType) {
		switch (loginType) {
		case 0:
			reportFunnel(screenId, "Northwind (email)");
			break;
		case 1:
			reportFunnel(screenId, "Facebook");
			break;
		case 2:
			reportFunnel(screenId, "Guest");
			break;
		case 3:
			reportFunnel(screenId, "Google");
			break;
		default:
			break;
		}
	}

	static void resetFunnels() {
		baseFunnel.reset();
		loadFunnel.reset();
		signupFunnel.reset();
		gameFunnel.reset();
	}

	/**
	 * Synchronized on the class, so the label write and funnel triggers of two callers cannot
	 * interleave. Example: 101 triggers 24, 13, 33 and 7 with one label; 7 lies outside every
	 * child range, so it reaches the base funnel through a child's parent call.
	 */
	public synchronized static void reportFunnel(int typeIndex, String label) {
		Logger.log(tag, "reportFunnel - typeIndex = ", typeIndex, "label = ", label);
		// Indices 100-103 each stand for the same step in several funnels.
		switch (typeIndex) {
		case 100:
			advanceFunnel(23, label);
			advanceFunnel(12, label);
			advanceFunnel(32, label);
			break;
		case 101:
			advanceFunnel(24, label);
			advanceFunnel(13, label);
			advanceFunnel(33, label);
			advanceFunnel(7, label);
			break;
		case 102:
			advanceFunnel(14, label);
			advanceFunnel(34, label);
			advanceFunnel(20, label);
			break;
		case 103:
			advanceFunnel(22, label);
			advanceFunnel(11, label);
			advanceFunnel(31, label);
			break;
		default:
			// Other indices go straight to the child funnels; indices in 0-7 still reach the base
			// funnel this way.
			advanceFunnel(typeIndex, label);
			break;
		}
	}

	private static void advanceFunnel(int typeIndex, String label) {
		// Stored before triggering, because sendFunnelHit runs synchronously inside trigger and
		// reads the label.
		labels.append(typeIndex, label);
		// Each child forwards base-range steps to baseFunnel, so a base step can be triggered up
		// to three times; its fired bit makes only the first count.
		loadFunnel.trigger(typeIndex);
		signupFunnel.trigger(typeIndex);
		gameFunnel.trigger(typeIndex);
	}

	/**
	 * Called from FunnelStep.advance once a step and every earlier step in its funnel have fired;
	 * sends one INFRA event per index with its stored label. Indices that mark the same stage in
	 * different funnels share an action.
	 */
	static void sendFunnelHit(int typeIndex) {
		switch (typeIndex) {
		case 0:
			reportScreen(TrackerName.INFRA, ScreenFactory.screenName(27));
			// Step 0 also sends a screen view before its event.
			reportTrackerEvent(TrackerName.INFRA, "App Loading [2.3.1]", "Start session", labels.get(typeIndex), null);
			break;
		case 1:
			reportTrackerEvent(TrackerName.INFRA, "App Loading [2.3.1]", "Retrieving AID", labels.get(typeIndex), null);
			break;
		case 2:
			reportTrackerEvent(TrackerName.INFRA, "App Loading [2.3.1]", "Connecting", labels.get(typeIndex), null);
			break;
		case 3:
			reportTrackerEvent(TrackerName.INFRA, "App Loading [2.3.1]", "Connected", labels.get(typeIndex), null);
			break;
		case 4:
			reportTrackerEvent(TrackerName.INFRA, "App Loading [2.3.1]", "Compression received", labels.get(typeIndex), null);
			break;
		case 5:
			reportTrackerEvent(TrackerName.INFRA, "App Loading [2.3.1]", "Game settings received", labels.get(typeIndex), null);
			break;
		case 6:
			reportTrackerEvent(TrackerName.INFRA, "App Loading [2.3.1]", "Client IP received", labels.get(typeIndex), null);
			break;
		case 7:
			reportTrackerEvent(TrackerName.INFRA, "App Loading [2.3.1]", "Language assets finished", labels.get(typeIndex) + " - game settings", null);
			break;
		case 10:
			reportTrackerEvent(TrackerName.INFRA, "App Loading [2.3.1]", "User logged in", labels.get(typeIndex), null);
			break;
		case 11:
		case 22:
		case 31:
			reportTrackerEvent(TrackerName.INFRA, "App Loading [2.3.1]", "Must downloads finished", labels.get(typeIndex), null);
			break;
		case 12:
		case 23:
		case 32:
			reportTrackerEvent(TrackerName.INFRA, "App Loading [2.3.1]", "Dynamic links finished", labels.get(typeIndex), null);
			break;
		case 13:
		case 24:
		case 33:
			reportTrackerEvent(TrackerName.INFRA, "App Loading [2.3.1]", "Language assets finished", labels.get(typeIndex), null);
			break;
		case 14:
		case 34:
			// Ending a load or game funnel completes every funnel, so later triggers send nothing,
			// then falls through to send the shared loading-finished hit.
			completeFunnels();
			// fall through
		case 20:
			reportTrackerEvent(TrackerName.INFRA, "App Loading [2.3.1]", "Loading screen finished", labels.get(typeIndex), null);
			break;
		case 21:
			reportTrackerEvent(TrackerName.INFRA, "App Loading [2.3.1]", "User registered", labels.get(typeIndex), null);
			break;
		case 30:
			// Step 30 reuses the registration action and marks the label as automatic.
			reportTrackerEvent(TrackerName.INFRA, "App Loading [2.3.1]", "User registered", labels.get(typeIndex)+"(Auto)", null);
			break;
		case 25:
			// The registration funnel also completes every funnel before its final hit.
			completeFunnels();
			reportTrackerEvent(TrackerName.INFRA, "App Loading [2.3.1]", "Registration screen finished", labels.get(typeIndex), null);
			break;
		default:
			break;
		}
	}

	/**
	 * After this, no funnel sends a hit until startAnalyticsSession resets the funnels.
	 */
	private static void completeFunnels() {
		baseFunnel.completeAll();
		loadFunnel.completeAll();
		signupFunnel.completeAll();
		gameFunnel.completeAll();
	}

	/**
	 * Only codes 1 and 4 send a hit; code 4 expects the error's data to be a UserSession.
	 */
	private void reportNetworkError(ErrorResult err) {
		switch (err.getCode()) {
		case 1:
			String desc = err.getMessage();
			Logger.log(tag, "received socket exception with description:" + desc);
			// A null description is sent as a placeholder string, because reportTrackerEvent drops
			// empty labels.
			reportTrackerEvent(TrackerName.INFRA, "Network", "Socket exception", desc == null ? "[null]" : desc, null);
			break;
		case 4:
			UserSession sess = (UserSession) err.getData();
			Logger.log(tag, "received timeout for message:" + sess);
			reportTrackerEvent(TrackerName.INFRA, "Network", "Message timeout", sess.toString(), null);
			break;
		}
	}

	/**
	 * Lets GA record the activity start; onActivityStop reports the matching stop.
	 */
	public static void onActivityStart(Activity activity) {
		Logger.log(tag, "onStart()", "activity=", activity);
		GoogleAnalytics.getInstance(BaseApplication.getInstance()).reportActivityStart(activity);
	}

	public static void onActivityStop(Activity activity) {
		Logger.log(tag, "onStop()", "activity=", activity);
		GoogleAnalytics.getInstance(BaseApplication.getInstance()).reportActivityStop(activity);
	}

	public static void reportAppEvent(String category, String action) {
		reportAppEventWithValue(category, action, null, null);
	}

	public static void reportAppEventWithLabel(String category, String action, String label) {
		reportAppEventWithValue(category, action, label, null);
	}

	/**
	 * A null value sends the event without one.
	 */
	public static void reportAppEventWithValue(String category, String action, String label, Long value) {
		reportTrackerEvent(TrackerName.APP, category, action, label, value);
	}

	/**
	 * Builds an event hit, leaving out an empty label or a null value, and adds the new-session
	 * flag if this tracker has one pending.
	 */
	public static void reportTrackerEvent(TrackerName trackerName, String category,
			final String action, String label, Long value) {

		Logger.log(tag, "reportEvent()",
				"trackerName=", trackerName, 
				"category=", category,
				"action=", action, 
				"label=", label, 
				"value=", value);

		HitBuilders.EventBuilder ev = new HitBuilders.EventBuilder(category, action);
		
		if (!TextUtils.isEmpty(label))
			ev.setLabel(label);

		if (value != null)
			ev.setValue(value);
		
		// Only the first hit on each tracker after startAnalyticsSession carries the new-session flag.
		if(trackers.get(trackerName).consumePending()) {
			ev.setNewSession();
		}

		getTracker(trackerName).send(ev.build());
	}

	public static void reportScreen(String screenName) {
		reportScreen(TrackerName.APP, screenName);
	}

	/**
	 * The screen name is set on the tracker itself, so later hits on the same tracker carry it
	 * too.
	 */
	public static void reportScreen(TrackerName trackerName, String screenName) {
		Logger.log(tag, "reportScreenView()", "screenName=", screenName, " trackerName=", trackerName);
		getTracker(trackerName).setScreenName(screenName);

		HitBuilders.ScreenViewBuilder b = new HitBuilders.ScreenViewBuilder();
		if(trackers.get(trackerName).consumePending()) {
			b.setNewSession();
		}
		getTracker(trackerName).send(b.build());
	}

	/**
	 * Sends a timing hit; an empty name or label is left out, and a pending new-session flag is
	 * consumed as with events.
	 */
	public static void reportTrackerTiming(TrackerName trackerName, String category,
			long intervalInMilliseconds, String name, String label) {

		Logger.log(tag, "reportTiming()",
				"trackerName=", trackerName, 
				"category=", category, 
				"intervalInMilliseconds", intervalInMilliseconds, 
				"name=", name, 
				"label=", label);

		HitBuilders.TimingBuilder ev = new HitBuilders.TimingBuilder().setCategory(category).setValue(
				intervalInMilliseconds);
		
		if (!TextUtils.isEmpty(name))
			ev.setVariable(name);
		
		if (!TextUtils.isEmpty(label))
			ev.setLabel(label);
		
		if(trackers.get(trackerName).consumePending()) {
			ev.setNewSession();
		}
		
		getTracker(trackerName).send(ev.build());
	}

	/**
	 * Only configurations 1, 2 and 4 send a hit; any other value sends nothing.
	 */
	public static void reportAgeGate(int conf, int age) {
		switch (conf) {
		case 1:
			reportTrackerEvent(TrackerName.APP, "Age Gate Behavior",
					"Valid Age Reported", String.valueOf(age), null);
			break;
		case 2:
			reportTrackerEvent(TrackerName.APP, "Age Gate Behavior",
					"Invalid Age Reported", String.valueOf(age), null);
			break;
		case 4:
			reportTrackerEvent(TrackerName.APP, "Age Gate Behavior",
					"Valid Age Reported after Invalid Age",
					String.valueOf(age), null);
			break;
		default:
			break;
		}
	}

	/**
	 * Order matters: funnels are reset and trackers flagged before the first hit, so the INFRA
	 * screen view carries the new-session flag and step 0 restarts the funnels.
	 */
	private static void startAnalyticsSession(String startReason) {
		Logger.log(tag, "startSession(), reason = ", startReason);
		
		resetFunnels();
		for (TrackerState ts : trackers.values()) {
			ts.markPending();
		}
		
		reportScreen(TrackerName.INFRA, ScreenFactory.screenName(27));
		reportFunnel(0, startReason);
		
		Event sessionEvent = new Event(SystemMessageType.SM_NEW_ANALYTIC_SESSION, new ConstantMessage(SystemMessageType.SM_NEW_ANALYTIC_SESSION));
		sessionEvent.setSticky(true);
		BaseApplication.getInstance().getSessionManager().getEvents().dispatch(sessionEvent);
	}

	@Override
	protected RetentionPolicy createConfig() {
		return RetentionPolicy.KEEP_ALL;
	}
}
