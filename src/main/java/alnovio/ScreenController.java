/*
 * Drives one screen through the host activity's lifecycle and keeps its popup queue. The host
 * forwards its callbacks to the onHost* methods, doWork (logged as onResume) and runWithChildren
 * (logged as onPause). These start, resume, pause, stop and destroy the session helper and the
 * interstitial manager, and subscribe or unsubscribe campaigns and the server popup listener.
 * Popups wait in one Vector: showNextPopup examines its head, showPopup builds a dialog through
 * the host with a dismiss handler, and PopupDismissHandler removes the entry and calls
 * showNextPopup again. onDisconnect and onError turn failures into popups whose buttons are the
 * retry, reconnect and exit tasks.
 */
package alnovio;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.telletia.infra.application.BaseApplication;

import java.util.ArrayList;
import java.util.Vector;

@SuppressWarnings("unused")
public abstract class ScreenController {
	
	/**
	 * The dialog built for the current popup, or null. It stays set while hidden during a pause,
	 * so doWork can show the same dialog again.
	 */
	public BaseImmersiveDialog popupDialog;
	/**
	 * Static, so setSuppressPopups changes it for every instance at once.
	 */
	protected static boolean suppressPopups=false;
	
	/**
	 * True from doWork until runWithChildren; popups are only shown while it is set.
	 */
	protected boolean resumed = false;
	protected boolean paused = false;
	/**
	 * Set by onHostWindowFocused and cleared on pause; doWork refreshes the screen only while it
	 * is false.
	 */
	private boolean aliveAndFocused;
	protected boolean windowFocused = false;
	protected ThirdPartyController sessionHelper;
	protected ManagerRegistry settings;
	protected AppJoltInterstitialManager dataHelper;
	protected ActivityHost activity;
	/**
	 * Pending popups, head first. Every access goes through runChildren, so a subclass override of
	 * runChildren changes which queue all popup logic uses.
	 */
	private final Vector<ServerPopupInfo> popupQueue;
	private BitmapCache imageCache;

	public ScreenController(ActivityHost activity) {
		this.activity = activity;
		this.popupQueue = new Vector<ServerPopupInfo>();
		// Hardware volume keys adjust the music stream while this activity is in front.
		activity.getHostActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
		imageCache = new BitmapCache();
	}

	/**
	 * Popups stored by onHostSaveInstanceState go back into the queue before any helper is created.
	 */
	public void onHostCreate(Bundle savedInstanceState) {
		Logger.log(this, "onCreate()", "mActivity=", this.activity);
		BaseApplication.getInstance().startGame(this.activity);
		Logger.log(this, ">>>> parse intent from onCreate.");
		restorePopups();
		settings = this.activity.getSettings();
		// sessionHelper and dataHelper are assigned only here, so every later lifecycle method
		// assumes onHostCreate ran first; calling onHostStart earlier would throw
		// NullPointerException.
		sessionHelper = ThirdPartyController.from(activity);
		sessionHelper.onCreate(this.activity, savedInstanceState);
		CampaignManager.from(this.activity).start(this.activity);
		this.dataHelper = AppJoltInterstitialManager.from(this.activity);
		this.dataHelper.onCreate(activity);
	}

	/**
	 * The external-screen intent is parsed after creation has finished, not in onHostCreate.
	 */
	public void onHostPostCreate() {
		Logger.log(this, "onPostCreate()", "mActivity=", this.activity);
		parseExternalScreenIntent();
	}
	
	public void onHostStart() {
		Logger.log(this, "onStart()", "mActivity=", this.activity);
		sessionHelper.onStart(this.activity);
		this.dataHelper.onStart(activity);
	}
	
	public void doWork() {
		Logger.log(this, "onResume()", "mActivity=", this.activity);
		activity.refreshHost();
		this.sessionHelper.onResume(this.activity);
		this.dataHelper.onResume(this.activity);
		// The popup manager's listener is set here and cleared in runWithChildren, so server
		// popups reach the activity only between resume and pause.
		ServerPopupManager.getInstance().setListener(activity);
		CampaignManager.from(this.activity).subscribe(activity.getHostActivity());
		// The value stored under "bonus" is sent as an IdRequest only when a login session exists.
		if (LoginManager.hasSession() && ResourceCleaner.getInstance().contains("bonus")){
			String msg = ResourceCleaner.getInstance().get("bonus");
			Logger.log(this, "sending claim widget bonus message with type:" + msg);
			BaseApplication.getInstance().getDataStore().send(new IdRequest(msg));
		}
		// resumed must be true before showNextPopup runs, or a non-empty queue would just keep
		// waiting.
		this.resumed = true;
		// A dialog hidden in runWithChildren is shown again rather than rebuilt. Only when there is none
		// is the queue consulted.
		if (this.popupDialog != null){
			this.popupDialog.show();
		} else {
			Vector<ServerPopupInfo> popupQueue = runChildren();
			if (!popupQueue.isEmpty()){
				showNextPopup();
			}
		}
		
		// Refreshes when the window already has focus but onHostWindowFocused has not run since the
		// last pause.
		if (this.windowFocused && !aliveAndFocused) {
			this.activity.refreshScreen();
		}
	}
	
	public void onGameUpdate(SystemMessageType messageType, GameMessage gameMessage) {
	}

	public void onHostWindowFocused() {
		Logger.log(this, "onAliveAndFocused()", "mActivity=", this.activity);
		aliveAndFocused = true;
		// Without braces only the stop call is conditional: sound stops when the window lacks
		// focus, and ScreenAliveTask rechecks a second later.
		if (!activity.hasWindowFocus())
		BaseApplication.getInstance().stopBackgroundSound();
		
		// Posted on every call, whatever the focus state.
		BaseApplication.getInstance().postDelayed(new ScreenAliveTask(this), 1000L);
	}

	public void runWithChildren() {
		boolean finishing = this.activity.getHostActivity().isFinishing();
		Logger.log(this, "onPause()", "mActivity=", this.activity, "finishing=", finishing);
		this.activity.onPauseHost();
		sessionHelper.onPause(activity);
		aliveAndFocused = false;
		this.resumed = false;
		this.dataHelper.onPause(activity);
		CampaignManager.from(this.activity).unsubscribe();
		ServerPopupManager.getInstance().clearListener();
		// A finishing activity leaves the dialog alone; otherwise it is hidden, not dismissed, so
		// its reference and dismiss listener survive for doWork.
		if (!finishing && this.popupDialog != null) {
			this.popupDialog.hide();
		}
	}

	public void onHostStop() {
		Logger.log(this, "onStop()", "mActivity=", this.activity);
		// Helpers stop and are destroyed in the reverse order of their start and creation:
		// dataHelper before sessionHelper.
		this.dataHelper.onStop(this.activity);
		sessionHelper.onStop(activity);
	}

	public void onHostDestroy() {
		Logger.log(this, "onDestroy()", "mActivity=", this.activity);
		this.dataHelper.onDestroy(this.activity);
		sessionHelper.onDestroy(this.activity);
	}

	public void onHostActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.log(this, "onActivityResult()", "requestCode=", requestCode, "resultCode=", resultCode, "data=", data);
		sessionHelper.onActivityResult(activity, requestCode, resultCode, data);
	}

	public void onHostNewIntent(Intent intent) {
		Logger.log(this, "onNewIntent()", "intent=", intent);
		// The new intent replaces the activity's own because parseExternalScreenIntent reads
		// getIntent().
		this.activity.getHostActivity().setIntent(intent);
		Logger.log(this, ">>>> parse intent from onNewIntent.");
		parseExternalScreenIntent();
	}
	
	/**
	 * Acts on the jump extras according to the host's JumpPolicy. ALLOW_JUMP shows the requested
	 * screen, but only when a session exists. PASS_ALONG_JUMP hands the extras to saveState. Every
	 * other path strips the jump extras.
	 */
	private void parseExternalScreenIntent() {
		Logger.log(this, "parseExtenalScreenIntent() Parsing intent for external screen move.");
		Intent intent = activity.getHostActivity().getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			boolean needToJump = intent.getBooleanExtra("externalNeedToJump", false);
			// A missing id defaults to 15; an explicit 0 cancels the jump whatever the flag says.
			int screenId = intent.getIntExtra("ExternalScreenId", 15);
			if (screenId == 0){
				needToJump = false;
			}
			if (needToJump && activity.getJumpPolicy() == JumpPolicy.ALLOW_JUMP) {
				if (LoginManager.hasSession()) {
					Logger.log(this, "parseExtenalScreenIntent() Jumping to", screenId);
					FragmentBuilder fragment = ScreenFactory.createWithParams(activity, screenId, null, new String[0]);
					activity.showScreen(fragment.toResult());
				}
			}
			if (needToJump && activity.getJumpPolicy() == JumpPolicy.PASS_ALONG_JUMP && bundle != null) {
				Logger.log(this, "parseExtenalScreenIntent() Pass along the jump", screenId);
				// getExtras returns a copy, so removing a key here changes only what saveState
				// receives; the intent keeps its extras.
				bundle.remove("ScreenId");
				activity.saveState(bundle);
			} else {
				if (activity.getJumpPolicy() == JumpPolicy.DISALLOW_JUMP) {
					Logger.log(this, "parseExtenalScreenIntent() Activity disallowed jumping to", screenId);
				} else {
					Logger.log(this, "parseExtenalScreenIntent() No jumping necessary");
				}
				// Clearing the keys keeps a later onHostPostCreate or onHostNewIntent on the same
				// intent from jumping again. Example: ALLOW_JUMP, flag true, id 7, no session: no
				// screen is shown and the keys are still removed, so the jump is dropped.
				intent.removeExtra("externalNeedToJump");
				intent.removeExtra("ExternalScreenId");
				intent.removeExtra("screenParams");
				intent.removeExtra("collapse_key");
			}
		}
	}

	public void onHostSaveInstanceState(Bundle outState) {
		Logger.log(this, "onSaveInstanceState()", "outState=", outState);
		sessionHelper.onSaveInstanceState(this.activity, outState);
		Vector<ServerPopupInfo> popups = runChildren();
		if (!popups.isEmpty()) {
			ArrayList<ServerPopupInfo> alist = new ArrayList<ServerPopupInfo>();
			for (ServerPopupInfo popup : popups) {
				// Critical popups are never saved. Each kept one has primaryDialog cleared on the
				// queued object itself, so after restore showNextPopup hands it to the host again.
				if (popup.criticalPopup)
					continue;
				popup.primaryDialog = false;
				alist.add(popup);
			}
			BaseDataStore.setObjectData(this.activity, "Popups", alist);
		}
	}

	public void onHostRestoreInstanceState(Bundle savedInstanceState) {
		Logger.log(this, "onRestoreInstanceState()", "savedInstanceState=", savedInstanceState);
		restorePopups();
	}
	
	@SuppressWarnings("unchecked")
	private void restorePopups() {
		// A null result means nothing is stored under "Popups" and the queue is left as it is;
		// otherwise the queue is replaced, not merged, and critical entries are skipped again.
		ArrayList<ServerPopupInfo> alist = (ArrayList<ServerPopupInfo>) BaseDataStore.takeObjectData(activity, "Popups");
		if (alist != null) {
			Vector<ServerPopupInfo> popups = runChildren();
			popups.clear();
			for (ServerPopupInfo popup : alist) {
				if (popup.criticalPopup)
					continue;
				popups.add(popup);
			}
		}
	}

	public void disposeController() {
		Logger.log(this, "dispose()", "mActivity=", this.activity);
		// Clears the bitmap cache, the queue and any showing dialog (kill is true), then all
		// object data stored for the host.
		if (imageCache != null)imageCache.clear();
		resetPopups();
		BaseDataStore.clearObjectData(this.activity);
	}

	protected void resetPopups() {
		clearPopups(true);
	}

	public void flushLog() {
		Profiler.instance.flush();
	}
	
	protected abstract Button getBackButton();

	public void onReady() {
		
	}

	public Bitmap getCachedBitmap(String key, Bitmap defaultBitmap) {
		// Returns null, not defaultBitmap, when imageCache is null.
		return imageCache != null ? imageCache.getBitmap(key, defaultBitmap) : null;
	}

	public void onSceneUpdate(GameMessage gameMessage) {
		
	}

	public void showStorageError() {
		final BaseDataStore globalSettings = BaseApplication.getInstance().getUserSession();
		// kill is false, so a dialog hidden during a pause is dropped without being dismissed.
		this.clearPopups(false);
		ButtonInfo actionButton = ClientHub.getInstance().getMessages().createButtonInfo(ButtonType.Exit, 1, globalSettings.translate("BUTTON_EXIT"));
		ServerPopupInfo check = ClientHub.getInstance().getMessages().createServerPopupInfo();
		check.setTexts(globalSettings.translate("STORAGE_STATE_PROBLEM_TITLE"), null, BaseApplication.getInstance().getUserSession().translate("STORAGE_STATE_PROBLEM_MSG"));
		check.setButtonArray(new ButtonInfo[] { actionButton });
		check.setVisible(false);
		this.activity.showPopupDialog(check);
		
	}

	public void bindBackButton() {
		Button btnBack = this.getBackButton();
		// getBackButton may return null, and then no listener is set.
		if (btnBack != null) {
			btnBack.setOnClickListener(new ScreenBackClickListener(this));
		}
	}

	public void setUserSetting(String uri, boolean checked) {
		AppHelper.showToast(uri, checked);
	}

	public void enqueuePopup(ServerPopupInfo popup) {
		// A null popup is ignored. One added while paused stays queued, because showNextPopup
		// waits until resumed.
		if (popup != null) {
			Vector<ServerPopupInfo> popups = runChildren();
			popups.add(popup);
			showNextPopup();
		}
	}

	public void clearPopups(boolean kill) {
		runChildren().clear();
		// kill forces dismissal even while paused; without it a dialog is dismissed only when
		// resumed, yet the reference is dropped in every case.
		if (this.popupDialog != null && (kill || this.resumed)) {
			this.popupDialog.dismiss();
			// The queue was cleared above, so the count reported here is always 0.
			this.activity.updatePopupCount((ServerPopupInfo) this.popupDialog.createContentView(), runChildren().size());
		}
		this.popupDialog = null;
		// Anything stored under "Popups" is taken and the result ignored, along with the live
		// queue.
		BaseDataStore.takeObjectData(this.activity, "Popups");
	}

	protected void showNextPopup() {
		Vector<ServerPopupInfo> popups = runChildren();
		// Critical popups at the head are discarded first, e.g. [critical, critical, A] becomes
		// [A].
		while ((!popups.isEmpty()) && (popups.firstElement().criticalPopup)) {
			popups.remove(0);
		}
		// Nothing happens while a dialog is showing; its dismiss handler calls back here when it
		// closes.
		if ((this.popupDialog == null) || (!this.popupDialog.isShowing())) {
			
			Logger.log(this, "HANDLER_MSG_SHOW_POPUP", popups.isEmpty() ? "null" : popups.firstElement());
			// An empty queue resets popup state through clearPopups(false); a non-empty queue
			// while paused waits for doWork.
			if (popups.isEmpty() || !this.resumed) {
				if (popups.isEmpty()){
					Logger.log(this, "no other popups to display, set popup to null");
					clearPopups(false);
				} else {
					Logger.log(this, "popups to display, waiting in queue.");
				}	
			} else {
				ServerPopupInfo popup = popups.firstElement();
				// Only a head not yet marked primaryDialog goes to the host; showPopup sets that
				// flag, so a popup whose dialog was already built is not passed again.
				if (!popup.primaryDialog)
					this.activity.onPopupDismissed(popup);
			}
		}
	}

	public void showMessage(String header, String text, String topText) {
		ServerPopupInfo alert = ClientHub.getInstance().getMessages().createServerPopupInfo();
		alert.setTexts(header, text, topText);
		activity.showPopupDialog(alert);
	}

	public void showPopup(ServerPopupInfo popup) {
		// The dialog is stored even when createDialog returns null; it is shown at once only when
		// resumed, otherwise doWork shows it later.
		popup.primaryDialog = true;
		this.popupDialog = this.activity.createDialog(popup);
		if (this.popupDialog != null) {
			bindDismissListener(popup);
			if (this.resumed) {
				this.popupDialog.show();
				onPopupShown(popup);
			}
		}
	}

	protected void onPopupShown(ServerPopupInfo popup) { }

	private void bindDismissListener(ServerPopupInfo popup) {
		// ExistingAccount popups get their own listener; every other popup gets whatever
		// createDismissListener returns.
		if (popup.extraData == ErrorCode.ExistingAccount) {
			this.popupDialog.setOnDismissListener(new ExistingAccountDismissListener(this, popup));
		} else {
			this.popupDialog.setOnDismissListener(createDismissListener(popup));
		}
	}
	
	/**
	 * Subclasses can override this; ExistingAccountDismissListener also calls it.
	 */
	protected PopupDismissHandler createDismissListener(ServerPopupInfo popup) {
		return new PopupDismissHandler(this, popup);
	}

	protected Vector<ServerPopupInfo> runChildren() {
		return this.popupQueue;
	}
	
	public int getPopupCount() {
		return runChildren().size();
	}

	public void setSuppressPopups(boolean suppressPopups) {
		ScreenController.suppressPopups = suppressPopups;
	}

	public void onConfigurationChanged(Configuration newConfig) {
		// Content is hidden when orientation does not suit the device type: tablets in portrait
		// and phones in landscape hide it, and the other two cases show it.
		if ((BaseApplication.getInstance().isTablet() && newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) ||
				 (!BaseApplication.getInstance().isTablet() && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)){
			activity.getHostActivity().findViewById(android.R.id.content).setVisibility(View.INVISIBLE);
		} else {
			activity.getHostActivity().findViewById(android.R.id.content).setVisibility(View.VISIBLE);
		}
	}

	public boolean isAliveAndFocused() {
		return aliveAndFocused;
	}

	public void onRoomEvent(ConnectedData data) {
		// Only a popup with priority 4 is dismissed on a room event; other priorities stay.
		if (popupDialog != null && popupDialog.createContentView() != null) {
			final ServerPopupInfo popup = (ServerPopupInfo)popupDialog.createContentView();
			switch (popup.priority){
			case 4:
				popupDialog.dismiss();
				break;
			default:
				break;
			}
		}
		
	}

	public void onDisconnect(ErrorResult result) {
		int resultCode = result.getCode();
		// A new popup is built unless a dialog is showing whose content either has this code as
		// its priority or is an OtherClientLogin popup. Example: code 2 while a priority-2 popup
		// shows does nothing; code 1 then clears it and shows a new one.
		if (popupDialog == null || !popupDialog.isShowing() || 
			(popupDialog.isShowing() && (((ServerPopupInfo)popupDialog.createContentView()) == null ||
				(((ServerPopupInfo)popupDialog.createContentView()).priority != resultCode && 
						((ServerPopupInfo)popupDialog.createContentView()).extraData != ErrorCode.OtherClientLogin)))){
			activity.setBusy(false);
			clearPopups(false);
			
			final BaseDataStore globalSettings = BaseApplication.getInstance().getUserSession();
			LoginDetails ld = globalSettings.getLoginDetails();
			Logger.log(this, "onDisconnect code = " + resultCode + "    loginDetailsStatus = "+ (ld != null ? ld.getLoginStatus() : LoginStatus.NONE));
			ButtonInfo actionButton = ClientHub.getInstance().getMessages().createButtonInfo(ButtonType.Exit, 1, globalSettings.translate("BUTTON_EXIT"));
			ServerPopupInfo check = ClientHub.getInstance().getMessages().createServerPopupInfo();
			String text;
			ButtonInfo btn;
			
			// The code picks the message text and the retry task; every case labels that button
			// BUTTON_RE_CONNECT, and the Exit button is always second.
			switch (resultCode){
			case 1:
				text = globalSettings.translate("CONNECTION_PROBLEM_TEXT");
				btn = ClientHub.getInstance().getMessages().createButtonInfo(new RetryConnectionAction(this), globalSettings.translate("BUTTON_RE_CONNECT"));
				break;
			case 2:
				text = globalSettings.translate("RESEND_TEXT");
				btn = ClientHub.getInstance().getMessages().createButtonInfo(new ResendAction(this), globalSettings.translate("BUTTON_RE_CONNECT"));
				break;
			case 3:
				text = globalSettings.translate("DISCONNECT_TEXT");
				btn = ClientHub.getInstance().getMessages().createButtonInfo(new ExitAction(this), globalSettings.translate("BUTTON_RE_CONNECT"));
				break;
			default:
				text = globalSettings.translate("CONNECTION_PROBLEM_TEXT");
				btn = ClientHub.getInstance().getMessages().createButtonInfo(new RetryFallbackAction(this), globalSettings.translate("BUTTON_RE_CONNECT"));
				break;
			}
			
			// Storing the code as priority is what lets the check above ignore a repeat of the
			// same code while this popup shows.
			check.priority = resultCode;
			check.text = text;
			check.button = new OpenSettingsAction(this);
			check.setButtons(btn, actionButton);
			activity.showPopupDialog(check);
		}
	}

	public void retryConnection() {
		// When already connected only the loading state is cleared; otherwise a reconnect is
		// requested with argument 2.
		if (LoginManager2.isConnected()){
        	this.activity.setLoading(false);
        } else {
        	LoginManager2.getInstance().reconnect(2);
        }
	}

	public void onError(ServerErrorData errorData) {
		ButtonInfo firstButtonTask = null;
		ButtonInfo secondButtonTask = null;
		activity.setBusy(false);
		final BaseDataStore globalData = BaseApplication.getInstance().getUserSession();
		// Busy state and the queue are cleared first, so the error popup replaces anything
		// pending; button slots left null are passed to setButtons as null.
		this.clearPopups(false);
		ButtonInfo actionButton = ClientHub.getInstance().getMessages().createButtonInfo(ButtonType.Exit, 1, globalData.translate("BUTTON_EXIT"));
		ServerPopupInfo check = ClientHub.getInstance().getMessages().createServerPopupInfo(errorData);
		check.setTexts(errorData.title,  errorData.subtitle, errorData.message);
		switch (errorData.errorCode) {
		case UnSupported:
			firstButtonTask = ClientHub.getInstance().getMessages().createButtonInfo(ButtonType.CloseScreen, 1,  globalData.translate("BUTTON_OK"));
			check.setVisible(false);
			break;
		// ReLogin offers only the Exit button.
		case ReLogin:
			firstButtonTask = actionButton;
			break;
		case Login:
			firstButtonTask = ClientHub.getInstance().getMessages().createButtonInfo(new CloseScreenAction(this), globalData.translate("BUTTON_OK"));
			secondButtonTask = actionButton;
			break;
		case OtherClientLogin:
			firstButtonTask = ClientHub.getInstance().getMessages().createButtonInfo(new ReconnectOtherClientAction(this),  globalData.translate("BUTTON_RE_CONNECT"));
			secondButtonTask = actionButton;
			break;
		case GoogleLoginError:
		case FacebookLoginError:
			// A reconnect button is offered only when there are login details to reuse
			if (globalData.getLoginDetails() != null && globalData.getLoginDetails().getLoginStatus() != LoginStatus.NONE){
				firstButtonTask = ClientHub.getInstance().getMessages().createButtonInfo(new OtherLoginRetryAction(this),  globalData.translate("BUTTON_RE_CONNECT"));
			}
			check.button = new ReopenAppAction(this);
			check.setTexts(errorData.title,  null, errorData.message);
			secondButtonTask = actionButton;
			break;
		// No buttons at all for UnknownApplicationError.
		case UnknownApplicationError:
			check.setVisible(false);
			break;
		default:
			// Other codes take the server's buttons in order: index 0 first, index 1 second, later
			// ones ignored, and a null array leaves both slots empty.
			if (errorData.buttons != null){
				for (int i = 0; i < errorData.buttons.length; i++) {
					switch (i) {
					
					case 0:
						firstButtonTask = errorData.buttons[i];
						break;
					case 1:
						secondButtonTask = errorData.buttons[i];
						break;
					default:
						break;
					}
				}
			}
			break;
		}
		check.setButtons(firstButtonTask, secondButtonTask);
		check.extraText = errorData.identifier;
		this.activity.showPopupDialog(check);
	}

	public void onServerMessage(InternalData clientCode) {
		
	}

	public void onRefreshNeeded() {
		
	}

	public void onPurchaseResult(SavedDataContent savedData) {
		final ServerSwitchManager switchManager = ServerSwitchManager.getInstance();
		// A null token, or listed host ids with none active, sends the user to screen 15 with a
		// cleared back stack; a null host list skips the host check. Otherwise a non-empty token
		// suppresses popups and is sent, and an empty token does nothing.
		if ((savedData.content.hostIds != null && !switchManager.containsActiveHost(savedData.content.hostIds)) || savedData.content.token == null) {
			activity.showScreen(ScreenFactory.create(this.activity, 15).clearBackStack().toResult());
		} else {
			if (!TextUtils.isEmpty(savedData.content.token)) {
				this.setSuppressPopups(true);
				BaseApplication.getInstance().getDataStore().send(new BooleanOptionParam(savedData.content.token, true));
			}
		}
	}

	public void onMenuSelected(int itemId) {
		
	}
}
