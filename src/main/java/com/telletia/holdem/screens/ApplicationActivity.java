/*
 * Abstract activity that ties each screen to the shared AppManager API, sound settings, analytics
 * sessions and a screen-unlock receiver, and routes every loading spinner and popup through one
 * handler created in onCreate. Popups are queued as PopUpData. A popup may first wait for its text
 * to download, with a five-second fallback timer, and popups are shown one at a time, each
 * dismissal triggering the next. Server data objects reach dataObjectReceiver, which turns popups,
 * errors, saved table requests, menu moves and download lists into popups, API calls or screen
 * changes. The popup queue is stored under a key on save and reloaded on create or restore, so it
 * survives recreation.
 */
package com.telletia.holdem.screens;

import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telletia.holdem.application.AppManager;
import com.telletia.holdem.components.HoldemDialog;
import com.telletia.holdem.protocol.EnumWrapper;
import com.telletia.holdem.protocol.dataobjects.ButtonData;
import com.telletia.holdem.protocol.dataobjects.ServerErrorData;
import com.telletia.holdem.protocol.dataobjects.ServerPopupData;
import com.telletia.holdem.protocol.dataobjects.TableData;
import com.telletia.holdem.utils.DataStoredManager;
import com.telletia.infra.R;
import com.telletia.infra.conn.HttpDataBundle;
import com.telletia.infra.conn.HttpDataConnector;
import com.telletia.infra.conn.IHttpDataListener;
import com.telletia.infra.conn.StringProtocol;
import com.telletia.infra.events.EventListener;
import com.telletia.infra.events.IEventListener;
import com.telletia.infra.facebook.ActivityRequestListener;
import com.telletia.infra.logic.Action;
import com.telletia.infra.protocol.EnumWrapperGen;
import com.telletia.infra.protocol.IProtocolListener;
import com.telletia.infra.protocol.dataobjects.ButtonGenData;
import com.telletia.infra.protocol.dataobjects.DataObject;
import com.telletia.infra.protocol.dataobjects.DataObjectList;
import com.telletia.infra.protocol.dataobjects.DownloadGameData;
import com.telletia.infra.protocol.dataobjects.InternalInfoData;
import com.telletia.infra.protocol.dataobjects.MoveToMainMenu;
import com.telletia.infra.protocol.dataobjects.ServerSavedData;
import com.telletia.infra.screens.IApplicationActivity;
import com.telletia.infra.ui.components.PopUpData;
import com.telletia.infra.ui.manager.BmpResourceManager;
import com.telletia.infra.utils.DataStoredGenManager;
import com.telletia.infra.utils.MyLog;
import com.telletia.infra.utils.SoundManager;
import com.telletia.infra.utils.UrlBitmapFactory;
import com.telletia.infra.utils.system.ScreenEvent;
import com.telletia.infra.utils.system.ScreenEventReceiver;
import com.flurry.android.FlurryAgent;

import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * Subclasses can override the empty hooks setMessageDataLabel and setInfo, and
 * onGettingScreenEvent, to add screen-specific behaviour on top of the shared lifecycle.
 */
public abstract class ApplicationActivity extends Activity implements
		IApplicationActivity, IProtocolListener, IHttpDataListener,
		IEventListener {
	/**
	 * Boolean intent extra. When true, onCreate skips data init, onStart skips analytics and
	 * onResume finishes the activity instead of resuming it.
	 */
	public static final String FLAG_TO_FINISH = "Finish";

	/**
	 * Message codes handled by ActivityHandler. Posting them lets other threads, such as the popup
	 * download timer, cause dialog changes that then run on the thread that created the handler.
	 */
	public static final int HANDLER_MSG_STOP_LOADING = 0;
	public static final int HANDLER_MSG_START_LOADING = 1;
	public static final int HANDLER_MSG_DISPATCH_POPUP = 2;
	public static final int HANDLER_MSG_SHOW_POPUP = 3;
	public static final int HANDLER_MSG_DISMISS_ALL_POPUPS = 4;
	public static final int HANDLER_MSG_MESSAGE_DATA_LABEL = 5;
	public static final int HANDLER_MSG_FB_CONNECT_DIALOG = 6;
	/**
	 * Bundle key under which HANDLER_MSG_MESSAGE_DATA_LABEL carries the label text.
	 */
	public static final String HANDLER_KEY_DATA = "data";

	/**
	 * Used both as the HTTP data id and as the extra key holding the PopUpData, so
	 * httpDataReceiver can recognise popup text downloads and find their popup.
	 */
	protected static final String HTTP_DATA_TYPE_TEXT = "Text";
	/**
	 * Storage key for the saved popup queue in DataStoredGenManager.
	 */
	protected static final String KEY_POPUPS = "Popups";

	protected Handler mActivityHandler;
	Activity mActivity;

	/**
	 * True from onPause until the next onResume. While set, popups are built but not shown and
	 * loading requests are deferred.
	 */
	private boolean isStopped = false;
	/**
	 * Lets onDestroy skip dispose when onPause already ran it for a finishing activity.
	 */
	private boolean wasDisposed;
	/**
	 * Set by finish() so onDestroy can tell a finishing destroy from a recreation.
	 */
	private boolean callToKill;

	/**
	 * Set before a table is requested. A TABLE data object opens the game screen only while this
	 * is true.
	 */
	protected boolean requestTable;
	/**
	 * Records that a loading spinner was asked for while paused, so onResume can replay it with
	 * the default message.
	 */
	boolean shouldStartLoadingOnResume = false;
	protected ProgressDialog mProgressDialog = null;
	/**
	 * Dialog built for the head of the popup queue, or null when none is open.
	 */
	protected Dialog popup = null;
	public static final int DIALOG_PROGRESS = 1;
	/**
	 * FIFO of pending popups. The head is the one displayed, and entries leave on dismissal or
	 * when flagged dismissed.
	 */
	Vector<PopUpData> popupQueue;
	/**
	 * Only the most recent download timer and its popup are kept, so arriving text cancels the
	 * timer only when both belong to the same popup.
	 */
	Timer httpTimer;
	private PopUpData httpTimerPopup;
	/**
	 * Never assigned here; label messages are ignored while it is null.
	 */
	TextView messageDataLabel;

	private ScreenEventReceiver screenEventReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The queue and handler are created before any check because later steps, and any popup
		// request, post into them.
		super.onCreate(savedInstanceState);

		mActivity = this;

		popupQueue = new Vector<PopUpData>();

		mActivityHandler = new ActivityHandler();

		if (!checkIntentFinishFlag(getIntent(), false)) {
			checkDataInit();

			// See where we're coming from
			if (savedInstanceState != null) {
				// onRestoreInstanceState also loads the saved state. A second call that finds
				// nothing stored leaves the queue as it is.
				onLoadSavedState();
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// With kill set to true, a flagged intent finishes the activity here.
		boolean finish = checkIntentFinishFlag(getIntent(), true);

		if (!finish) {
			setBackScreenButton();
			setMessageDataLabel();
			// Subscribed on every resume and unsubscribed in onPause, so only the visible screen
			// receives data objects.
			AppManager.getInstance().getApi().subscribeListener(this);

			KeyguardManager myKM = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
			// While the keyguard is up, sound stays off as onPause left it. The unlock event later
			// restores it through onGettingScreenEvent.
			if (myKM.inKeyguardRestrictedInputMode()) {
				// LOCKED
				// do nothing, the default is that the sound is disabled
			} else {
				// UNLOCKED
				MyLog.printLog(this, "onResume - SOUND SET BY DB");
				SoundManager.setSoundEnabled(AppManager.getInstance().getDB()
						.isSoundEnabled());
			}

			isStopped = false;

			// A dialog hidden in onPause is shown again. Otherwise queued popups that waited while
			// stopped get a show pass.
			if (popup != null) {
				popup.show();
			} else if (!popupQueue.isEmpty()) {
				mActivityHandler.sendEmptyMessage(HANDLER_MSG_SHOW_POPUP);
			}

			// Replays a spinner request that arrived while the activity was stopped.
			if (shouldStartLoadingOnResume)
				startLoading(null);

			shouldStartLoadingOnResume = false;

			UrlBitmapFactory.getInstance().changeConnectorState();
			HttpDataConnector.getInstance().changeConnectorState();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		AppManager.getInstance().getApi().unSubscribeListener(this);

		MyLog.printLog(this, "onPause - SOUND OFF");
		SoundManager.setSoundEnabled(false);

		isStopped = true;

		// Not finishing means the screen may come back, so the popup is only hidden and onResume
		// can show the same dialog again. Finishing releases everything through dispose.
		if (!isFinishing()) {
			stopLoading();
			if (popup != null)
				popup.hide();
		} else {
			// Try to free some resources
			findViewById(android.R.id.content).setVisibility(View.INVISIBLE);
			dispose();
		}
	}

	@Override
	public void finish() {
		callToKill = true;
		super.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// A finishing activity is normally disposed already by onPause. This branch covers a
		// finish() whose dispose has not run yet.
		if (!wasDisposed && callToKill)
			dispose();
		else if (!wasDisposed) {
			// Destroyed without finish(), e.g. on a configuration change. The stored popups are
			// kept for the restored activity; only the windows and the receiver are released.
			if (mProgressDialog != null)
				mProgressDialog.dismiss();
			if (popup != null) {
				popup.setOnDismissListener(null);
				popup.dismiss();
			}
			if (screenEventReceiver != null)
				screenEventReceiver.unregister(this);
		}
	}

	@Override
	public void dispose() {
		wasDisposed = true;

		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}

		dismissAllPopups();
		DataStoredGenManager.clearAllDataByObjectsKey(this);

		if (screenEventReceiver != null) {
			screenEventReceiver.unregister(this);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		boolean finish = checkIntentFinishFlag(getIntent(), false);

		if (!finish) {
			DataStoredManager db = AppManager.getInstance().getDB();
			if (DataStoredManager.STATISTIC_APP_KEY != null) {
				FlurryAgent.onStartSession(this,
						DataStoredManager.STATISTIC_APP_KEY);
				FlurryAgent.setUserId(db.getAccountId());
			}

		}
	}

	@Override
	protected void onStop() {
		super.onStop();

		if (DataStoredManager.STATISTIC_APP_KEY != null) {
			FlurryAgent.onEndSession(this);
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Popup Queue
		if (!popupQueue.isEmpty()) {
			ArrayList<PopUpData> tempQueue = new ArrayList<PopUpData>();
			for (PopUpData popUpData : popupQueue) {
				if (!popUpData.dismissed) {
					popUpData.wasShown = false;
					tempQueue.add(popUpData);
				}
			}
			DataStoredGenManager.putDataByObjectsKey(this, KEY_POPUPS,
					tempQueue);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		onLoadSavedState();
	}

	@SuppressWarnings("unchecked")
	private void onLoadSavedState() {
		// Restored popups are marked downloaded so they show with the text they already hold and
		// need no fresh download. Dismissed entries are filtered again.
		ArrayList<PopUpData> tempQueue = (ArrayList<PopUpData>) DataStoredGenManager
				.popDataByObjectsKey(this, KEY_POPUPS);
		if (tempQueue != null) {
			popupQueue.clear();
			for (PopUpData popUpData : tempQueue) {
				popUpData.downloaded = true;
				if (!popUpData.dismissed)
					popupQueue.add(popUpData);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Every activity result is passed to the authorization callback, whatever the request
		// code.
		AppManager.getInstance().getApi().getFBconnect().getFacebook()
				.authorizeCallback(requestCode, resultCode, data);
	}

	/**
	 * Returns the flag whether or not it finishes. Only kill set to true with the flag present
	 * calls finish().
	 */
	protected boolean checkIntentFinishFlag(Intent intent, boolean kill) {
		// Intent close flag
		boolean finish = intent.getBooleanExtra(FLAG_TO_FINISH, false);
		if (kill && finish) {
			finish();
		}
		return finish;
	}

	protected void checkDataInit() {
		// BmpResourceManager initialize
		Display display = getWindowManager().getDefaultDisplay();
		BmpResourceManager.getInstance().initBmpRM(display.getWidth(),
				display.getHeight(), true);

		// A failed DB init is only logged, and the following steps still run.
		if (!AppManager.getInstance().getDB().init(this.getApplicationContext()))
			MyLog.printLog(this, "can't crete DataStoredManager DB!!!!!!!");
		// When resource init fails, only the content resolver is handed over and the resolution
		// exceptions are not set.
		if (BmpResourceManager.getInstance().init(this.getPackageName(),
				getContentResolver(), AppManager.getInstance().getDB())) {
			MyLog.printLog(this, "BMP Resource Manager was initialized");
			BmpResourceManager.getInstance().setResourceResolutionException(
					AppManager.RESOURCE_RESLOUTION_ADJUSTMENT,
					AppManager.RESOURCE_SPECIFIC_AJUSTMENT);
		} else
			BmpResourceManager.getInstance().setContentResolver(
					getContentResolver());

		// The null guard registers at most one unlock receiver per activity instance. It listens
		// only for keyguard unlock.
		if (screenEventReceiver == null) {
			screenEventReceiver = new ScreenEventReceiver();
			screenEventReceiver.addEventListener(
					ScreenEvent.MicroEvents.KEY_GUARD_UNLOCK, this);
			screenEventReceiver.register(this);
		}

	}

	protected void setBackScreenButton() {
		Button backBtn = (Button) findViewById(R.id.BackBtnTop);
		if (backBtn != null) {
			backBtn.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// Logs a Back statistic naming the concrete screen class before closing it.
					AppManager.getInstance().statsEvent(null,
							"Back",
							"Screen="
									+ mActivity.getClass().getSimpleName());
					finish();
				}
			});
		}
	}

	/**
	 * Empty hook called on each resume.
	 */
	protected void setMessageDataLabel() {
	}

	/**
	 * When calling the server we should show a loading dialog. this methods
	 * allows us to show a dialog for a period of time while requesting data
	 * from, or waiting for a response from the server. When the request ends
	 * we will call stopLoading().
	 * 
	 * @param message
	 *            the message to set on the loading dialog.
	 */
	public void startRequest(boolean syncronic, String message) {
		// Asynchronous requests show nothing, and only synchronous ones start the spinner.
		if (syncronic)
			startLoading(message);
	}

	public void stopRequest() {
		stopLoading();
	}

	public void startLoading(String message) {
		Message msg = new Message();
		// A null message falls back to the translated LOADING_DIALOG_TEXT.
		msg.obj = message != null ? message : AppManager.getInstance().getDB()
				.getTranslation("LOADING_DIALOG_TEXT");
		msg.what = HANDLER_MSG_START_LOADING;

		mActivityHandler.sendMessage(msg);
	}

	public void stopLoading() {
		mActivityHandler.sendEmptyMessage(HANDLER_MSG_STOP_LOADING);
	}

	public void setGameLoading(boolean loading) {
		requestTable = loading;
	}

	public void showPopUp(String title, String subTitle, String msg,
			String msgFromUrl, String label1, final Action action1,
			String label2, final Action action2) {
		// Shorthand with popup type 0 and no statistics.
		showPopUp(title, subTitle, msg, msgFromUrl, label1, action1, label2,
				action2, 0, false, null);
	}

	public void showPopUp(String title, String subTitle, String msg,
			String msgFromUrl, String label1, final Action action1,
			String label2, final Action action2, boolean needStatistics,
			String statisticsEventName) {
		showPopUp(title, subTitle, msg, msgFromUrl, label1, action1, label2,
				action2, 0, needStatistics, statisticsEventName);
	}

	public void showPopUp(String title, String subTitle, String msg,
			String msgFromUrl, String label1, final Action action1,
			String label2, final Action action2, final int popUpType) {

		showPopUp(title, subTitle, msg, msgFromUrl, label1, action1, label2,
				action2, popUpType, false, null);

	}

	/**
	 * Shows the pop up with the given type
	 * 
	 * @param title
	 *            pop up title
	 * @param subTitle
	 *            pop up sub title. may be null.
	 * @param msg
	 *            pop up message
	 * @param msgFromUrl
	 *            url to download the message text from
	 * @param label1
	 *            button text
	 * @param action1
	 *            button action
	 * @param label2
	 *            button text
	 * @param action2
	 *            button action
	 * @param popUpType
	 *            pop up type
	 * @param needStatistics
	 *            is statistic needed
	 * @param statisticsEventName
	 *            statistics event name
	 */
	public void showPopUp(String title, String subTitle, String msg,
			String msgFromUrl, String label1, final Action action1,
			String label2, final Action action2, final int popUpType,
			boolean needStatistics, String statisticsEventName) {

		// The wrappers always give the dialog an action object and forward to the caller's action
		// only when one was given, so a button with a null action just closes the popup.
		Action childAction1 = new Action(false) {

			@Override
			protected boolean runAction() {
				if (action1 != null)
					action1.activate();
				return false;
			}
		};

		Action childAction2 = new Action(false) {

			@Override
			protected boolean runAction() {
				if (action2 != null)
					action2.activate();

				return false;
			}
		};

		// Only when both labels are null does the first button get the translated OK text. For
		// example, (null, null) becomes (OK, null), while (null, "Cancel") stays as given, leaving
		// a single second button.
		String label = label1 == null && label2 == null ? AppManager
				.getInstance().getDB()
				.getTranslation("BUTTON_OK") : label1;

		PopUpData rpcPopup = new PopUpData(title, subTitle, msg, msgFromUrl,
				label, childAction1, label2, childAction2, popUpType,
				needStatistics, statisticsEventName);

		// The popup is queued by the handler rather than here, so queue changes happen on the
		// handler's thread.
		Message msgObj = new Message();
		msgObj.what = HANDLER_MSG_DISPATCH_POPUP;
		msgObj.obj = rpcPopup;
		mActivityHandler.sendMessage(msgObj);
	}

	/**
	 * wasShown is set before showing so later show passes skip this entry. When stopped, the
	 * dialog is only built, and onResume shows it through popup.show().
	 */
	private void executeShowPopUp(PopUpData popupData) {
		// Keep track of the showing state
		popupData.wasShown = true;

		popup = new HoldemDialog(this, popupData);
		// Start the next popup when we close
		popup.setOnDismissListener(new ShowNextPopUp(popupData));
		if (!isStopped)
			popup.show();

	}

	/**
	 * The queue is cleared before dismissing, so the dialog's ShowNextPopUp listener finds it
	 * empty and schedules nothing. Stored popups are removed too.
	 */
	private void dismissAllPopups() {
		popupQueue.clear();
		if (popup != null)
			popup.dismiss();
		popup = null;

		DataStoredGenManager.popDataByObjectsKey(this, KEY_POPUPS);
	}

	private class ActivityHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			// Hide the loading
			case HANDLER_MSG_STOP_LOADING:
				// Hiding keeps the dialog for reuse. Clearing the deferred flag means a stop that
				// arrives while paused cancels a pending start.
				if (mProgressDialog != null)
					mProgressDialog.hide();
				shouldStartLoadingOnResume = false;
				break;

			case HANDLER_MSG_START_LOADING:
				// A spinner cannot be shown on a stopped screen, so the request is remembered for
				// onResume.
				if (isStopped) {
					MyLog.printLog(mActivity,
							"try to open dialog when Activity is no longer shown");
					shouldStartLoadingOnResume = true;
				} else {
					// Created lazily once and kept, cancelable by the user.
					if (mProgressDialog == null) {
						mProgressDialog = new ProgressDialog(mActivity);
						mProgressDialog
								.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						mProgressDialog.setCancelable(true);
					}
					mProgressDialog.show();

					if (mProgressDialog != null) {
						CharSequence message = (CharSequence) msg.obj;
						if (message != null) {
							mProgressDialog.setMessage(message);
						}
					}
				}
				break;
			// Queue a new popup
			case HANDLER_MSG_DISPATCH_POPUP:
				PopUpData newPopupData = (PopUpData) msg.obj;
				// popupsWaiting is read before the add, so the spinner starts only when the new
				// popup will be the head of the queue.
				if (newPopupData != null) {
					// Must wait if there are other popups waiting
					boolean popupsWaiting = !popupQueue.isEmpty();

					// Put this pop up in the queue
					popupQueue.add(newPopupData);

					// A popup with a text URL stays blocked, because downloaded is false, until
					// its text arrives or the five-second timer fires. The popup itself is the
					// bundle extra.
					if (newPopupData.popUpTextUrl != null) {
						// Start to download the text
						if (!popupsWaiting)
							startLoading(null);
						newPopupData.downloaded = false;
						HttpDataBundle newBundle = new HttpDataBundle();
						newBundle.addURL(newPopupData.popUpTextUrl);
						newBundle.addExtra(HTTP_DATA_TYPE_TEXT, newPopupData);
						newBundle.addListener((IHttpDataListener) mActivity);
						newBundle.addDataId(HTTP_DATA_TYPE_TEXT);
						HttpDataConnector.getInstance().send(newBundle, true);

						// Each new download replaces the recorded timer. An earlier timer still
						// fires, but can no longer be cancelled through this field.
						httpTimer = new Timer();
						httpTimerPopup = newPopupData;
						httpTimer.schedule(new HttpTimerTask(newPopupData),
								5000);
					} else {
						// No need download go straight to show
						mActivityHandler
								.sendEmptyMessage(HANDLER_MSG_SHOW_POPUP);
					}
				}
				break;

			// Show the next popup
			case HANDLER_MSG_SHOW_POPUP:
				// One show pass: dismissed entries are dropped from the head, then the head is
				// shown only if it is not yet shown and its text is ready. With a queue of [A
				// shown, B], nothing happens, and B waits until A's dismissal removes A.
				while (!popupQueue.isEmpty()
						&& popupQueue.firstElement().dismissed) {
					// Remove dismissed popups
					popupQueue.remove(0);
				}

				if (!popupQueue.isEmpty() && !isStopped) {
					PopUpData testData = popupQueue.firstElement();

					// Were we shown already?
					if (!testData.wasShown && testData.downloaded)
						executeShowPopUp(testData);
				} else {
					// An empty queue clears the popup reference and the stored copy. A stopped
					// screen with entries waits for onResume to send another pass.
					if (popupQueue.isEmpty()) {
						MyLog.printLog(this,
								"no other popups to display, set popup to null");
						dismissAllPopups();
					} else {
						MyLog.printLog(this, "popups to display, waiting in queue.");
					}
				}
				break;

			case HANDLER_MSG_DISMISS_ALL_POPUPS:
				dismissAllPopups();
				break;

			case HANDLER_MSG_MESSAGE_DATA_LABEL:
				if (messageDataLabel != null) {
					String sendTime = msg.getData().getString(HANDLER_KEY_DATA);
					messageDataLabel.setText(sendTime);
				}
				break;

			case HANDLER_MSG_FB_CONNECT_DIALOG:
				// Facebook

				AppManager
						.getInstance()
						.getApi()
						.fbConnect(
								mActivity,
								new ActivityRequestListener((IApplicationActivity) mActivity, true) {

									@Override
									protected void actionFB() {
									}
								}, false);
			default:
				break;

			}
		}

	};

	/**
	 * Runs on the Timer thread. If the text download stalls, then after five seconds it stops the
	 * spinner and releases the popup, which shows its original message text.
	 */
	private class HttpTimerTask extends TimerTask {

		PopUpData popupData;

		public HttpTimerTask(PopUpData popupData) {
			this.popupData = popupData;
		}

		@Override
		public void run() {
			stopLoading();
			popupData.downloaded = true;
			mActivityHandler.sendEmptyMessage(HANDLER_MSG_SHOW_POPUP);
		}

	}

	/**
	 * Removes the popup that was dismissed, found by element equality, and asks for the next one.
	 * The dialog reference is cleared only if it still points at this dialog, because a newer one
	 * may already be assigned.
	 */
	private class ShowNextPopUp implements DialogInterface.OnDismissListener {

		PopUpData popUpData;

		public ShowNextPopUp(PopUpData popUpData) {
			this.popUpData = popUpData;
		}

		@Override
		public void onDismiss(DialogInterface dialog) {
			// Make sure it's cleaned
			if (popup == dialog)
				popup = null;

			// Start the next popup
			if (!popupQueue.isEmpty()) {
				// Remove the used entry (should be the first)
				popupQueue.removeElement(popUpData);

				// When stopped, the next pass comes from onResume instead.
				if (!isStopped)
					mActivityHandler.sendEmptyMessage(HANDLER_MSG_SHOW_POPUP);
			}
		}

	}

	@Override
	public boolean dataObjectReceiver(DataObject dataObject) {
		DataStoredManager db = AppManager.getInstance().getDB();
		EnumWrapperGen typeDataObject = dataObject.getEWrapper();
		if (typeDataObject.getType() == EnumWrapperGen.TYPE_ENUM_INFRA) {
			EnumWrapperGen.DataTypes type = ((EnumWrapperGen.DataTypes) typeDataObject
					.getEnum());
			switch (type) {
			case SERVER_POPUP:
				ServerPopupData serverPopupData = (ServerPopupData) dataObject;

				// Parse the button objects
				ButtonGenData button1Data = null;
				ButtonGenData button2Data = null;
				if (serverPopupData.buttons != null) {
					// Only the first two server buttons are used, and any further ones are
					// ignored.
					for (int i = 0; i < serverPopupData.buttons.length; i++) {
						switch (i) {
						case 0:
							button1Data = serverPopupData.buttons[i];
							break;
						case 1:
							button2Data = serverPopupData.buttons[i];
							break;
						default:
							break;
						}
					}
				}

				// Show it to the user
				showPopUp(
						serverPopupData.title,
						serverPopupData.subtitle,
						serverPopupData.text,
						serverPopupData.url,
						button1Data != null ? button1Data.text : null,
						(button1Data != null ? button1Data.getAction(this, AppManager.getInstance()) : null),
						button2Data != null ? button2Data.text : null,
						(button2Data != null ? button2Data.getAction(this, AppManager.getInstance()) : null),
						serverPopupData.popupType);

				return true;

			case SERVER_ERROR:
				// An error first clears every queued popup, so it replaces rather than follows
				// them.
				mActivityHandler.sendEmptyMessage(HANDLER_MSG_DISMISS_ALL_POPUPS);

				ServerErrorData error = (ServerErrorData) dataObject;

				MyLog.printLog(this, type + "!!!!");

				ButtonGenData button1Error = null;
				ButtonGenData button2Error = null;

				// Check if it needs to be a different modal screen
				switch (error.code) {
				// ReLogin offers only an Exit button. UnSupported gives a close-screen OK button
				// outside the main menu, but on the main menu it falls through to the default case
				// and uses the server's buttons.
				case ReLogin:
					button1Error = new ButtonData(ButtonGenData.ButtonActions.Exit,
							db.getTranslation("BUTTON_EXIT"),
							null);
					break;
				case UnSupported:
					if (!(mActivity instanceof MainMenuActivity)) {
						button1Error = new ButtonData(
								ButtonGenData.ButtonActions.CloseScreen, db.getTranslation("BUTTON_OK"), null);
						break;
					}
				default:
					if (error.buttons != null) {
						for (int i = 0; i < error.buttons.length; i++) {
							switch (i) {
							case 0:
								button1Error = error.buttons[i];
								break;
							case 1:
								button2Error = error.buttons[i];
								break;
							default:
								break;
							}
						}
					}
					break;
				}

				// Without a first button, the label still defaults to translated OK, and its null
				// action is wrapped so that pressing it only closes the popup.
				showPopUp(
						error.title,
						null,
						error.message,
						error.url,
						button1Error != null ? button1Error.text
								: db.getTranslation("BUTTON_OK"),
						button1Error != null ? button1Error.getAction(this, AppManager.getInstance()) : null,
						button2Error != null ? button2Error.text : null,
						(button2Error != null ? button2Error.getAction(this, AppManager.getInstance()) : null));
				return true;

			case SERVER_SAVED_DATA:
				final ServerSavedData savedDataObject = (ServerSavedData) dataObject;
				StringProtocol data = savedDataObject.savedData;

				try {
					// Check if it's a table request
					String id = data.getKeyString("TableId",
							false);

					if (id != null) {
						setGameLoading(true); // before the request, as the main menu's Play now does
						AppManager.getInstance().getApi().getTable(id, true);

					}
				} catch (Exception e) {
					MyLog.printException(this, e);
				}

				return true;

			case PONG:
				// We ignore this
				return true;

			case INTERNAL_INFO_DATA:

				setInfo((InternalInfoData) dataObject);
				return true;

			case FB_API_CONNECT:

				mActivityHandler.sendEmptyMessage(HANDLER_MSG_FB_CONNECT_DIALOG);
				return true;

			case INTERNAL_MOVE_MAIN_MENU:

				// On the main menu, a problem is shown only when both a code other than -1 and a
				// message are present. Other screens hand the object to AppManager to move to the
				// main menu.
				if (mActivity instanceof MainMenuActivity) {
					MoveToMainMenu moveToMainMenuData = (MoveToMainMenu) dataObject;
					if (moveToMainMenuData.protocolProblem != -1 && moveToMainMenuData.protocolProblemMessage != null)
						protocolProblem(moveToMainMenuData.protocolProblemMessage, moveToMainMenuData.protocolProblem);
				} else
					AppManager.getInstance().moveToMainMenu(this, this, false,
							dataObject);

				return true;

			case LIST_GAME_DOWNLOADS:

				dataObject = (DataObjectList) dataObject;

				checkGameDownloads(((DownloadGameData[]) ((DataObjectList) dataObject).list));
				return true;

			default:
				break;
			}

		} else if (typeDataObject.getType() == EnumWrapperGen.TYPE_ENUM_GAME) {
			EnumWrapper.DataTypes type = ((EnumWrapper.DataTypes) dataObject
					.getEWrapper().getEnum());

			Intent i;
			switch (type) {
			case TABLE:
				// A table opens the game screen only if one was requested. The flag is cleared
				// first, and the id, screen type and tour round travel as intent extras.
				if (requestTable) {
					setGameLoading(false);

					i = new Intent(this, GameActivity.class);

					TableData tableData = (TableData) dataObject;

					i.putExtra("TableId", tableData.id);
					i.putExtra("ScreenType",
							tableData.screenType);
					i.putExtra("TourRound", tableData.tourRound);

					AppManager.getInstance().setActivity(this, i, this,
							dataObject, false);

					return true;
				}
				break;

			}

		}

		return false;
	}

	@Override
	public void protocolProblem(String msg, int code) {
		stopLoading();
		setGameLoading(false);
		mActivityHandler.sendEmptyMessage(HANDLER_MSG_DISMISS_ALL_POPUPS);
		ButtonData button1Data = null;
		ButtonData button2Data = null;

		// Close button...
		DataStoredManager db = AppManager.getInstance().getDB();
		DataStoredGenManager.LoginDetailesStatus loginDetailesStatus = db
				.getLoginDetailes().getDetailesStatus();

		MyLog.printLog(this, "protocolProblem code = " + code
				+ "    loginDetailesStatus = " + loginDetailesStatus);
		button2Data = new ButtonData(ButtonGenData.ButtonActions.Exit,
				db.getTranslation("BUTTON_EXIT"), null);

		switch (code) {
		case 1:
			// Without stored login details, codes 1, 6 and the default get no first button. For
			// example, code 6 with status NONE gives labels (null, Exit), so the popup shows only
			// Exit.
			if (db.getLoginDetailes().getDetailesStatus() != DataStoredGenManager.LoginDetailesStatus.NONE)
				button1Data = new ButtonData(new Action(false) {

					@Override
					protected boolean runAction() {
						AppManager.getInstance().getApi().resendLast();
						return false;
					}
				}, db.getTranslation("BUTTON_RE_SEND"),
						Integer.toString(1));
			break;
		case 2:
			// Re-Try login
			MyLog.printLog(this, "login error status message receivied!!!");
			button1Data = new ButtonData(ButtonGenData.ButtonActions.Screen,
					db.getTranslation("LOGIN"),
					Integer.toString(1));
			break;
		case 3:
			button1Data = new ButtonData(ButtonGenData.ButtonActions.Screen,
					db.getTranslation("LOGIN"),
					Integer.toString(1));
			break;
		case 6:

			if (db.getLoginDetailes().getDetailesStatus() != DataStoredGenManager.LoginDetailesStatus.NONE)
				button1Data = new ButtonData(new Action(false) {

					@Override
					protected boolean runAction() {

						AppManager.getInstance().getApi()
								.startAPI(2);
						AppManager
								.getInstance()
								.moveToMainMenu(mActivity,
										(IProtocolListener) mActivity, false,
										null);
						return false;
					}
				}, db.getTranslation("BUTTON_RE_CONNECT"),
						null);
			break;
		default:
			if (db.getLoginDetailes().getDetailesStatus() != DataStoredGenManager.LoginDetailesStatus.NONE)
				button1Data = new ButtonData(new Action(false) {

					@Override
					protected boolean runAction() {

						AppManager.getInstance().getApi()
								.startAPI(2);
						return false;
					}
				}, db.getTranslation("BUTTON_RE_CONNECT"), null);
			break;
		}

		showPopUp(
				null,
				null,
				msg,
				null,
				button1Data != null ? button1Data.text : null,
				button1Data != null ? button1Data.getAction(this, AppManager.getInstance()) : null,
				button2Data != null ? button2Data.text : null,
				button2Data != null ? button2Data.getAction(this, AppManager.getInstance()) : null);
	}

	/**
	 * An installed game is marked isExists and always reported. A missing game is recorded in the
	 * DB and reported only when notifyAnyway is set. The collected list goes to
	 * downloadGamesStatus in one call.
	 */
	private void checkGameDownloads(DownloadGameData[] checkDownloadGames) {

		PackageManager packageManager = mActivity.getPackageManager();
		ArrayList<DownloadGameData> gamesForNotify = new ArrayList<DownloadGameData>();
		for (DownloadGameData downloadGameData : checkDownloadGames) {

			try {
				packageManager.getPackageInfo(downloadGameData.applicationId, 0);
				downloadGameData.isExists = true;
				gamesForNotify.add(downloadGameData);

			} catch (PackageManager.NameNotFoundException e) {
				// The game is not installed
				if (downloadGameData.notifyAnyway) {
					downloadGameData.isExists = false;
					gamesForNotify.add(downloadGameData);
				}
				AppManager.getInstance().getDB()
						.addDownloadGames(downloadGameData);

			}

		}
		AppManager.getInstance().getApi().downloadGamesStatus(gamesForNotify);

	}

	public void httpDataReceiver(DataInputStream stream, HttpDataBundle bundle) {
		// Responses for other data ids are ignored here.
		if (HTTP_DATA_TYPE_TEXT.equals(bundle.getDataId())) {
			// Extract the text
			PopUpData popupData = (PopUpData) bundle.getExtra(bundle
					.getDataId());
			// Text for a popup already marked downloaded, because its timer fired first, is
			// dropped, so a late response never changes a popup that may already be visible.
			if (!popupData.downloaded) {
				try {
					// Reads the bytes available at this point and decodes them with the platform
					// default charset.
					byte[] b = new byte[stream.available()];
					stream.read(b);
					String text = new String(b);

					if (httpTimer != null && httpTimerPopup == popupData)
						httpTimer.cancel();
					// Update the text and refresh
					popupData.popUpMessage = text;
					popupData.downloaded = true;
					mActivityHandler
							.sendEmptyMessage(HANDLER_MSG_SHOW_POPUP);

					// Closing the loading dialog
					stopLoading();
				} catch (Exception e) {
					MyLog.printException(this, e);
				}
			}
		}
	}

	public void setInfo(InternalInfoData info) {
	}

	/**
	 * Only macro type 9 is handled, and it is cast to ScreenEvent, so any event sent with that
	 * type must be one. Other types are ignored.
	 */
	public void onReceivingEvent(EventListener event) {
		switch (event.getMacroType()) {
		case 9:
			onGettingScreenEvent((ScreenEvent) event);
			break;
		}

	}

	protected void onGettingScreenEvent(ScreenEvent event) {
		String id = event.getCurrentTarget().getIdentity();
		ScreenEvent.MicroEvents micro = event.getMicroType();
		// Unlock restores the stored sound setting, pairing with onResume, which leaves sound off
		// while the keyguard is up.
		if (micro == ScreenEvent.MicroEvents.KEY_GUARD_UNLOCK) {
			MyLog.printLog(this, "onGettingUIEvent - KEY_GUARD_UNLOCK", id,
					"SOUND SET BY DB");
			SoundManager.setSoundEnabled(AppManager.getInstance().getDB()
					.isSoundEnabled());
		}
	}

}
