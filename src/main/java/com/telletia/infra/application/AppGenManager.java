package com.telletia.infra.application;

import android.app.Activity;
import android.content.Intent;

import com.telletia.infra.events.EventDispatcher;
import com.telletia.infra.protocol.ApplicationGenAPI;
import com.telletia.infra.protocol.IProtocolListener;
import com.telletia.infra.protocol.IProtocolListenerable;
import com.telletia.infra.protocol.dataobjects.DataObject;
import com.telletia.infra.ui.manager.BmpResourceManager;
import com.telletia.infra.utils.DataStoredGenManager;
import com.telletia.infra.utils.MyLog;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;

public abstract class AppGenManager extends EventDispatcher
{

	protected static AppGenManager instance;

	/** Starts the given intent from the starter activity. */
	public void setActivity(Activity starter, Intent intent, IProtocolListener unSubscribeListener, IProtocolListenerable protocolListenerable,
			DataObject forwardData, boolean isFinish, boolean isForResulet, int requestCode)
	{

		// Unsubscribing needs both the listener and its holder; if either is null nothing is
		// removed.
		if(unSubscribeListener != null && protocolListenerable != null)
		{
			// UnSubscribe from previous protocol
			protocolListenerable.unSubscribeListener(unSubscribeListener);
		}
		// forwardData is queued on protocolListenerable, so a non-null forwardData needs a
		// non-null protocolListenerable.
		if(forwardData != null)
		{
			// add a data object to the queue.
			protocolListenerable.addForwardDataObject(forwardData);
		}

		// requestCode is used only when isForResulet is true.
		if (isForResulet)
			starter.startActivityForResult(intent, requestCode);
		else
			starter.startActivity(intent);
		// The new activity is always started before the starter is finished.
		if(isFinish)
		{
			starter.finish();
		}
	}

	/** On dispose, when leave phase. */
	public void onDispose()
	{
		// Kills the process after releasing resources.
		onDispose(true);
	}


	/** On dispose, when leave phase. */
	public void onDispose(boolean kill)
	{
		MyLog.printLog("AppGenManager", "onDispose!!!!!");
		BmpResourceManager.getInstance().dispose();
		System.gc();
		// When kill is true the whole process ends here, so no code after this call runs.
		if(kill)
		{
			int pid = android.os.Process.myPid();//Retrieve the process ID when killing our instance
			android.os.Process.killProcess(pid);//give the apoptosis signal    
		}
	}


	/**
	 * A missing setting means enabled; otherwise Boolean.parseBoolean decides, so only a
	 * case-insensitive "true" keeps it on and any other text, such as "no", disables it.
	 */
	private boolean isStatsEventEnabled(String statsKey)
	{
		//Checks for an extra game data param containing "true" or "false"

		String enabled = getDB().getGameSettingsData().getExtraGameSettings(statsKey);

		return enabled != null ? Boolean.parseBoolean(enabled) : true;
	}

	/**
	 * class key for stats.
	 * screen class name followed by _ then the event action in unscorebored
	 * like lobby_close.
	 * @param screen Screen that called the event.
	 * @param eventType event type, used for final key as screen_event.
	 * @param keyValParams - strings with key=value. used for sending params to Flurry.
	 */
	public final void statsEvent(Object screen, String eventType, String... keyValParams)
	{
		// Nothing is recorded unless a statistics key is set.
		if(DataStoredGenManager.STATISTIC_APP_KEY != null)
		{
			String eventKey = eventType;

			if(screen != null)
			{
				// Example: a screen of class LobbyScreen with eventType "close" gives
				// "LobbyScreen_close", with a null eventType just "LobbyScreen". With no screen
				// the key is eventType itself.
				String s = (eventType != null ? "_" + eventType : "");
				eventKey = screen.getClass().getSimpleName() + s;
			}

			//check if the event is specified as enabled/disabled
			if(!isStatsEventEnabled(eventKey)) {
				MyLog.printLog(this, "STATS - " + eventKey	+ " => DISABLED.");
				return;
			}

			HashMap<String, String> statsParams = null;
			if(keyValParams != null && keyValParams.length > 0){
				statsParams = new HashMap<String, String>();
				for (String pair : keyValParams) {
					// Only the first '=' splits, so "a=b=c" gives key "a" and value "b=c".
					int equalPos = pair.indexOf("=");
					if(equalPos < 0)
						throw new IllegalArgumentException("malformed argumnet param structure key = value. '=' not found.");
					String key = pair.substring(0, equalPos);
					// A pair without '=' or a repeated key throws IllegalArgumentException before
					// anything is sent.
					if( statsParams.containsKey(key) )
						throw new IllegalArgumentException("double key ["+key+"] - not allowed.");
					String val = pair.substring(equalPos + 1);
					statsParams.put(key, val);
				}
			}

			// statsParams stays null when no pairs are given.
			FlurryAgent.onEvent(eventKey, statsParams);
		}
	}

	public final void statsEvent(Object screen, String eventType)
	{
		// The cast picks the varargs overload with a null array, which is treated as no params.
		statsEvent(screen, eventType, (String[]) null);
	}

	/**
	 * @param errorClass  class that throw the error, like error handler in UI class.
	 * send null if no class that throw this error.
	 */
	public final void statsError(String errorId, String message, Object errorClass)
	{
		// Only the simple class name is sent, or null when errorClass is null.
		String errorCls = errorClass != null ? errorClass.getClass().getSimpleName() : null;
		FlurryAgent.onError(errorId, message, errorCls);
	}


	public static AppGenManager getTestInstance()
	{
		return instance;
	}


	public abstract void exitApp(Activity activity, boolean isFinish);
	public abstract void moveToMainMenu(Activity activity, IProtocolListener unSubscribeListener, boolean isFinish, DataObject forwardData);

	public abstract ApplicationGenAPI getApi();
	public abstract DataStoredGenManager getDB();
}
