/*
 * Base list screen that turns server protocol messages into loading spinners, queued popups and
 * screen changes, and ties them to the activity lifecycle. Protocol and HTTP callbacks do not
 * touch dialogs directly; they post numbered messages to mActivityHandler, which owns the spinner,
 * popupQueue and the current popup dialog. Popups wait in popupQueue, one shown at a time; a popup
 * whose text comes from a URL is held until the text arrives or a 5 second timer fires. Unshown
 * popups are saved with the instance state and queued again on restore, and pause/resume hide and
 * re-show the current dialog.
 */
package com.telletia.holdem.screens;

import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.ListActivity;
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
 * Handler message codes used throughout: 0 hide spinner, 1 show spinner, 2 enqueue popup, 3 show
 * next queued popup, 4 dismiss all popups, 5 set the message label, 6 start the social connect.
 * The handler is created in onCreate, so these run on the UI thread in the order posted.
 */
public abstract class ApplicationListActivity extends ListActivity implements IApplicationActivity, IProtocolListener, IHttpDataListener, IEventListener {

	/**
	 * Dialog for the head of popupQueue, or null when none; it is kept across onPause so onResume
	 * can show it again.
	 */
	protected Dialog popup;

	protected ProgressDialog mProgressDialog;
	/**
	 * Set through setGameLoading; while true, the next TABLE message opens GameActivity.
	 */
	protected boolean requestTable;

	TextView messageDataLabel;

	Activity mActivity;
	/**
	 * Head entry is the popup being shown; entries leave the queue when their dialog is dismissed
	 * or when case 3 finds them flagged dismissed.
	 */
	Vector<PopUpData> popupQueue;
	Timer httpTimer;
	/**
	 * Records which popup the current httpTimer belongs to, so a late reply for an older popup
	 * does not cancel a newer popup's timer.
	 */
	private PopUpData httpTimerPopup;
	/**
	 * True from onPause until onResume; while set, dialogs are not shown and spinner requests are
	 * deferred.
	 */
	private boolean isStopped = false; // indicates activity state
	/**
	 * Set by handler case 1 when a spinner is requested while stopped, cleared by case 0, consumed
	 * in onResume.
	 */
	boolean shouldStartLoadingOnResume = false;
	/**
	 * Set by dispose so onDestroy does not repeat the cleanup.
	 */
	private boolean wasDisposed ;

	protected Handler mActivityHandler;
	private ScreenEventReceiver screenEventReceiver;

	protected static final String HTTP_DATA_TYPE_TEXT = "Text";
	/**
	 * Set by finish(); onDestroy then runs the full dispose, while a destroy not started by
	 * finish() only closes dialogs and the screen receiver.
	 */
	private boolean callToKill;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		popupQueue = new Vector<PopUpData>();

		mActivityHandler = new ActivityHandler();

		// An intent carrying the "Finish" extra skips all setup here; onResume then finishes the
		// activity.
		if (!checkIntentFinishFlag(getIntent(), false)) {
			checkDataInit();
			if (savedInstanceState != null)
				onLoadSavedState();
		}
	}

	protected void onResume() {
		super.onResume();
		// Subscribes to the API only while resumed, matching the unsubscribe in onPause, so
		// protocol messages reach only a visible screen.
		if (!checkIntentFinishFlag(getIntent(), true)) {
			// set back button if exists
			setBackScreenButton();
			setMessageDataLabel();
			AppManager.getInstance().getApi().subscribeListener(this);

			// if phone is unlocked - set the sound, else we will wait for unlock event
			if (!((KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE)).inKeyguardRestrictedInputMode()) {
				MyLog.printLog(this, "onResume - SOUND SET BY DB");
				SoundManager.setSoundEnabled(AppManager.getInstance().getDB().isSoundEnabled());
			}
			// Cleared before posting: the case 3 and case 1 messages posted below run later on the
			// handler and check isStopped.
			isStopped = false;
			// A dialog kept from onPause is shown again; with no dialog but waiting popups, case 3
			// builds the next one.
			if (popup != null) { // resume popup display
				popup.show();
			} else if (!popupQueue.isEmpty()) {
				mActivityHandler.sendEmptyMessage(3);
			}
			if (shouldStartLoadingOnResume) {
				startLoading(null);
			}
			shouldStartLoadingOnResume = false;
			UrlBitmapFactory.getInstance().changeConnectorState();
			HttpDataConnector.getInstance().changeConnectorState();
		}
	}

	/**
	 * While paused, sound is off and the spinner is hidden; a popup is only hidden, not dismissed,
	 * so its dismiss listener does not advance the queue.
	 */
	protected void onPause() {
		super.onPause();
		AppManager.getInstance().getApi().unSubscribeListener(this);
		MyLog.printLog(this, "onPause - SOUND OFF");
		SoundManager.setSoundEnabled(false);
		isStopped = true;
		if (!isFinishing()) {
			stopLoading();
			if (popup != null) { // popup was displayed
				popup.hide();
			}
		} else {
			// activity was in mid destroy process, hide the contents
			findViewById(android.R.id.content).setVisibility(View.INVISIBLE);
			dispose();
		}
	}

	public void finish() {
		callToKill = true;
		super.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A finish() that never reached dispose in onPause is cleaned up here; otherwise only the
		// dialogs and receiver are closed, and the saved popups in storage are left for restore.
		if (!wasDisposed && callToKill) {
			dispose();
		} else if (!wasDisposed) {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			if (popup != null) {
				// Removing the listener first keeps this dismiss from running ShowNextPopUp and
				// posting a show for the next queued popup.
				popup.setOnDismissListener(null);
				popup.dismiss();
			}
			if (screenEventReceiver != null) {
				screenEventReceiver.unregister(this);
			}
		}
	}

	/**
	 * Ends this screen's popups, spinner and screen receiver, and clears all data stored under
	 * this activity as key.
	 */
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
		if (!checkIntentFinishFlag(getIntent(), false)) {
			DataStoredManager db = AppManager.getInstance().getDB();
			// The analytics session runs only when a statistics key is configured; onStop ends it
			// under the same condition.
			if (DataStoredManager.STATISTIC_APP_KEY != null) {
				FlurryAgent.onStartSession(this, DataStoredManager.STATISTIC_APP_KEY);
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
		// Saves only undismissed popups and resets wasShown, since case 3 shows only unshown
		// entries. Example: queue [A shown, B waiting, C dismissed] is saved as [A (unshown), B].
		if (!popupQueue.isEmpty()) {
			ArrayList<PopUpData> tempQueue = new ArrayList<PopUpData>();
			for (PopUpData popUpData : popupQueue) {
				if (!popUpData.dismissed) {
					popUpData.wasShown = false;
					tempQueue.add(popUpData);
				}
			}
			DataStoredGenManager.putDataByObjectsKey(this, "Popups", tempQueue);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		onLoadSavedState();
	}

	@SuppressWarnings("unchecked")
	private void onLoadSavedState() {
		// Restored popups are marked downloaded so case 3 shows them without a new text download;
		// dismissed ones are dropped.
		ArrayList<PopUpData> tempQueue = (ArrayList<PopUpData>) DataStoredGenManager.popDataByObjectsKey(this, "Popups");
		if (tempQueue != null) {
			popupQueue.clear();
			for (PopUpData popUpData : tempQueue) {
				popUpData.downloaded = true;
				if (!popUpData.dismissed) {
					popupQueue.add(popUpData);
				}
			}
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes activity results on to the social login object from the API so its authorization
		// can complete.
		AppManager.getInstance().getApi().getFBconnect().getFacebook().authorizeCallback(requestCode, resultCode, data);
	}

	protected boolean checkIntentFinishFlag(Intent intent, boolean callForFinish) {
		// Returns the "Finish" extra; only when callForFinish is true does it also close the
		// activity.
		boolean isFinish = intent.getBooleanExtra("Finish", false);
		if (callForFinish && isFinish) {
			finish();
		}
		return isFinish;
	}

	protected void checkDataInit() {
		Display display = getWindowManager().getDefaultDisplay();

		// The bitmap manager is sized to the current display before its resources are loaded.
		BmpResourceManager.getInstance().initBmpRM(display.getWidth(), display.getHeight(), true);

		if (!AppManager.getInstance().getDB().init(getApplicationContext())) {
			MyLog.printLog(this, "can't crete DataStoredManager DB!!!!!!!");
		}
		// A true result means resources were reset, so the resolution adjustments are applied
		// again; otherwise only the content resolver is refreshed.
		if (BmpResourceManager.getInstance().init(getPackageName(), getContentResolver(), AppManager.getInstance().getDB())) {
			// if resources has been reset
			MyLog.printLog(this, "BMP Resource Manager was initialized");
			BmpResourceManager.getInstance().setResourceResolutionException(AppManager.RESOURCE_RESLOUTION_ADJUSTMENT,
					AppManager.RESOURCE_SPECIFIC_AJUSTMENT);
		} else {
			BmpResourceManager.getInstance().setContentResolver(getContentResolver());
		}
		// Registered once per instance; it delivers KEY_GUARD_UNLOCK to onReceivingEvent and is
		// unregistered in dispose or onDestroy.
		if (screenEventReceiver == null) {
			screenEventReceiver = new ScreenEventReceiver();
			screenEventReceiver.addEventListener(ScreenEvent.MicroEvents.KEY_GUARD_UNLOCK, this);
			screenEventReceiver.register(this);
		}
	}

	protected void setBackScreenButton() {
		// Screens without a BackBtnTop view get no back handler here; the click logs a stats event
		// naming the screen and finishes.
		Button backBtn = (Button) findViewById(R.id.BackBtnTop);

		if (backBtn != null) {
			backBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					AppManager.getInstance().statsEvent(null, "Back", "Screen=" + mActivity.getClass().getSimpleName());
					finish();
				}
			});
		}
	}

	/**
	 * Hook for subclasses; messageDataLabel, if set, is what handler case 5 writes to.
	 */
	protected void setMessageDataLabel() {
	}

	// --------- CALLBACKS----------------------

	public void startRequest(boolean isSyncronic, String message) {
		// Only synchronous requests show the spinner; asynchronous ones run without it.
		if (isSyncronic) {
			startLoading(message);
		}
	}

	public void stopRequest() {
		stopLoading();
	}

	public void startLoading(String message) {
		Message msg = new Message();
		// A null message falls back to the translated LOADING_DIALOG_TEXT.
		msg.obj = (message != null) ? message : AppManager.getInstance().getDB().getTranslation("LOADING_DIALOG_TEXT");
		msg.what = 1;
		mActivityHandler.sendMessage(msg);
	}

	public void stopLoading() {
		mActivityHandler.sendEmptyMessage(0);
	}

	public void setGameLoading(boolean isLoading) {
		requestTable = isLoading;
	}

	// ------- POP-UPS --------------------------

	public void showPopUp(String title, String subTitle, String message, String textFromUrl, String btnPositive, final Action actPositive, String btnNegative,
			final Action actNegative) {
		// Each shorter overload passes popup type 0 and no statistics to the full version.
		showPopUp(title, subTitle, message, textFromUrl, btnPositive, actPositive, btnNegative, actNegative, 0, false, null);
	}

	public void showPopUp(String title, String subTitle, String message, String textFromUrl, String btnPositive, final Action actPositive, String btnNegative,
			final Action actNegative, boolean needStatistics, String statisticsEventName) {
		showPopUp(title, subTitle, message, textFromUrl, btnPositive, actPositive, btnNegative, actNegative, 0, needStatistics, statisticsEventName);
	}

	public void showPopUp(String title, String subTitle, String message, String textFromUrl, String btnPositive, final Action actPositive, String btnNegative,
			final Action actNegative, int popUpType) {
		showPopUp(title, subTitle, message, textFromUrl, btnPositive, actPositive, btnNegative, actNegative, popUpType, false, null);
	}

	public void showPopUp(String title, String subTitle, String message, String textFromUrl, String btnPositive, final Action actPositive, String btnNegative,
			final Action actNegative, int popUpType, boolean needStatistics, String statisticsEventName) {
		// The wrappers let callers pass null actions; a button then just closes the popup.
		Action positive = new Action(false) {
			protected boolean runAction() {
				if (actPositive != null) {
					actPositive.activate();
				}
				return false;
			}
		};
		Action negative = new Action(false) {
			protected boolean runAction() {
				if (actNegative != null) {
					actNegative.activate();
				}
				return false;
			}
		};
		// A popup with neither label still gets one translated OK button; with a negative label
		// only, the positive label stays null.
		String positiveText = (btnPositive == null && btnNegative == null) ? AppManager.getInstance().getDB().getTranslation("BUTTON_OK") : btnPositive;

		PopUpData rpcPopup = new PopUpData(title, subTitle, message, textFromUrl, positiveText, positive, btnNegative, negative, popUpType, needStatistics,
				statisticsEventName);

		// The popup is posted as message 2, not shown here, so queueing and any text download
		// happen on the handler.
		Message msg = new Message();
		msg.what = 2;
		msg.obj = rpcPopup;
		mActivityHandler.sendMessage(msg);
	}

	private void executeShowPopUp(PopUpData popupData) {
		// Marked first so case 3 does not build a second dialog for the same head entry.
		popupData.wasShown = true;

		popup = new HoldemDialog(this, popupData);
		popup.setOnDismissListener(new ShowNextPopUp(popupData));
		// When stopped, the dialog is built but left hidden; onResume shows it.
		if (!isStopped) {
			popup.show();
		}
	}

	/**
	 * Clearing the queue before dismissing matters: the dismiss fires ShowNextPopUp, which then
	 * finds the queue empty and does not ask for another popup. When stopped and not finishing, the
	 * dialog is only dropped, not dismissed. Popping the "Popups" key discards any popups saved for
	 * restoring.
	 */
	private void dismissAllPopups() {
		popupQueue.clear();
		if (popup != null && (!isStopped || isFinishing())) {
			popup.dismiss();
		}
		popup = null;
		DataStoredGenManager.popDataByObjectsKey(this, "Popups");
	}

	/**
	 * Advances the queue when a popup's dialog is dismissed: removes that popup and posts case 3
	 * for the next.
	 */
	private class ShowNextPopUp implements DialogInterface.OnDismissListener {

		PopUpData popUpData;

		public ShowNextPopUp(PopUpData popUpData) {
			this.popUpData = popUpData;
		}

		@Override
		public void onDismiss(DialogInterface dialog) {
			// Clears popup only if the dismissed dialog is still current, so a late dismiss of an
			// older dialog leaves a newer one's reference intact.
			if (popup == dialog) {
				popup = null;
			}

			// An empty queue means dismissAllPopups already cleared it, so nothing further is
			// shown.
			if (!popupQueue.isEmpty()) {
				popupQueue.removeElement(popUpData);

				// While stopped no show is posted; onResume posts case 3 itself when popup is null
				// and the queue is not empty.
				if (!isStopped) {
					mActivityHandler.sendEmptyMessage(3);
				}
			}
		}
	}

	// --------- DATA RECEIVED FROM SERVER ---------

	/*
	 * Protocol interface
	 */
	public boolean dataObjectReceiver(DataObject obj) {
		// Returns true when the message was handled here; INFRA types and GAME types are handled
		// in separate enums, anything else returns false.
		DataStoredManager db = AppManager.getInstance().getDB();
		EnumWrapperGen ew = obj.getEWrapper();
		if (ew.getType() == EnumWrapperGen.TYPE_ENUM_INFRA) { // for general
			EnumWrapperGen.DataTypes genType = (EnumWrapperGen.DataTypes) ew.getEnum();

			switch (genType) {
			case SERVER_POPUP:
				ServerPopupData spd = (ServerPopupData) obj;
				ButtonGenData button1 = null;
				ButtonGenData button2 = null;

				// Only the first two server buttons are used. Example: three buttons give button1
				// and button2, and the third is ignored.
				if (spd.buttons != null) {
					for (int i = 0; i < spd.buttons.length; i++) {
						switch (i) {
						case 0:
							button1 = spd.buttons[i];
							break;

						case 1:
							button2 = spd.buttons[i];
							break;

						default:
							break;
						}
					}
				}
				showPopUp(spd.title, spd.subtitle, spd.text, spd.url, (button1 != null) ? button1.text : null, ((button1 != null) ? button1
						.getAction(this, AppManager.getInstance()) : null), (button2 != null) ? button2.text : null, ((button2 != null) ? button2.getAction(this,
						AppManager.getInstance()) : null), spd.popupType);
				return true;

			case SERVER_ERROR: {
				// Message 4 is posted before the popup's message 2, so older popups are cleared
				// before this error is queued.
				mActivityHandler.sendEmptyMessage(4);

				ServerErrorData sed = (ServerErrorData) obj;

				MyLog.printLog(this, "" + genType + "!!!!");
				ButtonGenData bt1 = null;
				ButtonGenData bt2 = null;

				// exit button, used on re-login errors
				ButtonData btnExit = new ButtonData(ButtonGenData.ButtonActions.Exit, db.getTranslation("BUTTON_EXIT"), null);

				// ReLogin offers only Exit; UnSupported outside the main menu offers OK to close
				// the screen, while in the main menu it falls through to the server buttons.
				switch (sed.code) {
				case ReLogin:
					bt1 = btnExit;
					break;

				case UnSupported: // outside the main menu just close the screen, otherwise use the server buttons
					if (!(mActivity instanceof MainMenuActivity)) {
						bt1 = new ButtonData(ButtonGenData.ButtonActions.CloseScreen, db.getTranslation("BUTTON_OK"), null);
						break;
					}

				default:

					if (sed.buttons != null) {
						for (int i = 0; i < sed.buttons.length; i++) {
							switch (i) {
							case 0:
								bt1 = sed.buttons[i];
								break;

							case 1:
								bt2 = sed.buttons[i];
								break;

							default:
								break;
							}
						}
					}
					break;
				}

				// With no first button, the label falls back to translated OK and its action is
				// null.
				showPopUp(sed.title, null, sed.message, sed.url, (bt1 != null) ? bt1.text : db.getTranslation("BUTTON_OK"), ((bt1 != null) ? bt1
						.getAction(this, AppManager.getInstance()) : null), (bt2 != null) ? bt2.text : null, ((bt2 != null) ? bt2.getAction(this,
						AppManager.getInstance()) : null));
			}
				return true;

			case SERVER_SAVED_DATA:
				ServerSavedData ssd = (ServerSavedData) obj;
				StringProtocol savedData = ssd.savedData;

				try {
					String tableId = savedData.getKeyString("TableId", false);
					// setGameLoading runs before getTable so that a quick TABLE reply still finds
					// requestTable set.
					if (tableId != null) {
						// Makes the next TABLE message open GameActivity; set before the request, whose reply can come first.
						setGameLoading(true);
						AppManager.getInstance().getApi().getTable(tableId, true);
					}
				} catch (Exception e) {
					MyLog.printException(this, e);
				}
				return true;

			case PONG:
				// do nothing
				return true;

			case INTERNAL_INFO_DATA:
				InternalInfoData iid = (InternalInfoData) obj;
				setInfo(iid);
				return true;

			case FB_API_CONNECT:
				// Posted so the connect starts on the handler thread with this activity.
				mActivityHandler.sendEmptyMessage(6);
				return true;

			case INTERNAL_MOVE_MAIN_MENU:
				// The main menu reports the problem itself only when both a code other than -1 and
				// a message are present; any other screen hands the object to AppManager to move
				// to the main menu.
				if (mActivity instanceof MainMenuActivity) {

					MoveToMainMenu mtmm = (MoveToMainMenu) obj;

					if (mtmm.protocolProblem != -1 && mtmm.protocolProblemMessage != null) {
						protocolProblem(mtmm.protocolProblemMessage, mtmm.protocolProblem);
					}
				} else {
					AppManager.getInstance().moveToMainMenu(this, this, false, obj);
				}
				return true;

			case LIST_GAME_DOWNLOADS: {
				DataObjectList listObj = (DataObjectList) obj;

				checkGameDownloads((DownloadGameData[]) listObj.list);
			}
				return true;
			default:
				break;
			}
		} else if (ew.getType() == EnumWrapperGen.TYPE_ENUM_GAME) { // for games
			EnumWrapper.DataTypes gameType = (EnumWrapper.DataTypes) obj.getEWrapper().getEnum();

			switch (gameType) {
			case TABLE: { // got table


				// A TABLE not requested by this screen falls out of the switch and returns false.
				if (requestTable) {
					
					// Cleared before opening GameActivity so a later TABLE message does not open
					// it again.
					setGameLoading(false);

					Intent i = new Intent(this, GameActivity.class);
					TableData td = (TableData) obj;
					i.putExtra("TableId", td.id);
					i.putExtra("ScreenType", td.screenType);
					i.putExtra("TourRound", td.tourRound);
					AppManager.getInstance().setActivity(this, i, this, obj, false);
					
					return true;
				}
			}
				break;

			default:
				break;
			}
		}

		return false;
	}

	/**
	 * Stops the spinner, drops any pending table request and clears popups before showing the
	 * problem popup, whose second button is always Exit.
	 */
	public void protocolProblem(String message, int code) {

		stopLoading();
		setGameLoading(false);
		mActivityHandler.sendEmptyMessage(4);
		DataStoredManager db = AppManager.getInstance().getDB();
		DataStoredGenManager.LoginDetailesStatus loginDetailesStatus = db.getLoginDetailes().getDetailesStatus();
		MyLog.printLog(this, "protocolProblem code = " + code + "    loginDetailesStatus = " + loginDetailesStatus);

		ButtonData bt1 = null;

		ButtonData bt2 = new ButtonData(ButtonGenData.ButtonActions.Exit, db.getTranslation("BUTTON_EXIT"), null);

		// Code 1 offers resending the last request, 2 and 3 open the login screen, 6 reconnects
		// and returns to the main menu, any other code only reconnects. For 1, 6 and default,
		// login status NONE leaves only Exit.
		switch (code) {
		case 1:
			if (db.getLoginDetailes().getDetailesStatus() != DataStoredGenManager.LoginDetailesStatus.NONE) {
				bt1 = new ButtonData(new Action(false) {

					@Override
					protected boolean runAction() {
						AppManager.getInstance().getApi().resendLast();
						return false;
					}
				}, db.getTranslation("BUTTON_RE_SEND"), Integer.toString(1));
			}
			break;

		case 2:
			MyLog.printLog(this, "login error status message receivied!!!");
			bt1 = new ButtonData(ButtonGenData.ButtonActions.Screen, db.getTranslation("LOGIN"), Integer.toString(1));
			break;

		case 3:
			bt1 = new ButtonData(ButtonGenData.ButtonActions.Screen, db.getTranslation("LOGIN"), Integer.toString(1));
			break;

		case 6:
			if (db.getLoginDetailes().getDetailesStatus() != DataStoredGenManager.LoginDetailesStatus.NONE) {
				bt1 = new ButtonData(new Action(false) {

					@Override
					protected boolean runAction() {
						AppManager.getInstance().getApi().startAPI(2);
						AppManager.getInstance().moveToMainMenu(mActivity, (IProtocolListener) mActivity, false, null);
						return false;
					}
				}, db.getTranslation("BUTTON_RE_CONNECT"), null);
			}
			break;

		default:
			if (db.getLoginDetailes().getDetailesStatus() != DataStoredGenManager.LoginDetailesStatus.NONE) {
				bt1 = new ButtonData(new Action(false) {

					@Override
					protected boolean runAction() {
						AppManager.getInstance().getApi().startAPI(2);
						return false;
					}
				}, db.getTranslation("BUTTON_RE_CONNECT"), null);
			}
			break;
		}

		showPopUp(null, null, message, null, (bt1 != null) ? bt1.text : null, ((bt1 != null) ? bt1.getAction(this, AppManager.getInstance()) : null),
				(bt2 != null) ? bt2.text : null, ((bt2 != null) ? bt2.getAction(this, AppManager.getInstance()) : null));
	}

	/**
	 * Installed games are reported with isExists true; a missing game is reported with isExists
	 * false only when notifyAnyway is set, and every missing game is recorded in the DB.
	 */
	private void checkGameDownloads(DownloadGameData[] checkDownloadGames) {
		PackageManager pm = mActivity.getPackageManager();

		ArrayList<DownloadGameData> gamesForNotify = new ArrayList<DownloadGameData>();

		for (DownloadGameData downloadGameData : checkDownloadGames) {
			try {
				// getPackageInfo throws NameNotFoundException for a package that is not installed,
				// which selects the missing-game branch.
				pm.getPackageInfo(downloadGameData.applicationId, 0);
				downloadGameData.isExists = true;
				gamesForNotify.add(downloadGameData);
			} catch (PackageManager.NameNotFoundException e) {
				if (downloadGameData.notifyAnyway) {
					downloadGameData.isExists = false;
					gamesForNotify.add(downloadGameData);
				}
				AppManager.getInstance().getDB().addDownloadGames(downloadGameData);
			}
		}
		AppManager.getInstance().getApi().downloadGamesStatus(gamesForNotify);
	}

	/*
	 * HTTPData interface
	 */
	public void httpDataReceiver(DataInputStream dataInput, HttpDataBundle data) {
		// Only replies tagged "Text" carry popup text; the PopUpData travels as the bundle extra.
		if (HTTP_DATA_TYPE_TEXT.equals(data.getDataId())) { // get popup text
			PopUpData popupData = (PopUpData) data.getExtra(HTTP_DATA_TYPE_TEXT);

			// A popup already marked downloaded was released by the timeout, so the late reply is
			// ignored.
			if (!popupData.downloaded) {
				try {
					// Reads the bytes reported available and decodes them with the platform
					// default charset.
					byte[] buffer = new byte[dataInput.available()];
					dataInput.read(buffer);

					String text = new String(buffer);

					// The timer is cancelled only when it belongs to this popup.
					if (httpTimer != null && httpTimerPopup == popupData) {
						httpTimer.cancel();
					}

					popupData.popUpMessage = text;
					popupData.downloaded = true;
					mActivityHandler.sendEmptyMessage(3);
					stopLoading();
				} catch (Exception e) {
					MyLog.printException(this, e);
				}
			}
		}
	}

	/**
	 * Fires 5000 ms after a text download starts and releases the popup without text; it runs on
	 * the Timer thread, so it works through the handler.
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
			mActivityHandler.sendEmptyMessage(3);
		}

	}

	/**
	 * Hook for subclasses; receives INTERNAL_INFO_DATA objects.
	 */
	public void setInfo(InternalInfoData iid) {
		// no-op by default
	}

	// - Event Receiver

	public void onReceivingEvent(EventListener event) {

		switch (event.getMacroType()) {
		// Macro type 9 marks screen events from screenEventReceiver; other types are ignored.
		case 9: // screen event
			onGettingScreenEvent((ScreenEvent) event);
			break;

		default:
			break;
		}
	}

	protected void onGettingScreenEvent(ScreenEvent event) {

		String id = event.getCurrentTarget().getIdentity();
		switch (event.getMicroType()) {

		// Sound is restored from the DB setting once the screen is unlocked, mirroring the check
		// in onResume.
		case KEY_GUARD_UNLOCK:
			MyLog.printLog(this, "onGettingUIEvent - KEY_GUARD_UNLOCK", id, "SOUND SET BY DB");
			SoundManager.setSoundEnabled(AppManager.getInstance().getDB().isSoundEnabled());
			break;
		}
	}

	private class ActivityHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			int what = msg.what;
			switch (what) {
			case 0: // hide loading
				if (mProgressDialog != null) {
					mProgressDialog.hide();
				}
				// Hiding cancels any spinner deferred while stopped.
				shouldStartLoadingOnResume = false;
				break;

			case 1: // show loading
				// When stopped, the request is remembered and onResume starts the spinner again.
				if (!isStopped) {
					if (mProgressDialog == null) { // if no dialog ready - create one
						mProgressDialog = new ProgressDialog(mActivity);
						mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						mProgressDialog.setCancelable(true);
					}

					mProgressDialog.show();

					// An empty message keeps the previous dialog text.
					if (mProgressDialog != null && (msg.obj != null)) {
						mProgressDialog.setMessage((CharSequence) msg.obj);
					}
				} else {
					MyLog.printLog(mActivity, "try to open dialog when Activity is no longer shown");
					shouldStartLoadingOnResume = true;
				}

				break;

			case 2: // popup message received
				PopUpData popupData = (PopUpData) msg.obj;
				if (popupData != null) {
					// Only the first queued popup starts the spinner, so later ones do not restart
					// it.
					boolean wasEmpty = popupQueue.isEmpty();
					popupQueue.add(popupData);

					if (popupData.popUpTextUrl == null) { // no need to download - there is message text
						mActivityHandler.sendEmptyMessage(3);
					} else {

						if (wasEmpty) {
							startLoading(null);
						}

						// Held in the queue until the reply or the timeout sets downloaded.
						popupData.downloaded = false;

						HttpDataBundle hdb = new HttpDataBundle();
						hdb.addURL(popupData.popUpTextUrl);
						hdb.addExtra(HTTP_DATA_TYPE_TEXT, popupData);
						hdb.addListener((IHttpDataListener) mActivity);
						hdb.addDataId(HTTP_DATA_TYPE_TEXT);
						HttpDataConnector.getInstance().send(hdb, true);

						// Each download replaces httpTimer and httpTimerPopup, so only the newest
						// download's timer can be cancelled by its reply.
						httpTimer = new Timer();
						httpTimerPopup = popupData;
						httpTimer.schedule(new HttpTimerTask(popupData), 5000);
					}
				}
				break;

			case 3: // show waiting popup
				// Dismissed entries at the head are dropped; an empty queue resets all popup
				// state, while a stopped screen waits for onResume.
				while (!popupQueue.isEmpty() && popupQueue.firstElement().dismissed) {
					popupQueue.remove(0);
				}

				if (popupQueue.isEmpty() || isStopped) {
					if (popupQueue.isEmpty()) {
						MyLog.printLog(this, "no other popups to display, set popup to null");
						dismissAllPopups();
					} else {
						MyLog.printLog(this, "popups to display, waiting in queue.");
					}
				} else {
					PopUpData firstPopup = popupQueue.firstElement();
					// Only an unshown head with its text ready is shown. Example: with A shown and
					// B just queued, nothing happens until A is dismissed.
					if (!firstPopup.wasShown && firstPopup.downloaded) {
						executeShowPopUp(firstPopup);
					}
				}
				break;

			case 4: // dismiss all popups
				dismissAllPopups();
				break;

			case 5: // set message data label text
				if (messageDataLabel != null) {
					// The label text comes from the message bundle under the key "data".
					String sendTime = msg.getData().getString("data");
					messageDataLabel.setText(sendTime);
				}
				break;

			case 6: // fb connection
				// The request listener is bound to this activity, with nothing to do in actionFB.
				AppManager.getInstance().getApi().fbConnect(mActivity, new ActivityRequestListener((IApplicationActivity) mActivity, true) {

					@Override
					protected void actionFB() {
						// nothing to do here for now.
					}
				}, false);
				break;

			default:
				break;
			}
		}
	}
}
