/*
 * Keeps one shared manager, built on the app's general manager, that owns the stored-data manager
 * and the protocol API built on top of it, and passes that API to the base class on every screen
 * change. exitApp decides how leaving the app looks: it either exits at once or shows a
 * confirmation popup, and a yes answer can lead to a second popup offering the first stored
 * downloadable game before exiting. Exiting means finishing the main menu itself, or going back to
 * it with a clear-top intent marked "Finish". onDispose tears down the API, connectors, bitmap
 * loader and data manager, then drops the shared instance so the next getInstance starts fresh.
 * Two static tables pair screen resolutions for bitmap resources, one for all bitmaps and one per
 * resource name.
 */
package com.telletia.holdem.application;

import static com.telletia.infra.ui.manager.BmpResourceManager.adjustmentFactory;
import static com.telletia.infra.ui.manager.BmpResourceManager.specificFactory;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.telletia.holdem.protocol.ApplicationAPI;
import com.telletia.holdem.screens.ApplicationActivity;
import com.telletia.holdem.screens.ApplicationListActivity;
import com.telletia.holdem.screens.MainMenuActivity;
import com.telletia.holdem.utils.DataStoredManager;
import com.telletia.holdem.widget.WidgetService;
import com.telletia.infra.application.AppGenManager;
import com.telletia.infra.conn.HttpDataConnector;
import com.telletia.infra.logic.Action;
import com.telletia.infra.protocol.IProtocolListener;
import com.telletia.infra.protocol.dataobjects.DataObject;
import com.telletia.infra.protocol.dataobjects.DownloadGameData;
import com.telletia.infra.ui.manager.BmpResourceManager.ResolutionAdjustment;
import com.telletia.infra.ui.manager.BmpResourceManager.ScreenResolution;
import com.telletia.infra.ui.manager.BmpResourceManager.SpecificResAdjustment;
import com.telletia.infra.utils.MyLog;
import com.telletia.infra.utils.UrlBitmapFactory;

public class AppManager extends AppGenManager {
	/**
	 * Set in the constructor and set to null by onDispose, so getApi returns null after disposal
	 * until a new instance is built.
	 */
	private ApplicationAPI api;
	private DataStoredManager db;
	/**
	 * The shared instance; onDispose clears it, so a later getInstance call builds new db and api
	 * objects.
	 */
	private static AppManager instance;
	
	/**
	 * The data manager is created first because the API constructor takes it.
	 */
	private AppManager () {
		MyLog.printLog(this, "START APPLICATION");
		db = new DataStoredManager(this);
		api = new ApplicationAPI(db);
	}
	
	/**
	 * Built on first use, or again after onDispose has cleared the instance.
	 */
	public static AppManager getInstance() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	@Override
	public ApplicationAPI getApi() {
		return api;
	}

	@Override
	public DataStoredManager getDB() {		
		return db;
	}
	
	/**
	 * Shortcut for a plain start: it passes isForResult false and requestCode -1 to the full
	 * overload.
	 */
	public void setActivity(Activity starter, Intent intent, IProtocolListener unSubscribeListener, DataObject forwardData, boolean isFinish) {
		setActivity(starter, intent, unSubscribeListener, forwardData, isFinish, false, -1);
	}
	
	public void setActivity(Activity starter, Intent intent, IProtocolListener unSubscribeListener, DataObject forwardData, boolean isFinish, boolean isForResult, int requestCode) {
		// Adds this manager's own API to the call, so callers never pass it themselves.
		super.setActivity(starter, intent, unSubscribeListener, api, forwardData, isFinish, isForResult, requestCode);
	}
	
	/**
	 * With showVerification false it exits at once; otherwise it builds the popup texts and picks
	 * what the yes button runs.
	 */
	public void exitApp(final Activity activity, boolean showVerification) {
		MyLog.printLog("", "exitApp", "showVerification = ", showVerification);
		Action exitAction = new ExitAction(activity);
		if (showVerification == false) {
			exitAction.activate();
		} else {
			Action positiveAction;
			// Reads the data manager through getInstance rather than this object's field.
			DataStoredManager db = AppManager.getInstance().db;
			
			// The yes button leads to the more-games popup only when at least one downloadable
			// game is stored; with none it exits directly.
			if (db.getDownloadGames().length > 0) {
				positiveAction = new MoreGamesAction(activity, db);
			}
			else {
				positiveAction = exitAction;
			}
			
			String title = db.getTranslation("EXIT_APP_TITLE");
			String text;
			// The balance must be strictly above 5000 for the normal text, so a balance of exactly
			// 5000 gets the low-balance text.
			if (db.getAccountBalance() > 5000)
				text = db.getTranslation("EXIT_APP_TEXT");
			else
				text = db.getTranslation("EXIT_APP_TEXT_LOW_BALANCE");
			String btnYes = db.getTranslation("YES");
			String btnNo = db.getTranslation("NO");
			
			// Only these two screen types offer showPopUp; on any other activity the question is
			// skipped and the app exits at once. The no button has no action attached.
			if (activity instanceof ApplicationActivity) {
				((ApplicationActivity)activity).showPopUp(title, null, text, null, btnYes, positiveAction, btnNo, null);
			} else if (activity instanceof ApplicationListActivity) {
				((ApplicationListActivity)activity).showPopUp(title, null, text, null, btnYes, positiveAction, btnNo, null);
			} else {
				exitAction.activate();
			}
		}
	}
	
	/**
	 * Shown after the user confirms exiting; it offers a download of the first stored game and
	 * exits whichever button is pressed.
	 */
	static class MoreGamesAction extends Action {
		Activity activity;
		private DataStoredManager db;
		
		public MoreGamesAction(Activity activity, DataStoredManager db) {
			super(false);
			this.activity = activity;
			this.db = db;
		}

		@Override
		protected boolean runAction() {
			// Uses index 0 only, which holds because exitApp creates this action only when the
			// array is non-empty.
			final DownloadGameData gameData = db.getDownloadGames()[0];
			String text = gameData.description;
			String btnDownload = db.getTranslation("BUTTON_DOWNLOAD");
			String btnExit = db.getTranslation("BUTTON_EXIT");
			// One exit action is shared by the exit button and by the download button's action,
			// which runs it after opening the link.
			final ExitAction exitAction = new ExitAction(activity);
			
			if (activity instanceof ApplicationActivity) {
		
				((ApplicationActivity)activity).showPopUp(null, null, text, null, btnDownload, new Action (false) {
					@Override
					protected boolean runAction() {
						// Opens the game's link with a VIEW intent; if no installed app can handle
						// it, the exception is logged and the exit still happens below.
						Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(gameData.downloadLink));
						try {
							activity.startActivity(intent);
						} catch(ActivityNotFoundException e) {	
							MyLog.printException(this, e);
						}
						
						// Runs after the launch attempt whatever its outcome, so choosing download
						// also leaves the app.
						exitAction.activate();
						
						return false;
					}
					
				}, btnExit, exitAction, 3);
				
			} else if (activity instanceof ApplicationListActivity) {
				
				((ApplicationListActivity)activity).showPopUp(null, null, text, null, btnDownload, new Action (false) {
					@Override
					protected boolean runAction() {
						// Same handling as the popup branch above: try to open the link, log a
						// missing handler, then exit.
						Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(gameData.downloadLink));
						try {
							activity.startActivity(intent);
						} catch(ActivityNotFoundException e) {	
							MyLog.printException(this, e);
						}
						
						exitAction.activate();
						
						return false;
					}
					
				}, btnExit, exitAction, 3);
			} else {
				// On a screen without showPopUp the offer is skipped and the app exits directly.
				exitAction.activate();				
			}
			
			return false;		
		}
	}
	
	/**
	 * Leaves the app from any screen by returning to the main menu or closing it.
	 */
	static class ExitAction extends Action {
		private Activity activity;
		
		public ExitAction(Activity activity) {
			super(false);
			this.activity = activity;
		}
		@Override
		protected boolean runAction() {
			// When already on the main menu, finishing that activity ends the flow without
			// starting anything.
			if (activity instanceof MainMenuActivity)
				activity.finish();
			else {				
				Intent intent = new Intent(activity, MainMenuActivity.class);
				// Clear-top brings back the existing main menu and closes every screen above it in
				// the task instead of adding a new one.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// The "Finish" extra is what separates this exit request from an ordinary return
				// to the menu.
				intent.putExtra("Finish", true);
		    	// Passes isFinish true and no listener or forward data, so the current screen
		    	// finishes after starting the menu.
		    	AppManager.getInstance().setActivity(activity, intent, null, null, true);
			}
	    	
			return false;
		}
		
	}
	
	/**
	 * Does nothing when the caller is already the main menu; otherwise it returns there with
	 * clear-top and finishes the caller.
	 */
	public void moveToMainMenu(Activity activity, IProtocolListener pListener, boolean refreshAccount, DataObject forwardData) {
    	if(activity instanceof MainMenuActivity)
    		return;
    	else {
    		Intent intent = new Intent(activity, MainMenuActivity.class);
    		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    		// The "Account" extra is added only when refreshAccount is true, so the menu receives
    		// no such key otherwise.
    		if(refreshAccount)
    			intent.putExtra("Account", true);
    		
    		// The listener and forward data are passed through unchanged to setActivity along with
    		// isFinish true.
    		AppManager.getInstance().setActivity(activity, intent, pListener, forwardData, true);
    	}
 	}
	
	public void onDispose(boolean kill) {
		MyLog.printLog(this, "onDispose!!!!!");	
		
		// The API is marked as disposing before sign-out starts, so the steps below run with that
		// state already set.
		if(api != null)
			api.setOnDisposing();
		
		if(api != null) {
			api.signOut();
			try {
				// Blocks the calling thread for 200 ms between sign-out and API disposal; an
				// interrupt is only logged and disposal goes on.
				Thread.sleep(200);
			} catch (InterruptedException e) {
				MyLog.printException(this, e);
			}
			api.onDispose();
			// Clearing the field makes getApi return null and keeps a second onDispose call from
			// signing out again.
			api = null;
		}
		// The HTTP connector and URL bitmap loader are global singletons, so they are disposed
		// here alongside this manager's own objects.
		HttpDataConnector.getInstance().onDispose();
    	UrlBitmapFactory.getInstance().onDispose();
    	
    	if(db != null)
    		db.onDispose();
    	
    	// Resets the widget's record of the last application connection to 0.
    	WidgetService.setLastApplicationConnection(0L);
    	
		super.onDispose(kill);
		// Cleared last, after the base class has disposed, so getInstance cannot hand out this
		// half-disposed manager.
		instance = null;
	}
	
	/**
	 * One general resolution pairing, X_LARGE with LARGE, applied across bitmap resources.
	 */
	public static final ResolutionAdjustment[] RESOURCE_RESLOUTION_ADJUSTMENT = {
		new ResolutionAdjustment(ScreenResolution.X_LARGE, ScreenResolution.LARGE)
	};
	
	/**
	 * Per-resource pairings keyed by bitmap name: the backgrounds, menu buttons, top-bar,
	 * side-button and loading images pair X_LARGE with XX_LARGE, while chat, table button and
	 * action-text images pair X_LARGE with X_LARGE.
	 */
	public static final SpecificResAdjustment[] RESOURCE_SPECIFIC_AJUSTMENT = {
		specificFactory("menu_bg", adjustmentFactory(ScreenResolution.X_LARGE, ScreenResolution.XX_LARGE)),
		specificFactory("bonus_bg", adjustmentFactory(ScreenResolution.X_LARGE, ScreenResolution.XX_LARGE)),
		specificFactory("mobile_bg", adjustmentFactory(ScreenResolution.X_LARGE, ScreenResolution.XX_LARGE)),
		specificFactory("shootout_ends_bg", adjustmentFactory(ScreenResolution.X_LARGE, ScreenResolution.XX_LARGE)),
		specificFactory("sitngo_ends_bg", adjustmentFactory(ScreenResolution.X_LARGE, ScreenResolution.XX_LARGE)),
		specificFactory("system_bg", adjustmentFactory(ScreenResolution.X_LARGE, ScreenResolution.XX_LARGE)),
		specificFactory("freegold_btn_clicked", adjustmentFactory(ScreenResolution.X_LARGE, ScreenResolution.XX_LARGE)),
		specificFactory("freegold_btn_default", adjustmentFactory(ScreenResolution.X_LARGE, ScreenResolution.XX_LARGE)),
		specificFactory("left_center_friends_clicked", adjustmentFactory(ScreenResolution.X_LARGE, ScreenResolution.XX_LARGE)),
		specificFactory("left_center_friends_default", adjustmentFactory(ScreenResolution.X_LARGE, ScreenResolution.XX_LARGE)),
		specificFactory("left_getgold_clicked", adjustmentFactory(ScreenResolution.X_LARGE, ScreenResolution.XX_LARGE)),
		specificFactory("left_getgold_default", adjustmentFactory(ScreenResolution.X_LARGE, ScreenResolution.XX_LARGE)),
		specificFactory("left_mailbox_clicked", adjustmentFactory(ScreenResolution.X_LARGE, ScreenResolution.XX_LARGE)),
		specificFactory("left_mailbox_default", adjustmentFactory(ScreenResolution.X_LARGE, ScreenResolution.XX_LARGE)),
		specificFactory("right_back_clicked", adjustmentFactory(ScreenResolution.X_LARGE, ScreenResolution.XX_LARGE)),
		specificFactory("right_back_default", adjustmentFactory(ScreenResolution.X_LARGE, ScreenResolution.XX_LARGE)),
		specificFactory("right_center_settings_clicked", adjustmentFactory(ScreenResolution.X_LARGE, ScreenResolution.XX_LARGE)),
		specificFactory("right_center_settings_default", adjustmentFactory(ScreenResolution.X_LARGE, ScreenResolution.XX_LARGE)),
		specificFactory("right_diamonds_clicked", adjustmentFactory(ScreenResolution.X_LARGE, ScreenResolution.XX_LARGE)),
		specificFactory("right_diamonds_default", adjustmentFactory(ScreenResolution.X_LARGE, ScreenResolution.XX_LARGE)),
		specificFactory("topbar_center", adjustmentFactory(ScreenResolution.X_LARGE, ScreenResolution.XX_LARGE)),
		specificFactory("menu_explore_btn", adjustmentFactory(ScreenResolution.X_LARGE, ScreenResolution.XX_LARGE)),
		specificFactory("menu_platinum_btn", adjustmentFactory(ScreenResolution.X_LARGE, ScreenResolution.XX_LARGE)),
		specificFactory("menu_play_btn", adjustmentFactory(ScreenResolution.X_LARGE, ScreenResolution.XX_LARGE)),
		specificFactory("menu_tours_btn", adjustmentFactory(ScreenResolution.X_LARGE, ScreenResolution.XX_LARGE)),
		specificFactory("menu_rateus_btn", adjustmentFactory(ScreenResolution.X_LARGE, ScreenResolution.XX_LARGE)),
		specificFactory("menu_tours_shootout_btn", adjustmentFactory(ScreenResolution.X_LARGE, ScreenResolution.XX_LARGE)),
		specificFactory("menu_tours_sit_go_btn", adjustmentFactory(ScreenResolution.X_LARGE, ScreenResolution.XX_LARGE)),
		specificFactory("loading1", adjustmentFactory(ScreenResolution.X_LARGE, ScreenResolution.XX_LARGE)),
		specificFactory("loading2", adjustmentFactory(ScreenResolution.X_LARGE, ScreenResolution.XX_LARGE)),
		specificFactory("mini_game_bg", adjustmentFactory(ScreenResolution.X_LARGE, ScreenResolution.XX_LARGE)),
		specificFactory("chat_bg", adjustmentFactory(ScreenResolution.X_LARGE, ScreenResolution.X_LARGE)),
		specificFactory("btn_left", adjustmentFactory(ScreenResolution.X_LARGE, ScreenResolution.X_LARGE)),
		specificFactory("btn_left_pre_pressed", adjustmentFactory(ScreenResolution.X_LARGE, ScreenResolution.X_LARGE)),
		specificFactory("btn_center_left", adjustmentFactory(ScreenResolution.X_LARGE, ScreenResolution.X_LARGE)),
		specificFactory("btn_center_left_pressed", adjustmentFactory(ScreenResolution.X_LARGE, ScreenResolution.X_LARGE)),
		specificFactory("btn_center_right", adjustmentFactory(ScreenResolution.X_LARGE, ScreenResolution.X_LARGE)),
		specificFactory("btn_center_right_pressed", adjustmentFactory(ScreenResolution.X_LARGE, ScreenResolution.X_LARGE)),
		specificFactory("btn_right", adjustmentFactory(ScreenResolution.X_LARGE, ScreenResolution.X_LARGE)),
		specificFactory("btn_right_pressed", adjustmentFactory(ScreenResolution.X_LARGE, ScreenResolution.X_LARGE)),
		specificFactory("btn_left_pre", adjustmentFactory(ScreenResolution.X_LARGE, ScreenResolution.X_LARGE)),
		specificFactory("btn_center_left_pre", adjustmentFactory(ScreenResolution.X_LARGE, ScreenResolution.X_LARGE)),
		specificFactory("btn_center_left_pre_pressed", adjustmentFactory(ScreenResolution.X_LARGE, ScreenResolution.X_LARGE)),
		specificFactory("btn_center_right_pre", adjustmentFactory(ScreenResolution.X_LARGE, ScreenResolution.X_LARGE)),
		specificFactory("btn_center_right_pre_pressed", adjustmentFactory(ScreenResolution.X_LARGE, ScreenResolution.X_LARGE)),
		specificFactory("btn_right_pre", adjustmentFactory(ScreenResolution.X_LARGE, ScreenResolution.X_LARGE)),
		specificFactory("btn_right_pre_pressed", adjustmentFactory(ScreenResolution.X_LARGE, ScreenResolution.X_LARGE)),
		specificFactory("call_text", adjustmentFactory(ScreenResolution.X_LARGE, ScreenResolution.X_LARGE)),
		specificFactory("call_text_pressed", adjustmentFactory(ScreenResolution.X_LARGE, ScreenResolution.X_LARGE)),
		specificFactory("check_text", adjustmentFactory(ScreenResolution.X_LARGE, ScreenResolution.X_LARGE)),
		specificFactory("check_text_pressed", adjustmentFactory(ScreenResolution.X_LARGE, ScreenResolution.X_LARGE)),
		specificFactory("fold_text", adjustmentFactory(ScreenResolution.X_LARGE, ScreenResolution.X_LARGE)),
		specificFactory("fold_text_pressed", adjustmentFactory(ScreenResolution.X_LARGE, ScreenResolution.X_LARGE)),		
		specificFactory("raise_text", adjustmentFactory(ScreenResolution.X_LARGE, ScreenResolution.X_LARGE)),
		specificFactory("raise_text_pressed", adjustmentFactory(ScreenResolution.X_LARGE, ScreenResolution.X_LARGE)),
		specificFactory("bet_text", adjustmentFactory(ScreenResolution.X_LARGE, ScreenResolution.X_LARGE)),
		specificFactory("bet_text_pressed", adjustmentFactory(ScreenResolution.X_LARGE, ScreenResolution.X_LARGE)),
		specificFactory("call_any_text_pre", adjustmentFactory(ScreenResolution.X_LARGE, ScreenResolution.X_LARGE)),
		specificFactory("call_any_text_pre_pressed", adjustmentFactory(ScreenResolution.X_LARGE, ScreenResolution.X_LARGE)),
		specificFactory("check_text_pre", adjustmentFactory(ScreenResolution.X_LARGE, ScreenResolution.X_LARGE)),
		specificFactory("check_text_pre_pressed", adjustmentFactory(ScreenResolution.X_LARGE, ScreenResolution.X_LARGE)),
		specificFactory("checkfold_text_pre", adjustmentFactory(ScreenResolution.X_LARGE, ScreenResolution.X_LARGE)),
		specificFactory("checkfold_text_pre_pressed", adjustmentFactory(ScreenResolution.X_LARGE, ScreenResolution.X_LARGE)),
		specificFactory("fold_text_pre", adjustmentFactory(ScreenResolution.X_LARGE, ScreenResolution.X_LARGE)),
		specificFactory("fold_text_pre_pressed", adjustmentFactory(ScreenResolution.X_LARGE, ScreenResolution.X_LARGE)),
		specificFactory("btn_center_stub", adjustmentFactory(ScreenResolution.X_LARGE, ScreenResolution.X_LARGE)),
    };
}
