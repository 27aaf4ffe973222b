/*
 * Base activity that forwards every lifecycle callback to a ScreenController, which onCreate gets
 * from the application's Preferences. System messages arrive through one static StickyEvent that
 * each resuming activity replaces, so only the most recently resumed activity hears them.
 * onSystemMessage handles a message by type, then offers it to the registered StateHandlers until
 * one consumes it. The back key first goes to handlers registered for NavigationAction.BACK on the
 * EventDispatcher, and the activity closes when none takes it. release frees the controller, the
 * progress dialog and the listeners once.
 */
package com.telletia.infra.activities.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.widget.Toast;

import com.telletia.infra.application.BaseApplication;

import alnovio.ActivityHost;
import alnovio.ActivityInterface;
import alnovio.BackButtonItem;
import alnovio.BaseDataStore;
import alnovio.BaseImmersiveDialog;
import alnovio.ConnectedData;
import alnovio.DailyBonusesList;
import alnovio.DispatchEvent;
import alnovio.ErrorResult;
import alnovio.EventDispatcher;
import alnovio.EventHandler;
import alnovio.EventTarget;
import alnovio.GameMessage;
import alnovio.InternalData;
import alnovio.JumpPolicy;
import alnovio.Logger;
import alnovio.ManagerRegistry;
import alnovio.ModalProgressDialog;
import alnovio.NavigationAction;
import alnovio.MessageContext;
import alnovio.MessageEnvelope;
import alnovio.NavigationResult;
import alnovio.PopupData;
import alnovio.Preferences;
import alnovio.ProgressManager;
import alnovio.ProgressShowEvent;
import alnovio.ScreenFactory;
import alnovio.ScreenController;
import alnovio.ServerErrorData;
import alnovio.ServerPopupInfo;
import alnovio.ActivityRegistry;
import alnovio.ServerErrorEvent;
import alnovio.SavedDataContent;
import alnovio.StateHandler;
import alnovio.StickyEvent;
import alnovio.AppContext;
import alnovio.SystemMessageType;

import java.util.ArrayList;

/**
 * Base of the activities: runs the screen controller through the lifecycle (it starts the game on
 * create), shows popups and screens, and hands system messages to its fragments.
 */
public abstract class BaseActivity extends FragmentActivity implements ActivityHost, ActivityInterface, EventHandler, EventTarget {

	/**
	 * One listener for the whole process. Each onResume swaps it for one bound to the resuming
	 * activity.
	 */
	private static StickyEvent systemMessageListener;
	/**
	 * Set in both onCreate and onResume, so it names the class of the activity created or resumed
	 * last.
	 */
	private static String currentActivityName;

	public ScreenController screenController;
	/**
	 * The same object as screenController, assigned right after it in onCreate.
	 */
	protected ScreenController eventDispatcher;
	protected boolean disposed;
	/**
	 * Starts true, so isScreenReady is false until the first onResume.
	 */
	private boolean paused = true;
	private boolean restoreOnPause = true;
	private Bundle savedState;
	private Runnable onDestroyed;
	private ModalProgressDialog progressDialog;
	private final ManagerRegistry settings = new ManagerRegistry();
	/**
	 * StateHandlers that onSystemMessage offers each message to, in order of adding. addListener
	 * keeps out duplicates.
	 */
	private final ArrayList<StateHandler> listeners = new ArrayList<StateHandler>();
	private final EventDispatcher dispatcher = new EventDispatcher(this);
	/**
	 * Bound to the main looper, so anything posted through it runs on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable pendingRunnable = new Runnable() {
		@Override
		public void run() {
			applyImmersiveMode();
		}
	};

	public static Handler getHandler(BaseActivity activity) {
		return activity.handler;
	}

	public static Runnable getPendingRunnable(BaseActivity activity) {
		return activity.pendingRunnable;
	}

	public static String getCurrentActivityName() {
		return currentActivityName;
	}

	/**
	 * Unregisters before dropping the reference, so the old registration stops delivering
	 * messages.
	 */
	public static void clearSystemMessageListener() {
		if (systemMessageListener != null) {
			systemMessageListener.unregister();
			systemMessageListener = null;
		}
	}

	/**
	 * Logs one debug line per back stack entry, with its index and name.
	 */
	public static void dumpStack(BaseActivity activity) {
		int count = activity.getSupportFragmentManager().getBackStackEntryCount();
		for (int i = 0; i < count; i++) {
			Logger.debug(activity, "back stack", i, activity.getSupportFragmentManager().getBackStackEntryAt(i).getName());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentActivityName = getClass().getName();
		screenController = BaseApplication.getInstance().getPreferences().createScreenController(this);
		eventDispatcher = screenController;
		initActivity();
		// Passes the saved bundle (null on a fresh start) so the controller can restore its own
		// state.
		screenController.onHostCreate(savedInstanceState);
		initContentView();
		initAfterGameStart();
	}

	/** Runs before the game starts. */
	protected void initActivity() {
	}

	protected void initContentView() {
	}

	/**
	 * By default only calls startScreen, which does nothing in this class.
	 */
	protected void initLayout() {
		startScreen();
	}

	/** Runs once the game has started: sets the content (a subclass requests its window features first). */
	protected void initAfterGameStart() {
		initLayout();
		// Bound after initLayout, so the content the layout step sets is already in place.
		screenController.bindBackButton();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		screenController.onHostPostCreate();
	}

	@Override
	protected void onStart() {
		super.onStart();
		screenController.onHostStart();
		// Paired with onActivityStopped in onStop.
		ActivityRegistry.getInstance().onActivityStarted();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Cleared before the listener is registered, so isScreenReady is already true when
		// messages start to arrive.
		paused = false;
		currentActivityName = getClass().getName();
		clearSystemMessageListener();
		// The simple class name is the label, and every SystemMessageType value is passed, so this
		// activity hears all types.
		systemMessageListener = new StickyEvent(this, getClass().getSimpleName(), this, SystemMessageType.values());
		systemMessageListener.register();
		screenController.doWork();
	}

	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
		// The controller's pause-time work runs after paused is set.
		screenController.runWithChildren();
	}

	@Override
	protected void onStop() {
		super.onStop();
		screenController.onHostStop();
		ActivityRegistry.getInstance().onActivityStopped();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears only when the static listener still belongs to this activity. If another activity
		// has already resumed and replaced it, clearing here would cut that activity off.
		if (systemMessageListener != null && systemMessageListener.activity == this) {
			clearSystemMessageListener();
		}
		screenController.onHostDestroy();
		release();
		// The destroy task runs last, after the controller and release have run.
		if (onDestroyed != null) {
			onDestroyed.run();
		}
	}

	/** Runs the task once the activity is destroyed. */
	public void runOnDestroyed(Runnable task) {
		// Only one task is kept; a second call replaces the first.
		onDestroyed = task;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		screenController.onHostActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		screenController.onHostNewIntent(intent);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		screenController.onHostSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		screenController.onHostRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs only when focus is gained. The immersive flags are applied again on each gain when
		// the subclass enables them.
		if (hasFocus) {
			screenController.onHostWindowFocused();
			if (isImmersiveEnabled()) {
				applyImmersiveMode();
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		screenController.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		return super.onKeyLongPress(keyCode, event);
	}

	/** Frees what the activity holds; runs once. */
	public void release() {
		// The disposed flag turns every call after the first into a no-op, whether it comes from
		// onDestroy or from earlier.
		if (!disposed) {
			disposed = true;
			screenController.disposeController();
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			dispatcher.release();
			listeners.clear();
		}
	}

	protected boolean shouldDisposeOnExit() {
		return true;
	}

	protected boolean isImmersiveEnabled() {
		return false;
	}

	public void applyImmersiveMode() {
		getWindow().getDecorView().setSystemUiVisibility(0x1706);
	}

	public void setRestoreOnPause(boolean restore) {
		restoreOnPause = restore;
	}

	public boolean isScreenReady() {
		// True only between onResume and onPause, and only until release has run.
		return !paused && !disposed;
	}

	public ScreenController getEventDispatcher() {
		return screenController;
	}

	@Override
	public Activity getHostActivity() {
		return this;
	}

	@Override
	public ManagerRegistry getSettings() {
		return settings;
	}

	public ManagerRegistry getAppSettings() {
		return settings;
	}

	@Override
	public void addListener(StateHandler listener) {
		// Duplicates are ignored, so a handler gets each system message at most once.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	@Override
	public void removeListener(StateHandler listener) {
		listeners.remove(listener);
	}

	public void addListener(Enum<?> type, EventHandler handler) {
		// The handler is keyed by enum type and receives only events of that type.
		dispatcher.addListener(type, handler);
	}

	public void removeListener(Enum<?> type, EventHandler handler) {
		dispatcher.removeListener(type, handler);
	}

	/** Lets a screen part take the back key; it hears a BackButtonItem. */
	public void showEnumPopup(Enum<?> action, EventHandler handler) {
		dispatcher.addListener(action, handler);
	}

	public void checkEnumPopup(Enum<?> action, EventHandler handler) {
		dispatcher.removeListener(action, handler);
	}

	/** Hands the back key to the screen part that takes it; false when none does. */
	protected boolean dispatchBack() {
		// The back event is built only when some handler listens for BACK; otherwise the result is
		// false and the caller closes the activity.
		if (dispatcher.hasListeners(NavigationAction.BACK)) {
			BackButtonItem back = new BackButtonItem(NavigationAction.BACK);
			dispatch(back);
			// A handler that takes the key stops propagation. If one handler does, this returns
			// true and onBackPressed leaves the activity open; if all let it propagate, this
			// returns false.
			return !back.propagating;
		}
		return false;
	}

	/** Back closes the screen in the screen's own way (closeActivity; the store steps back from its options first). */
	@Override
	public void onBackPressed() {
		if (!dispatchBack()) {
			closeActivity();
		}
	}

	public void ignoreMessage(DispatchEvent event) {
	}

	public void showTitledPopUp(String title, String text, String topText) {
		screenController.showMessage(title, text, topText);
	}

	public void showDialogFragment(DialogFragment dialog) {
		dialog.show(getSupportFragmentManager(), dialog.getClass().getSimpleName());
	}

	@Override
	public void dispatch(DispatchEvent event) {
		dispatcher.dispatch(event);
	}

	public void showEvent(DispatchEvent event) {
		dispatch(event);
	}

	@Override
	public void showEvent(InternalData data) {
		screenController.onServerMessage(data);
	}

	@Override
	public void onDispatchEvent(DispatchEvent event) {
	}

	@Override
	public String getLabel() {
		return getClass().getSimpleName();
	}

	@Override
	public void onSystemMessageReceived(SystemMessageType type, GameMessage message, MessageContext context) {
		onSystemMessage(type, message, context);
	}

	/** Handles a system message, then hands it to the fragments until one consumes it. */
	public void onSystemMessage(SystemMessageType type, GameMessage message, MessageContext context) {
		// Each branch checks both the type and the message class. For example, SM_CONNECTED with a
		// message that is not ConnectedData falls through to onGameUpdate.
		if (type == SystemMessageType.SM_CONNECTED && message instanceof ConnectedData) {
			// The controller hears the connection first, then the subclass hook onConnect.
			screenController.onRoomEvent((ConnectedData) message);
			onConnect((ConnectedData) message);
		} else if (type == SystemMessageType.SM_SERVER_POPUP && message instanceof ServerPopupInfo) {
			showPopupDialog((ServerPopupInfo) message);
		} else if (type == SystemMessageType.SM_SERVER_ERROR_REQUIRES_HANDLING && message instanceof ServerErrorEvent) {
			onServerError(((ServerErrorEvent) message).getErrorData());
		} else if (type == SystemMessageType.SM_CONNECTION_ERROR && message instanceof ErrorResult) {
			screenController.onDisconnect((ErrorResult) message);
		} else if (type == SystemMessageType.SM_RAW_SERVER_MESSAGE && message instanceof MessageEnvelope) {
			onGameMessage(((MessageEnvelope) message).getMessage());
		} else if (type == SystemMessageType.SM_SHOW_PROGRESS && message instanceof ProgressShowEvent) {
			showProgress((ProgressShowEvent) message);
		} else if (type == SystemMessageType.SM_HIDE_PROGRESS) {
			// Hiding only dismisses the dialog; the object is kept for showProgress to reuse.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		} else if (type == SystemMessageType.SM_SHOW_AGE_GATE) {
			AppContext.instance.getDialogFactory().createSliderDialog().show(getSupportFragmentManager(), "AgeGate");
		} else if (type == SystemMessageType.SM_STORAGE_STATE_CHANGED) {
			screenController.showStorageError();
		} else {
			screenController.onGameUpdate(type, message);
		}
		// Iterates over a copy, so a handler can add or remove listeners during delivery. The
		// consumed check runs before each handler, so a context consumed before the loop reaches
		// none.
		for (StateHandler listener : new ArrayList<StateHandler>(listeners)) {
			if (context.isConsumed()) {
				break;
			}
			listener.handle(type, message, context);
		}
	}

	private void showProgress(final ProgressShowEvent event) {
		// One dialog is created lazily and reused for every progress message.
		if (progressDialog == null) {
			progressDialog = new ModalProgressDialog(this);
		}
		progressDialog.setMessage(event.message);
		// The cancel listener is replaced on each call, so cancelling runs the hideAction of the
		// latest event.
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				event.hideAction.run();
			}
		});
		// If the dialog is already showing, only its message and cancel action change.
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	public void onConnect(ConnectedData data) {
	}

	public void closeActivity() {
		finish();
	}

	protected void startScreen() {
	}

	/** Tells that game data the screen needs could not be had. */
	public void showBlockErrorPopup() {
		BaseDataStore texts = BaseApplication.getInstance().getUserSession();
		// The title and the third line are translated texts, and the body is null.
		screenController.showMessage(texts.translate("ERROR_GENERAL"), null, texts.translate("ERROR_GAME_DATA"));
	}

	public void onServerError(ServerErrorData error) {
		screenController.onError(error);
	}

	public void onGameMessage(GameMessage message) {
	}

	protected void onServerSavedData(SavedDataContent data) {
	}

	/** A screen that holds the host's back button has just shown: bind it to the back handling. */
	protected void onScreenChanged(int screen) {
		screenController.bindBackButton();
	}

	public int getCurrentScreenId() {
		return getLayoutId();
	}

	public void showDailyBonusIfPending() {
		DailyBonusesList bonuses = BaseApplication.getInstance().getUserSession().getConfig();
		// Shows only when the config exists and is not yet marked loaded.
		if (bonuses != null && !bonuses.loaded) {
			showDailyBonus();
		}
	}

	protected void showDailyBonus() {
		// Marked before launching, so a second call through showDailyBonusIfPending opens nothing.
		BaseApplication.getInstance().getUserSession().getConfig().loaded = true;
		// The request code is the same number passed to ScreenFactory, so onActivityResult
		// receives it as 25.
		startActivityForResult(ScreenFactory.create(this, 25).build().toIntent(this), 25); // its result (42) starts the top menu's count-up
	}

	@Override
	public void showScreen(NavigationResult result) {
		// A null target means no activity class holds the screen, so nothing starts.
		if (result.target == null) {
			Logger.error(this, "no activity holds screen", result.screenId);
			return;
		}
		startActivity(result.toIntent(this));
	}

	@Override
	public void showPopupDialog(ServerPopupInfo popup) {
		// Every popup path (showPopup, hidePopup, system messages) ends in the controller's queue.
		screenController.enqueuePopup(popup);
	}

	public void showPopup(ServerPopupInfo popup) {
		showPopupDialog(popup);
	}

	public void showMessage(String message) {
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}

	/** Takes a server popup that ServerPopupManager hands on, to show it in turn. */
	@Override
	public boolean hidePopup(ServerPopupInfo popup, boolean relevant) {
		showPopupDialog(popup);
		// Always returns true once the popup is queued.
		return true;
	}

	@Override
	public void updatePopupCount(ServerPopupInfo popup, int count) {
	}

	@Override
	public BaseImmersiveDialog createDialog(ServerPopupInfo popup) {
		Preferences factory = BaseApplication.getInstance().getPreferences();
		// PopupData instances get buildPopupDialog; every other popup gets createPopupDialog.
		return popup instanceof PopupData ? factory.buildPopupDialog(this, popup) : factory.createPopupDialog(this, popup);
	}

	@Override
	public void onPopupDismissed(ServerPopupInfo popup) {
		screenController.showPopup(popup);
	}

	@Override
	public void saveState(Bundle bundle) {
		// Stored only for getSavedState.
		savedState = bundle;
	}

	protected Bundle getSavedState() {
		return savedState;
	}

	@Override
	public void setLoading(boolean loading) {
		setProgress("LoadingProgress", loading);
	}

	@Override
	public void setBusy(boolean busy) {
		setProgress("BusyProgress", busy);
	}

	/**
	 * The key keeps the loading and busy indicators apart, so stopping one leaves the other.
	 * Showing replaces any progress under the key, with empty text.
	 */
	private void setProgress(String key, boolean shown) {
		if (shown) {
			ProgressManager.replaceProgress(key, "");
		} else {
			ProgressManager.stopProgressByKey(key);
		}
	}

	@Override
	public void refreshScreen() {
	}

	@Override
	public void refreshHost() {
	}

	@Override
	public boolean isPaused() {
		return paused;
	}

	@Override
	public JumpPolicy getJumpPolicy() {
		return JumpPolicy.ALLOW_JUMP;
	}

	@Override
	public void onPauseHost() {
	}

	/** The screen id that the screen's intent carries (NavigationResult); menu activities report their current screen. */
	@Override
	public int getLayoutId() {
		// Zero when there is no intent or it has no "ScreenId" extra.
		return getIntent() != null ? getIntent().getIntExtra("ScreenId", 0) : 0;
	}
}
