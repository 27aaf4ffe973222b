/*
 * Base activity that hands each Android lifecycle callback to a presenter obtained from UiFactory
 * and sends game events to a GameController. onCreate builds the DialogManager and presenter, then
 * initActivity2 runs initViews, loadResources, createController and refreshUi in that order.
 * Teardown goes through dispose2, which the disposed flag limits to one run, whether it is reached
 * from onPause when finishing or from onDestroy. The backEnabled flag, cleared by a back press,
 * decides whether onPause pauses application services and releases resources. A single pending
 * event can be stored and later replayed once, with Integer.MIN_VALUE marking that nothing is
 * stored.
 */
package com.telletia.infra.activities.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.telletia.infra.application.BaseApplication;

import alnovio.ErrorPopupListener;
import alnovio.UiThreadPopupRunnable;
import alnovio.ActivityHelper;
import alnovio.ActivityPresenter;
import alnovio.LifecycleRegistry;
import alnovio.GameController;
import alnovio.PendingEvent;
import alnovio.UiFactory;
import alnovio.ActivityListener;
import alnovio.DialogListener;
import alnovio.DialogManager;
import alnovio.DialogEventHandler;
import alnovio.DialogAction;
import alnovio.AnalyticsTracker;
import alnovio.PopupButton;
import alnovio.DailyBonusInfo;
import alnovio.DataObject;
import alnovio.LoadingCallbacks;
import alnovio.PopUpData;
import alnovio.PopUpView;
import alnovio.Logger;

public abstract class AppGenActivity extends FragmentActivity
		implements ActivityListener, DialogEventHandler, LoadingCallbacks {

	/**
	 * Static, so it is shared by every instance; onResume sets it to the class name of the
	 * activity resumed most recently, and nothing here clears it.
	 */
	private static String currentActivityName;
	protected ActivityHelper helper;

	public ActivityPresenter presenter;
	private DialogManager dialogManager;
	protected GameController controller;
	/**
	 * Integer.MIN_VALUE means no event is stored; resumePendingEvent replays only when both this
	 * field and pendingResultCode hold other values.
	 */
	private int pendingRequestCode;
	private int pendingResultCode;
	/**
	 * Set only by dispose2, so teardown runs once even when both onPause and onDestroy reach it.
	 */
	protected boolean disposed;
	/**
	 * Starts true; onBackPressed clears it so the onPause that follows skips pausing services and
	 * releasing resources, and onResumeTasks or setBackEnabled set it again.
	 */
	private boolean backEnabled;
	private PendingEvent pendingEvent;
	
	public AppGenActivity() {
		pendingRequestCode = Integer.MIN_VALUE;
		pendingResultCode = Integer.MIN_VALUE;
		backEnabled = true;
		helper = new ActivityHelper(this);
	}

	/**
	 * Called from initActivity2 before loadResources and createController, so the subclass views
	 * exist when the presenter loads resources.
	 */
	protected abstract void initViews();
	
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		Logger.log( this, "onCreate()" );
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		dialogManager = new DialogManager(this);
		presenter = UiFactory.INSTANCE.get().createPresenter(this);
		presenter.init();
		backEnabled = true;
		initActivity2();
	}

	/**
	 * The order matters: the controller is created only after the views and resources, and the UI
	 * is refreshed last.
	 */
	public void initActivity2() {
		Logger.log( this, "initActivity()" );
		initViews();
		loadResources();
		controller = createController();
		refreshUi();
	}
	
	@Override
	public void onStart() {
		Logger.log( this, "onStart()" );
		super.onStart();
		AnalyticsTracker.startSession(this);
		LifecycleRegistry.getInstance().register(this);
		presenter.start();
	}

	@Override
	public void onResume() {
		Logger.log( this, "onResume()" );
		super.onResume();
		currentActivityName = this.getClass().getName();
		if (presenter != null) {
			presenter.resume();
		}
	}

	@Override
	public void onPause() {
		Logger.log( this, "onPause()" );
		super.onPause();
		if (presenter != null) {
			presenter.pause();
		}
		// Services are paused and resources released only when the activity is not being left by a
		// back press.
		if (backEnabled) {
			
			BaseApplication.getInstance().pauseServices();
			releaseResources();
		}
		
		// When the activity is finishing and the subclass allows it, teardown runs here instead of
		// waiting for onDestroy.
		if (isFinishing() && isDisposable()) {
			dispose2();
		}

	}

	@Override
	public void onStop() {
		Logger.log( this, "onStop()" );
		super.onStop();
		AnalyticsTracker.endSession(this);
		LifecycleRegistry.getInstance().unregister(this);
		if (presenter != null) {
			presenter.stop();
		}
	}

	@Override
	public void onDestroy() {
		Logger.log( this, "onDestroy()" );
		super.onDestroy();

		// Handles the cases onPause skipped, such as an activity that was not finishing or whose
		// isDisposable returned false.
		if (!disposed) {
			dispose2();
		}
		
	}

	@Override
	public void finish() {
		Logger.log( this, "finish()" );
		super.finish();
	}

	@Override
	public void dispose2() {
		Logger.log( this, "dispose()", "wasDisposed=", disposed );
		if (!disposed) {
			setVisible(false);
			controller = null;
			presenter.destroy();
			dialogManager.release();
			disposed = true;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.log( this, "onActivityResult()", "requestCode=", requestCode, "resultCode=", resultCode, "data=", data );
		super.onActivityResult(requestCode, resultCode, data);
		// The controller sees the result first when it exists, and the presenter always receives
		// it afterwards.
		if (controller != null) {
			controller.handleEvent(requestCode, resultCode, data);
		}
		presenter.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onNewIntent(Intent intent) {
		Logger.log( this, "finish()" );
		super.onNewIntent(intent);
		presenter.onNewIntent(intent);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		Logger.log( this, "onWindowFocusChanged()", "hasFocus=", hasFocus );
		super.onWindowFocusChanged(hasFocus);
		if (presenter != null) {
			presenter.onWindowFocus(hasFocus);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Logger.log( this, "onConfigurationChanged()" );
		super.onConfigurationChanged(newConfig);
		presenter.onConfigurationChanged(newConfig);
	}

	@Override
	public void onBackPressed() {
		Logger.log( this, "onBackPressed()" );
		// Cleared before super.onBackPressed so the onPause it triggers already sees false.
		backEnabled = false;
		super.onBackPressed();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		Logger.log( this, "onSaveInstanceState()" );
		super.onSaveInstanceState(outState);
		if (presenter != null) {
			presenter.onSaveInstanceState(outState);
		}
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		Logger.log( this, "onRestoreInstanceState()" );
		super.onRestoreInstanceState(savedInstanceState);
		if (presenter != null) {
			presenter.onRestoreInstanceState(savedInstanceState);
		}
	}

	public void showBlockErrorPopup() {
		Logger.log( this, "showActivityBlockErrorPopup()" );
		PopUpData data = new PopUpData();
		ErrorPopupListener listener = new ErrorPopupListener(this);
		data.listener = listener;
		// The single OK button uses the same ErrorPopupListener as data.listener, and all three
		// strings are translated through the user session.
		data.setButtons(new PopupButton[] { UiFactory.INSTANCE.get().createButton(listener,
				BaseApplication.getInstance().getUserSession().translate("BUTTON_OK"),
				null) });
		data.title = BaseApplication.getInstance().getUserSession().translate("ERROR_GENERAL");
		data.text = BaseApplication.getInstance().getUserSession().translate("ERROR_GAME_DATA");
		showPopUp2(data);
	}

	public void registerDialogListener(Enum<?> id, DialogAction action) {
		dialogManager.register(id, action);
	}

	@Override
	public boolean handleDialogEvent(Enum<?> id, DialogAction action) {
		return dialogManager.handle(id, action);
	}

	public void registerPopupHandler(DialogListener handler) {
		dialogManager.addListener(handler);
	}

	@Override
	public boolean handleDataObject(DataObject object) {
		Logger.log( this, "dataObjectReceiver()" );
		registerPopupHandler(object);
		// The object is registered as a dialog listener every time; the presenter is consulted
		// only when requiresPresenter is set, otherwise the object counts as handled.
		return object.requiresPresenter ? presenter.handleDataObject(object) : true;
	}

	public boolean shouldKeepAlive() {
		return false;
	}

	@Override
	public String getScreenName() {
		return this.getClass().getSimpleName();
	}

	public void showLoading(String message) {
		presenter.showLoading(message, false);
	}

	public void onDialogDismissed(DialogListener listener) {
	}

	@Override
	public void handleErrorCode(String tag, int code) {
		presenter.handleErrorCode(tag, code); 
	}

	public void setGameLoading2(boolean isLoading) {
		Logger.log( this, "setGameLoading()", "isLoading=", isLoading );
		presenter.setGameLoading(isLoading);
	}

	/**
	 * Shows the translated loading text through showLoadingDialog, which the user cannot cancel.
	 */
	public final void startLoading2() {
		Logger.log( this, "startLoading()" );
		showLoadingDialog(false);
	}

	public void startLoadingMessage(String message) {
		Logger.log( this, "startLoading()", "message=", message );
		startCancelableLoading(message, false);
	}

	public void startCancelableLoading(String message, boolean cancelable) {
		Logger.log( this, "startLoading()", "message=", message, "isCancelOutside=", cancelable );
		presenter.startLoading(message, cancelable);
	}

	public void stopLoading2() {
		Logger.log( this, "stopLoading()" );
		presenter.stopLoading();
	}

	public void showPopUp2(PopUpData data) {
		Logger.log( this, "showPopUp()" );
		presenter.showPopUp(data);
	}

	public void showPopUpText(String id, String title, String text) {
		Logger.log( this, "showPopUp()", "title=", id, "subtitle=", title, "text=", text );
		presenter.showPopUpText(id, title, text);
	}

	public final void showLoadingDialog(boolean cancel) {
		presenter.startLoading(BaseApplication.getInstance().getUserSession().translate("LOADING_DIALOG_TEXT"), cancel);
	}

	public PopUpView createPopupView(PopUpData data) {
		// A type of 9 selects the error popup view; every other type gets the standard popup view.
		if (data.type == 9) {
			return UiFactory.INSTANCE.get().createErrorPopupView(this, data);
		} else {
			return UiFactory.INSTANCE.get().createPopupView(this, data);
		}
	}

	@Override
	public void onServerResponse(boolean isOk, String errorTag) {
		presenter.onServerResponse(isOk, errorTag);
	}

	@Override
	public void onResetState() {
		presenter.resetState();
	}

	public void showPopUpOnUiThread(PopUpData data) {
		// Posts the display to the UI thread so that code on other threads can request a popup.
		runOnUiThread(new UiThreadPopupRunnable(this, data));
	}

	public void loadResources() {
		presenter.loadResources();
	}
	
	protected GameController createController() {
		return new GameController(this);
	}

	public GameController getController() {
		return controller;
	}

	/**
	 * Passes an empty PendingEvent as the payload.
	 */
	public final boolean handleActivityEvent(int state, int action) {
		return handleEventWithPayload(state, action, new PendingEvent());
	}

	/**
	 * Actions 1 and 2 count as handled without calling the controller when they equal the current
	 * controller state. Any other case, including those two when they differ, goes to the
	 * controller, and with no controller the result is false. Example: action 2 while the state is
	 * 2 returns true; action 2 while the state is 1 calls controller.handleEvent.
	 */
	public final boolean handleEventWithPayload(int state, int action, PendingEvent extra ) {
		boolean handled = false;
		
		switch (action) {
		case 1:
		case 2:
			if (GameController.getCurrentState() == action) {
				handled = true;
				break;
			}
			// otherwise falls through to the controller

		default:
			if (controller != null) {
				handled = controller.handleEvent(state, action, extra);
			}
			break;
		}

		return handled;
	}

	public boolean handleEventWithData(int state, int action, DataObject object, Bundle dataBundle) {
		boolean handled;
		
		// A MIN_VALUE state or action means there is no event, so the method returns false.
		// Otherwise it returns true whatever handleEventWithPayload reports.
		if (state != Integer.MIN_VALUE && action != Integer.MIN_VALUE) {
			PendingEvent event = new PendingEvent();		
			event.loadBundle(dataBundle);
			event.data = object;
			
			handleEventWithPayload(state, action, event);
			handled = true;
		} else {
			handled = false;
		}

		return handled;
	}

	protected final void storePendingEvent(int state, int action,PendingEvent event ) {
		// Kept until resumePendingEvent replays it; a later call overwrites an event that was not
		// replayed.
		pendingEvent = event;
		pendingResultCode = state;
		pendingRequestCode = action;
	}
	
	/**
	 * Replays the stored event once, then resets both codes to MIN_VALUE so a second call returns
	 * false; the PendingEvent object stays available through getPendingEvent.
	 */
	protected final boolean resumePendingEvent() {
		boolean resumed;
		
		if (pendingResultCode == Integer.MIN_VALUE || pendingRequestCode == Integer.MIN_VALUE) {
			resumed = false;
		} else {
			handleEventWithPayload(pendingResultCode, pendingRequestCode, pendingEvent);
			pendingResultCode = Integer.MIN_VALUE;
			pendingRequestCode = Integer.MIN_VALUE;
			resumed = true;
		}

		return resumed;
	}

	public PendingEvent getPendingEvent() {
		return pendingEvent;
	}
	
	protected boolean isDisposable() {
		return true;
	}

	public void releaseResources() {
		presenter.release();
	}

	public void onResumeTasks() {
		backEnabled = true;
		presenter.resumeTasks();
	}

	protected void refreshUi() {
		presenter.refresh();
	}

	public final void handleBackAction() {
		// The controller is told about the back key before normal back handling; this needs a
		// controller, which dispose2 sets to null.
		controller.onBackKey();
		onBackPressed();
	}

	public void showDialogFragment(DialogFragment fragment) {
		fragment.show(getSupportFragmentManager(), null);
	}

	public void onCleanup() {
	}

	public static String getCurrentActivityName() {
		return currentActivityName;
	}

	public void finishWithResult(Intent intent) {
		setResult(12312, intent);
		finish();
		// Runs after finish() so subclasses can react once the result is set.
		onFinished();
	}

	public void onFinished() {
	}
	
	public boolean isReady() {
		return presenter.isReady();
	}
	
	public void setBackEnabled(boolean enabled) {
		backEnabled = enabled;
	}

	public Bitmap loadBitmap(String resName, Bitmap fallback) {
		return presenter.loadBitmap(resName, fallback);
	}
	
	public boolean hasDailyBonus() {
		DailyBonusInfo info = BaseApplication.getInstance().getGameData().getDailyBonusInfo();
		// A bonus is pending only when the info exists and has not been consumed; null info means
		// there is none.
		boolean hasDailyBonus = info != null && !info.consumed;
		
		Logger.logWithTag("DailyBonus", "[[[ DAILY BONUS ]]]", "Pending=", hasDailyBonus);
		
		return hasDailyBonus;
	}
	
}
