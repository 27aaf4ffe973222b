/*
 * Schedules game popups one at a time. enqueuePopup uses shouldReplace to decide what goes into a
 * queue ordered by displayPriority, guided by a rule map parsed from JSON. The rules come from a
 * configured URL, with the bundled resource as a fallback. showNextPopup takes the queue head,
 * creates its popup class and passes it the data. Once the popup reports POPUP_READY,
 * BuyGoldOverlay runs ShowPopupAction, which adds the popup to the stage and animates it.
 * isShowing is true while a popup is being prepared. enabled is false while one is on screen,
 * until resume clears it and moves to the next.
 */
package alnovio;

import com.telletia.holdem.application.TelletiaPokerApplication;
import com.telletia.liveholdempro.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.PriorityBlockingQueue;

import org.json.JSONException;
import org.json.JSONObject;

public class PopupManager extends StateMachineHost implements EventHandler {
	
	private GamePopup currentPopup;
	private boolean isShowing;
	private Popup activePopup;
	private boolean enabled = true;

	private boolean paused = false;
	
	/**
	 * The queue head has the lowest displayPriority value.
	 */
	private PriorityBlockingQueue<GamePopup> pendingQueue = new PriorityBlockingQueue<>(1, new PriorityComparator(this));
	HashMap<String, Boolean> ruleMap; 

	public PopupManager() {
		final GameSettings gameSettings = TelletiaPokerApplication.applyScreenSize().initPopups().gameSettings();
		ruleMap = new HashMap<>();
		if (gameSettings.priorityMatrixJsonUrl != null) {
			loadRules(gameSettings.priorityMatrixJsonUrl);
		} else {
			loadDefaultRules();
		}
		GdxActivityHelper.getChannelMenu().addListener(PopupEventType.POPUP_READY, this);
	}
	
	/**
	 * Any failure in fetching or parsing falls back to the bundled rules.
	 */
	private void loadRules(final String priorityMatrixJsonUrl) {
		try {
			parseRules(ViewUtils.fetchUrlContent(priorityMatrixJsonUrl));
		} catch (Exception e) {
			Logger.log(e);
			loadDefaultRules();
		}
	}

	/**
	 * A failure here only logs, so ruleMap may stay empty or partly filled; shouldReplace then
	 * takes its no-rule paths.
	 */
	private void loadDefaultRules() {
		try {
			parseRules(ViewUtils.readRawResource(R.raw.default_priority_matrix));
		} catch (Exception e) {
			Logger.log(e);
		}

	}

	/**
	 * Keys have the form "newType,currentType" as shouldReplace builds them. A non-boolean value
	 * throws, leaving the entries already put in place.
	 */
	private void parseRules(final String json) throws JSONException {
		final JSONObject rootObject = new JSONObject(json);
		final Iterator<String> keys = rootObject.keys();
		while(keys.hasNext()) {
			final String key = keys.next();
			final Boolean remove = rootObject.getBoolean(key);
			ruleMap.put(key, remove);
		}
	}
	
	/**
	 * Disposes any previous popup first. An unknown type leaves activePopup null, which
	 * showNextPopup treats as a skip.
	 */
	private void createPopup(final int type) {
		if (activePopup != null) {
			activePopup.dispose();
			activePopup = null;
		}
		switch (type) {
		case 1000:
			activePopup = new TitledPopup();
			break;
		case 1001:
			activePopup = new GoldChipSalePopup();
			break;
		case 2000:
		case 2002:
			activePopup = new GoldChipSalePopup();
			break;
		case 2001:
		case 2003:
			activePopup = new SpecialSalePopup();
			break;
		case 2005:
			activePopup = new BigPotIndicator();
			break;
		case 2006:
			activePopup = new CongratsPopup();
			break;
		default:
			break;
		}
	}

	/**
	 * Returns false only when the queue is empty, and that case also restores BuyGoldOverlay.
	 * While paused it returns true without taking anything. Inactive or unbuildable entries are
	 * dropped and the next is tried recursively; each call removes one entry, so the recursion
	 * ends.
	 */
	private boolean showNextPopup() {
		isShowing = true;
		if (pendingQueue.isEmpty()) {
			isShowing = false;
			BuyGoldOverlay.restore();
			return false;
		} else if(paused) {
			isShowing = false;
			return true;
		}
		currentPopup = pendingQueue.remove();
		
		if (!currentPopup.isActive()) {
			Logger.log(this, new Object[]{"Game popup is not valid, skipping to next game popup"});
			showNextPopup();
			return true;
		}

		createPopup(currentPopup.popupType);
		if (activePopup == null) {
			showNextPopup();
			return true;
		}
		activePopup.setPopupData(currentPopup);
		return true;
	}

	/**
	 * shouldReplace may itself queue the new popup, the current one or both even when it returns
	 * false. A popup not shown now has its image requests passed to the tracker.
	 */
	public void enqueuePopup(GamePopup popup) {
		
		if (currentPopup == null || shouldReplace(popup)) {
			pendingQueue.add(popup);
			if (enabled && !isShowing) {
				showNextPopup();
			} else {
				BasePopup.addPopupButtons(popup);
			}
		}
	}

	/**
	 * True while a popup is on screen or being prepared.
	 */
	public boolean reportServerError() {
		return enabled == false || isShowing;
	}

	/**
	 * Example: the current popup has priority 2 and type 2001, the new one priority 1 and type
	 * 1000, and rule "1000,2001" is true. Both popups are then queued, with the new one at the
	 * head.
	 */
	private boolean shouldReplace(GamePopup newPopup) {
		boolean result = true;
		
		// A lower displayPriority value wins. If the rule for "new,current" is true, the current popup
		// is put back in the queue.
		if (newPopup.displayPriority < currentPopup.displayPriority) {
			final String precedenceKey = newPopup.popupType+","+currentPopup.popupType;
			if (ruleMap.containsKey(precedenceKey)) {
				if (ruleMap.get(precedenceKey)) {
					pendingQueue.add(currentPopup);
				}
			} else {
				result = true;
			}
			
		} else if (newPopup.displayPriority == currentPopup.displayPriority) {
			
			final String precedenceKey = newPopup.popupType+","+currentPopup.popupType;
			// With equal priorities the new popup's replaceEqualPriority decides. A true rule
			// queues whichever popup loses, and a missing rule queues the new one only when it
			// does not replace.
			result = newPopup.replaceEqualPriority;
			if (ruleMap.containsKey(precedenceKey)) {
				if (ruleMap.get(precedenceKey)) {
					pendingQueue.add(newPopup.replaceEqualPriority ? currentPopup : newPopup);
				}
			} else if (!result) {
				pendingQueue.add(newPopup);
			}
			
		} else {
			
			// A higher displayPriority value never replaces the current popup; it is queued unless its
			// rule is false.
			result = false;
			final String reversedPrecedenceKey = currentPopup.popupType+","+newPopup.popupType;
			if (ruleMap.containsKey(reversedPrecedenceKey)) {
				if(ruleMap.get(reversedPrecedenceKey)) {
					pendingQueue.add(newPopup);
				}
			} else {
				pendingQueue.add(newPopup);
			}
		}
		return result;
	}

	/**
	 * Only acts while a popup is on screen: it re-enables and hides the active popup, then
	 * advances the queue.
	 */
	public void resume() {
		if (enabled == false) {
			enabled = true;
			clearActivePopup();
		}
	}

	/**
	 * If a popup is already on screen when this one becomes ready, resume hides the active popup
	 * and advances the queue instead of stacking a second popup.
	 */
	final void showActivePopup() {
		if (activePopup != null) {
			isShowing = false;
			if (enabled) {
				ScreenStage stage = StageManager.INSTANCE.getStage(StageId.SCREEN_STAGE);
				if (stage != null) {
					stage.addActor(activePopup.getContentRoot());
				}
				activePopup.showAnimated();
				enabled = false;
				onPopupShown();
			} else {
				resume(); 
			}
		}
	}

	/**
	 * Reports an analytics screen only for popups that carry extraText.
	 */
	protected void onPopupShown() {
		if (currentPopup.extraText != null) {
			AnalyticsReporter.reportScreen("Popup " + currentPopup.extraText);
		}
	}
	
	/**
	 * Macro type 1004 is cast to PopupEvent; other types are ignored.
	 */
	@Override
	public void onDispatchEvent(DispatchEvent message) {
		switch (message.getDispatchMacroType()) {
		case 1004:
			onGameEvent((PopupEvent) message);
			break;
		default:
			break;
		}
	}


	private void onGameEvent(PopupEvent message) {
		switch(message.getPopupType()) {
		case POPUP_READY:
			BuyGoldOverlay.showIn(new ShowPopupAction(this));
			break;
		default:
			break;
		}
	}

	/**
	 * Hiding the active popup chains straight into showing the next queued one.
	 */
	private void clearActivePopup() {
		currentPopup = null;
		if (activePopup != null) {
			activePopup.hideAnimated();
			activePopup = null;
			showNextPopup();
		}
	}

	/**
	 * The pending queue is cleared after the hide, so the next popup that clearActivePopup may
	 * already have started is not undone.
	 */
	@Override
	public void dispose() {
		clearActivePopup();
		pendingQueue.clear();
	}

	@Override
	protected void handleMessage(MessageType type, GameMessage message) {
	}

	@Override
	protected void bindStateMachine(EventRegistry eventRegistry) {
	}
	
}
