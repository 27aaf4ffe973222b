/*
 * Base Android activity that turns protocol data objects and connection failures into a queue of
 * dialogs and a shared loading spinner. Protocol, HTTP and timer callbacks reach the dialogs only
 * by posting messages to one Handler. That Handler queues popups, starts text downloads for popups
 * whose body comes from a URL, and shows the head of the queue once it is ready. Dismissing the
 * shown dialog removes it from the queue and requests the next, so popups appear one at a time in
 * arrival order. Lifecycle methods subscribe to the protocol while resumed, hide or re-show
 * dialogs around pauses, and persist unshown popups across instance-state saves.
 */
package com.telletia.infra.application;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import com.telletia.infra.R;
import com.telletia.infra.conn.HttpDataBundle;
import com.telletia.infra.conn.HttpDataConnector;
import com.telletia.infra.conn.IHttpDataListener;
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
import com.telletia.infra.protocol.dataobjects.ServerErrorGenData;
import com.telletia.infra.protocol.dataobjects.ServerPopupGenData;
import com.telletia.infra.screens.IApplicationActivity;
import com.telletia.infra.ui.components.PopUpData;
import com.telletia.infra.utils.DataStoredGenManager;
import com.telletia.infra.utils.MyLog;

import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Subclasses pass their manager and whether they are the main menu; that flag changes how
 * UnSupported server errors and main-menu moves are handled.
 */
public abstract class ApplicationGenActivity extends Activity implements IApplicationActivity, IProtocolListener, IHttpDataListener
{
	
	/**
	 * Boolean intent extra; when true the activity finishes itself in onCreate or onNewIntent.
	 */
	public static final String FLAG_TO_FINISH = "Finish";
	public static final int DIALOG_PROGRESS = 1;
	
	/**
	 * Message codes for ActivityHandler.handleMessage; each value selects one case and they must
	 * stay distinct.
	 */
	public static final int HANDLER_MSG_STOP_LOADING = 0;
	public static final int HANDLER_MSG_START_LOADING = 1;
	public static final int HANDLER_MSG_DISPATCH_POPUP = 2;
	public static final int HANDLER_MSG_SHOW_POPUP = 3;
	   public static final int HANDLER_MSG_DISMISS_ALL_POPUPS = 4;
	public static final int HANDLER_MSG_MESSAGE_DATA_LABEL = 5;
	public static final int HANDLER_MSG_FB_CONNECT_DIALOG = 6;
	   
	/**
	 * Used both as the HTTP data id and as the extra key holding the PopUpData, so
	 * httpDataReceiver can tell which popup a download belongs to.
	 */
	protected static final String HTTP_DATA_TYPE_TEXT = "Text";
	   
	/**
	 * Database key under which queued popups are stored in onSaveInstanceState and popped in
	 * onLoadSavedState.
	 */
	protected static final String KEY_POPUPS = "Popups";
	   
	/**
	 * Bundle key read by HANDLER_MSG_MESSAGE_DATA_LABEL for the label text.
	 */
	public static final String HANDLER_KEY_DATA = "data";

	private AppGenManager appManager;

	private boolean isMainMenuActivity;
	protected Handler mActivityHandler;
	
	/**
	 * True from onPause until the next onResume; while set, dialogs are created but not shown, the
	 * queue does not advance, and loading requests are deferred.
	 */
	private boolean isStopped = false;

	/**
	 * Set by setGameLoading and cleared by protocolProblem.
	 */
	protected boolean requestTable; 

	/**
	 * Identity-keyed so each popup is matched by reference rather than equals; holds the timeout
	 * timer for popups waiting on URL text, removed and cancelled when the text arrives.
	 */
	private final Map<PopUpData, Timer> httpTimers = Collections.synchronizedMap(new IdentityHashMap<PopUpData, Timer>());

	/**
	 * Index 0 is the popup being shown or the next to show; an entry stays until its dialog is
	 * dismissed.
	 */
	List<PopUpData> popupQueue;

	/**
	 * Dialog for the head of the queue; kept while paused so onResume can show it again, and null
	 * once the queue is exhausted.
	 */
	private Dialog popup;
	
	Activity mActivity;

	protected ProgressDialog mProgressDialog;

	/**
	 * Set when a loading request arrives while stopped, so onResume can replay it with the default
	 * text.
	 */
	boolean shouldStartLoadingOnResume = false;

	/**
	 * Updated by HANDLER_MSG_MESSAGE_DATA_LABEL only when non-null; this class never assigns it.
	 */
	TextView messageDataLabel;
   

	public ApplicationGenActivity(AppGenManager appManager, boolean isMainMenuActivity)
	{
		this.appManager = appManager;
		this.isMainMenuActivity = isMainMenuActivity;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The queue and handler are created before anything can post or restore popups; if the
		// finish flag is set, no further initialisation happens.
		mActivity = this;
		AppGenManager.currentActivity = this;
		popupQueue = new LinkedList<PopUpData>();
		mActivityHandler = new ActivityHandler();
		if (!checkIntentFinishFlag(getIntent()))
		{
			checkDataInit();
			if (savedInstanceState != null)
			{
				onLoadSavedState();
			}
		}
	}

	protected abstract void checkDataInit();

	@Override
	protected void onResume()
	{
		super.onResume();
		setBackScreenButton();
		setMessageDataLabel();
		
		// Protocol callbacks are received only while resumed; onPause unsubscribes.
		appManager.getApi().subscribeListener(this);
		
		AppGenManager.currentActivity = this;
		isStopped = false;
		// A dialog hidden in onPause is shown again; otherwise popups that were queued while
		// stopped are started.
		if (popup != null)
		{
			popup.show();
		}
		else if (!popupQueue.isEmpty())
		{
			mActivityHandler.sendEmptyMessage(HANDLER_MSG_SHOW_POPUP);
		}

		// Replays a spinner request deferred while stopped; the original message text was not
		// kept, so the default translation is used.
		if (shouldStartLoadingOnResume)
		{
			startLoading(null);
		}
		shouldStartLoadingOnResume = false;
		HttpDataConnector.getInstance().changeConnectorState();
	}

	protected abstract void setBackScreenButton();

	protected abstract void setMessageDataLabel();

	

	@Override
	protected void onPause()
	{
		super.onPause();
		appManager.getApi().unSubscribeListener(this);
		isStopped = true;
		// A hidden dialog does not fire its dismiss listener, so pausing keeps the queue intact.
		// When finishing, isStopped is already true, so dismissAllPopups would skip the dismiss;
		// the explicit dismiss above it is what closes the dialog.
		if (isFinishing())
		{
			if (mProgressDialog != null)
			{
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
			if (popup != null)
			{
				popup.dismiss();
			}
			dismissAllPopups();
		}
		else
		{
			// Posted, so the spinner hides after this method returns.
			stopLoading();
			if (popup != null)
			{
				popup.hide();
			}
		}
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		// Only the activity still registered as current deactivates protocol data; if a newer
		// activity has already registered, it is left active.
		if (AppGenManager.currentActivity != this)
		{
			// a new activity is on so don't change the connector status
			MyLog.printLog(this, "a new Activity is on");
		}
		else
		{
			appManager.getApi().setActivateProtocolData(false);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// wasShown is reset so SHOW_POPUP, which skips entries already marked shown, will display
		// the restored head again.
		if (!popupQueue.isEmpty())
		{
			PopUpData[] popups = new PopUpData[popupQueue.size()];
			popupQueue.toArray(popups);
			for (PopUpData popUpData : popups)
			{
				popUpData.wasShown = false;
			}
			appManager.getDB().putDataByObjectsKey(this, KEY_POPUPS, popups);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onRestoreInstanceState(android.os.Bundle)
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		onLoadSavedState();
	}

	private void onLoadSavedState()
	{
		// Restored entries are marked downloaded so SHOW_POPUP displays them without fetching URL
		// text again.
		PopUpData[] tempQueue = (PopUpData[]) appManager.getDB().popDataByObjectsKey(this, KEY_POPUPS);
		if (tempQueue != null)
		{
			for (PopUpData popUpData : tempQueue)
			{
				popUpData.downloaded = true;
				popupQueue.add(popUpData);
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		checkIntentFinishFlag(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Every activity result is forwarded to the Facebook authorize callback.
		appManager.getApi().getFacebook().authorizeCallback(requestCode, resultCode, data);

	}

	private boolean checkIntentFinishFlag(Intent intent)
	{
		// Returns true after calling finish, which tells onCreate to skip data initialisation.
		boolean isFinish = intent.getBooleanExtra(FLAG_TO_FINISH, false);
		if (isFinish)
		{
			MyLog.printLog(this, "onCreate FLAG_TO_FINISH");
			finish();
			return true;
		}
		return false;
	}

	@Override
	public void startRequest(boolean isSyncronic, String message)
	{
		// Only synchronous requests show the spinner.
		if (isSyncronic)
			startLoading(message);
	}

	@Override
	public void stopRequest()
	{
		stopLoading();
	}

	@Override
	public void startLoading(String message)
	{
		Message msg = new Message();
		// A null message falls back to the translated default loading text.
		msg.obj = ((message != null) ? message : appManager.getDB().getTranslation("LOADING_DIALOG_TEXT"));
		msg.what = HANDLER_MSG_START_LOADING;
		mActivityHandler.sendMessage(msg);
	}

	@Override
	public void stopLoading()
	{
		mActivityHandler.sendEmptyMessage(HANDLER_MSG_STOP_LOADING);
	}

	@Override
	public void setGameLoading(boolean isLoading)
	{
		requestTable = isLoading;
	}

	@Override
	public void showPopUp(
			final String title, final String message, final String textFromUrl,
			final String btnPositive, final Action actPositive,
			final String btnNegative, final Action actNegative)
	{
		// Type 0 selects the standard AlertDialog path in executeShowPopUp.
		this.showPopUp(
				title, message, textFromUrl,
				btnPositive, actPositive,
				btnNegative, actNegative, 0);

	}

	public void showPopUp(
			final String title, final String message, final String textFromUrl,
			final String btnPositive, final Action actPositive,
			final String btnNegative, final Action actNegative, int popUpType)
	{

	   	// The caller's actions are wrapped so that a null action becomes a no-op; both wrappers
	   	// return false from runAction.
	   	Action positive = new Action(false)
		{
			@Override
			protected boolean runAction()
			{
			    if (actPositive != null)
                {
                    actPositive.activate();
                }
				return false;
			}
		};
		
		Action negative = new Action(false)
		{
			@Override
			protected boolean runAction()
			{
			    if (actNegative != null)
                {
                    actNegative.activate();
                }
				return false;
			}
		};

		
		String positiveText = btnPositive;
		// With no buttons at all, a translated OK button is supplied, since the dialog is not
		// cancelable and could not otherwise be closed.
		if (btnPositive == null && btnNegative == null) // only close button
														// just pop up
		{
			positiveText = appManager.getDB().getTranslation("BUTTON_OK");
		}
		
	
		PopUpData rpcPopup = new PopUpData(
				title, message, textFromUrl,
				positiveText, positive,
				btnNegative, negative, popUpType);
		
		// Posted rather than shown directly, so every queue change happens on the handler's
		// thread, the one that ran onCreate.
		Message msg = new Message();
		msg.what = HANDLER_MSG_DISPATCH_POPUP;
		msg.obj = rpcPopup;
		mActivityHandler.sendMessage(msg);
	}

	private void executeShowPopUp(final PopUpData popupData)
	{
		// Marked first so a later SHOW_POPUP for the same head does not build a second dialog.
		popupData.wasShown = true;
		// Type 0 builds an AlertDialog here; any other type gets its dialog from the subclass.
		if (popupData.popupType == 0 )
		{
			AlertDialog.Builder popupBuilder = new AlertDialog.Builder(this);
			if (popupData.popUpTitle != null)
			{
				popupBuilder.setTitle(popupData.popUpTitle);
			}
			if (popupData.popUpMessage != null)
			{
				// The message goes into a custom layout with web URLs turned into clickable links.
				View view = View.inflate(this, R.layout.custom_dialog, null);
				TextView tvMessage = (TextView) view.findViewById(R.id.message);
				SpannableString spanText = new SpannableString(popupData.popUpMessage);
				Linkify.addLinks(spanText, Linkify.WEB_URLS);
				tvMessage.setText(spanText);
				tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
				
				popupBuilder.setView(view);
			}
			if (popupData.popUpBtnPositive != null)
			{
				popupBuilder.setPositiveButton(popupData.popUpBtnPositive, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int whichButton)
					{
						if (popupData.popUpActPositive != null)
						{
							popupData.popUpActPositive.activate();
						}
					}
				});
			}
			if (popupData.popUpBtnNegative != null)
			{
				popupBuilder.setNegativeButton(popupData.popUpBtnNegative, new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int whichButton)
					{
						if (popupData.popUpActNegative != null)
						{
							popupData.popUpActNegative.activate();
						}
					}
				});
			}

			// Not cancelable, so only a button closes it, and each close fires ShowNextPopUp.
			popupBuilder.setCancelable(false);
			try
			{
				popup = popupBuilder.create();
				// While stopped the dialog is created but not shown; onResume shows it.
				if (!isStopped)
					popup.show();
			}
			catch (Exception e)
			{
				MyLog.printException(this, e);
			}
			
		} else {
			popup = getPopupSpecialDialog(popupData);
			popup.show();		}

		// The dismiss listener is what advances the queue to the next popup.
		if (popup != null)
		{
			popup.setOnDismissListener(new ShowNextPopUp());
		}
	}		

	protected abstract Dialog getPopupSpecialDialog(PopUpData popupData);
	
	private void dismissAllPopups() {
		      // Clearing the queue first means ShowNextPopUp finds it empty on this dismiss and
		      // does not request another popup.
		      popupQueue.clear();
		      if (popup != null && !isStopped)
		      {
		         popup.dismiss();
		      }
		      popup = null;
	 }

	 
	/**
	 * Created with no explicit Looper in onCreate, so it runs messages on that thread, one at a
	 * time in post order.
	 */
	private class ActivityHandler
	extends Handler
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
	        boolean wasEmpty;
			int what = msg.what;
			switch (what)
			{
			case HANDLER_MSG_STOP_LOADING:
				if (mProgressDialog != null)
				{
					// Hidden rather than dismissed so START_LOADING can reuse the same
					// ProgressDialog.
					mProgressDialog.hide();
				}
				// Clearing the flag lets a stop that follows a deferred start cancel the replay in
				// onResume.
				shouldStartLoadingOnResume = false;
				break;
			case HANDLER_MSG_START_LOADING:

				if (!isStopped)
				{
					if(mProgressDialog == null){
						mProgressDialog = new ProgressDialog(mActivity);
						mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						mProgressDialog.setCancelable(true);
					}

					mProgressDialog.show();

					if (mProgressDialog != null && msg.obj != null) {
						mProgressDialog.setMessage((CharSequence) msg.obj);
					}
				}
				else
				{
					MyLog.printLog(mActivity, "try to open dialog when Activity is no longer shown");
					// The start is remembered instead of shown; onResume replays it.
					shouldStartLoadingOnResume = true;
				}
				break;
			case HANDLER_MSG_DISPATCH_POPUP:
				PopUpData popupData = (PopUpData) msg.obj;
		         if (popupData != null)
		         {
		            // Captured before adding: the spinner is started only when this popup is the
		            // only one queued.
		            wasEmpty = popupQueue.isEmpty();
		            popupQueue.add(popupData);

					// A popup without a URL is announced at once and shows if it is at the head.
					if (popupData.popUpTextUrl == null) { // no http request for
															// text from url so
															// just pop up
						mActivityHandler.sendEmptyMessage(HANDLER_MSG_SHOW_POPUP);
					}
					else {
						if (wasEmpty) { // only if there are no other http
										// waiters
							startLoading(null);
						}
						// Kept false so SHOW_POPUP skips it until the text arrives or its timer
						// fires.
						popupData.downloaded = false;
						HttpDataBundle hdb = new HttpDataBundle();
						hdb.addURL(popupData.popUpTextUrl);
						hdb.addExtra(HTTP_DATA_TYPE_TEXT, popupData);
						hdb.addListener((IHttpDataListener) mActivity);
						hdb.addDataId(HTTP_DATA_TYPE_TEXT);
						HttpDataConnector.getInstance().send(hdb, true);
						Timer httpTimer = new Timer();
						httpTimers.put(popupData, httpTimer);
						// After 5000 ms, HttpTimerTask shows the popup with whatever message it
						// already had.
						httpTimer.schedule(new HttpTimerTask(popupData), 5000);
					}
				}
				break;
		      case HANDLER_MSG_SHOW_POPUP:
		         // While stopped, popup is kept so onResume can re-show it, or re-send SHOW_POPUP
		         // if none was shown and the queue still holds entries.
		         if (isStopped)
		         {
		            MyLog.printLog(this, "activity stopped, popup is handled on resume");
		         }
		         else if (popupQueue.isEmpty())
		         {
		            MyLog.printLog(this, "no other popups to display, set popup to null");
		            popup = null;
		         }
		         else
		         {
		            // Only the head is considered. For example, with a queue of A (waiting for URL
		            // text) and B (plain), B waits until A's text arrives or A times out and A is
		            // dismissed.
		            PopUpData firstPopup = popupQueue.get(0);
		            if (!firstPopup.wasShown && firstPopup.downloaded)
		            {
		               executeShowPopUp(firstPopup);
		            }
		         }
		         break;
		      case HANDLER_MSG_DISMISS_ALL_POPUPS:
		    	  dismissAllPopups();
		    	  break;
		      case HANDLER_MSG_MESSAGE_DATA_LABEL:
		         if ( messageDataLabel != null ){
		        	 // Text is read from the message Bundle under HANDLER_KEY_DATA.
		        	 String sendTime = msg.getData().getString(HANDLER_KEY_DATA);
		        	 messageDataLabel.setText(sendTime);
		         }
		         break;
		      case HANDLER_MSG_FB_CONNECT_DIALOG:
		    	  
		    	  // The listener's actionFB does nothing.
		    	  appManager.getApi().fbConnect(mActivity, new ActivityRequestListener((IApplicationActivity)mActivity,true)
		    	{

					@Override
					protected void actionFB()
					{
					}
				});
		          break;
			}
		}
	}
   
   private class ShowNextPopUp implements DialogInterface.OnDismissListener
   {
      @Override
      public void onDismiss(DialogInterface dialog)
      {
         // While stopped the head stays in place, so a dismissal during a pause does not advance
         // the queue.
         if (!isStopped && !popupQueue.isEmpty())
         {
            // Assumes the head is the dialog that was just dismissed.
            popupQueue.remove(0);
            mActivityHandler.sendEmptyMessage(HANDLER_MSG_SHOW_POPUP);
         }
      }
   }
	
	private class HttpTimerTask extends TimerTask {

		PopUpData popupData;

		public HttpTimerTask(PopUpData popupData) {
			this.popupData = popupData;
		}

		@Override
		public void run() {
			// Runs on the Timer's thread when no text has arrived within 5 seconds: it hides the
			// spinner and marks the popup ready, so it displays with its existing message.
			stopLoading();
			popupData.downloaded = true;//makes it displayed in addition
			mActivityHandler.sendEmptyMessage(HANDLER_MSG_SHOW_POPUP);
		}

	}

	@Override
	public boolean dataObjectReceiver(DataObject obj)
	{
		DataStoredGenManager db = appManager.getDB();
		EnumWrapperGen ew = obj.getEWrapper();
		// Returns true for the infra cases handled below, and false for other enum types and
		// unlisted cases.
		if (ew.getType() == EnumWrapperGen.TYPE_ENUM_INFRA)
		{
			EnumWrapperGen.DataTypes genType = (EnumWrapperGen.DataTypes) ew.getEnum();
			switch (genType)
			{
			case SERVER_POPUP:
				ServerPopupGenData spd = (ServerPopupGenData) obj;

				ButtonGenData button1 = null;
				ButtonGenData button2 = null;
				// Only the first two buttons are used: the first becomes positive and the second
				// negative; any others are ignored.
				if (spd.buttons != null)
				{
					for (int i = 0; i < spd.buttons.length; i++)
					{
						switch (i)
						{
						case 0:
							button1 = spd.buttons[i];
							break;
						case 1:
							button2 = spd.buttons[i];
							break;
						}
					}
				}

				// If the server sent no buttons, showPopUp supplies an OK button.
				showPopUp(spd.title, spd.text, spd.url,
						(button1 != null ? button1.text : null), (button1 != null ? button1.getAction(this, appManager) : null),
						(button2 != null ? button2.text : null), (button2 != null ? button2.getAction(this, appManager) : null), spd.popupType);
				return true;
			case SERVER_ERROR:
				// Posted before showPopUp posts its own message, so pending popups are cleared
				// first and the error popup survives.
				mActivityHandler.sendEmptyMessage(HANDLER_MSG_DISMISS_ALL_POPUPS);

				ServerErrorGenData sed = (ServerErrorGenData) obj;

				MyLog.printLog(this, "" + genType + "!!!!");
				ButtonGenData bt1 = null;
				ButtonGenData bt2 = null;
				
				ButtonGenData btnExit = new ButtonGenData(ButtonGenData.ButtonActions.Exit, db.getTranslation("BUTTON_EXIT"), null);
				
				// ReLogin gives Exit only. AssociateLogin gives the subclass button for screen 5
				// plus Exit. UnSupported outside the main menu gives an OK that closes the screen;
				// on the main menu it falls through to default and uses the server's buttons.
				switch (sed.code)
				{
				case ReLogin:
					bt1 = btnExit;
					break;
				case AssociateLogin:
					MyLog.printLog(this, "ASSOCIATE error status message receivied!!!");
					bt1 = getMoveToScreenButton(5);
					bt2 = btnExit;
					break;
				case UnSupported:
					if ( !isMainMenuActivity ){
						bt1 = new ButtonGenData(ButtonGenData.ButtonActions.CloseScreen,
								db.getTranslation("BUTTON_OK"), null);
						break;
					}
				default:
					if (sed.buttons != null)
					{
						for (int i = 0; i < sed.buttons.length; i++)
						{
							switch (i)
							{
							case 0:
								bt1 = sed.buttons[i];
								break;
							case 1:
								bt2 = sed.buttons[i];
								break;
							}
						}
					}
					break;
				}

				showPopUp(
						sed.title, sed.message, sed.url,
						(bt1 != null ? bt1.text : db.getTranslation("BUTTON_OK")), (bt1 != null ? bt1.getAction(this, appManager) : null),
						(bt2 != null ? bt2.text : null), (bt2 != null ? bt2.getAction(this, appManager) : null));
				return true;
			case SERVER_SAVED_DATA:
				setSavedData();
				return true;
			case PONG:
				return true;
			case INTERNAL_INFO_DATA:
				setInfo((InternalInfoData) obj);
				return true;
			case FB_API_CONNECT:
				mActivityHandler.sendEmptyMessage(HANDLER_MSG_FB_CONNECT_DIALOG);
				return true;
			case INTERNAL_MOVE_MAIN_MENU:
				if(isMainMenuActivity)
				{
					MoveToMainMenu mtmm = (MoveToMainMenu)obj;
					// A main-menu activity shows a protocol problem only when the code is not -1
					// and a message is present.
					if(mtmm.protocolProblem != -1 && mtmm.protocolProblemMessage != null)
					{
						this.protocolProblem(mtmm.protocolProblemMessage, mtmm.protocolProblem);
					}
				}
				else
				{
					onMoveToMainMenue(obj);
				}
				return true;
			case LIST_GAME_DOWNLOADS:
				DataObjectList dataList = (DataObjectList)obj;
				checkGameDownloads((DownloadGameData[])dataList.list);
				return true;
			}
		}
		return false;
	}

	public void setInfo(InternalInfoData obj)
	{
	}
	
	protected abstract ButtonGenData getMoveToScreenButton(int screen);
	
	protected abstract void onMoveToMainMenue(DataObject obj);
	
	protected abstract void setSavedData();

	@Override
	public void protocolProblem(String message, int errorCode)
	{
		// Stops the spinner, clears game loading and queues a clear of all popups before the error
		// popup is queued; Exit is always the second button.
		stopLoading();
		setGameLoading(false);
		mActivityHandler.sendEmptyMessage(HANDLER_MSG_DISMISS_ALL_POPUPS);
		ButtonGenData bt1 = null;
		ButtonGenData bt2 = null;
		
		DataStoredGenManager db = appManager.getDB();
		DataStoredGenManager.LoginDetailesStatus loginDetailesStatus = db.getLoginDetailes().getDetailesStatus();
		
		MyLog.printLog(this, "protocolProblem code = " + errorCode + "    loginDetailesStatus = " + loginDetailesStatus );
		
		bt2 = new ButtonGenData(ButtonGenData.ButtonActions.Exit, db.getTranslation("BUTTON_EXIT"), null);

		// Codes: 2 gives the subclass button for screen 1; 6 reconnects and moves to the main
		// menu; 1 resends the last request; 3 gives the subclass button for screen 7; others
		// reconnect. For 6, 1 and default with login status NONE, bt1 stays null, so only Exit
		// shows, because the non-null negative text prevents the OK fallback.
		switch (errorCode)
		{
		case 2:
			MyLog.printLog(this, "login error status message receivied!!!");
			bt1 = getMoveToScreenButton(1);
			break;
		case 6:
			if (db.getLoginDetailes().getDetailesStatus() != DataStoredGenManager.LoginDetailesStatus.NONE)
			{

				bt1 = new ButtonGenData(new Action(false)
				{

					@Override
					protected boolean runAction()
					{
						appManager.getApi().startAPI(2);
						onMoveToMainMenue(null);
						return false;
					}
				}, db.getTranslation("BUTTON_RE_CONNECT"), null);

			}
			break;
		case 1:
			if (db.getLoginDetailes().getDetailesStatus() != DataStoredGenManager.LoginDetailesStatus.NONE)
			{

				bt1 = new ButtonGenData(
						new Action(false)
						{
							@Override
							protected boolean runAction()
							{
								appManager.getApi().resendLast();
								return false;
							}
						}, db.getTranslation("BUTTON_RE_SEND"), Integer.toString(errorCode));
			}
			break;
		case 3:
			bt1 = getMoveToScreenButton(7);
			break;
		default:
			if (db.getLoginDetailes().getDetailesStatus() != DataStoredGenManager.LoginDetailesStatus.NONE)
			{

				bt1 = new ButtonGenData(new Action(false)
				{
					@Override
					protected boolean runAction()
					{
						appManager.getApi().startAPI(2);
						return false;
					}
				}, db.getTranslation("BUTTON_RE_CONNECT"), null);
			}
			break;
		}

		showPopUp(null, message, null,
				(bt1 != null ? bt1.text : null), (bt1 != null ? bt1.getAction(this, appManager) : null),
				(bt2 != null ? bt2.text : null), (bt2 != null ? bt2.getAction(this, appManager) : null));
	}

	private void checkGameDownloads(DownloadGameData[] checkDownloadGames)
	{
		// Installation is tested by looking up package info. Installed apps are always reported
		// with isExists true; a missing app is reported with isExists false only when notifyAnyway
		// is set.
		final PackageManager pm = mActivity.getPackageManager();
		DownloadGameData download;
		ArrayList<DownloadGameData> gamesForNotify = new ArrayList<DownloadGameData>();
		for (int i = 0; i < checkDownloadGames.length; i++)
		{
			download = checkDownloadGames[i];
			try
			{
				pm.getPackageInfo(download.applicationId, 0);
					download.isExists = true;
					gamesForNotify.add(download);
			}
			catch (PackageManager.NameNotFoundException e)
			{
				//not exist so send only if ask to
				if (download.notifyAnyway)
				{
					download.isExists = false;
					gamesForNotify.add(download);
				}
			}
		}
		appManager.getApi().downloadGamesStatus(gamesForNotify);
	}


	@Override
	public void httpDataReceiver(DataInputStream dis, HttpDataBundle data)
	{

		// Only text downloads are handled. Text arriving after the timeout is ignored because the
		// popup is already marked downloaded.
		if (HTTP_DATA_TYPE_TEXT.equals(data.getDataId()))
		{
			PopUpData popupData = (PopUpData) data.getExtra(HTTP_DATA_TYPE_TEXT);
			if (!popupData.downloaded)
			{
				try
				{
					// Reads the bytes available at that moment in one read and decodes them with
					// the platform default charset.
					byte[] buffer = new byte[dis.available()];
					dis.read(buffer);
					String str = new String(buffer);
					// Cancelling the timer stops HttpTimerTask from firing after the text has been
					// applied.
					Timer popupTimer = httpTimers.remove(popupData);
					if (popupTimer != null) {
						popupTimer.cancel();
					}
					popupData.popUpMessage = str;
					popupData.downloaded = true;
					mActivityHandler.sendEmptyMessage(HANDLER_MSG_SHOW_POPUP);
					stopLoading();
				}
				catch (Exception e)
				{
					MyLog.printException(this, e);
				}
			}
		}
	}
	
}
