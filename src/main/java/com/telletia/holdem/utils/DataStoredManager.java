/*
 * Holds the app's stored data, which DataStoredGenManager opens under the Telletia name and
 * StoredData table, seeded from the default_translation resource. It adds side effects that keep
 * the home screen widget and other services in step. The first init call, while no context is held
 * yet, copies the stored sound, vibration and notification settings into their runtime flags and
 * connects to Tapjoy. Changes to the conversation count and to login details are passed on to
 * WidgetService. Client name and statistics key come from app resources.
 */
package com.telletia.holdem.utils;

import android.content.Context;

import com.telletia.holdem.application.AppManager;
import com.telletia.holdem.protocol.dataobjects.GameSettingsData;
import com.telletia.holdem.widget.WidgetService;
import com.telletia.infra.R;
import com.telletia.infra.utils.DataStoredGenManager;
import com.telletia.infra.utils.MyLog;
import com.telletia.infra.utils.SoundManager;
import com.tapjoy.TapjoyConnect;

public class DataStoredManager extends DataStoredGenManager
{
	public static final String DATABASE_NAME = "Telletia";
	public static final String TABLE_NAME = "StoredData";
	
	/**
	 * Both version numbers, with the "rpc" string, are passed unchanged to the base constructor.
	 */
	public static final int DATABASE_VERSION = 413;
	public static final int MIN_APPLICATION_DATABASE_VERSION = 405;
	
	public DataStoredManager(AppManager app)
	{
		super(app, DATABASE_VERSION , MIN_APPLICATION_DATABASE_VERSION, "rpc");
	}
	
	@Override
	public boolean init(Context ctx)
	{
		// Must be captured before initDb, since the code below relies on initDb having set
		// mContext; the flag lets the block run only on the first init.
		boolean mContextWasNull = mContext == null;
		boolean retVal = super.initDb(ctx, DATABASE_NAME, TABLE_NAME, R.raw.default_translation);  

		if(mContextWasNull)
		{
			// First initialization: apply stored settings and connect to Tapjoy
			SoundManager.setSoundEnabled(isSoundEnabled());
			// Each setter takes the value just read from storage, so vibration and notifications
			// write their own stored byte back unchanged while setting the runtime flag.
			AppUtils.setVibrationEnabled(isVibrationEnabled(), this);
			AppUtils.setNotificationsEnabled(isNotificationsEnabled(), this);
			
			// Tapjoy's app id and secret key are read from string resources through the context
			// initDb stored.
			TapjoyConnect.requestTapjoyConnect(ctx, mContext.getResources().getString(R.attr.TAPJOY_APP_ID), 
					mContext.getResources().getString(R.attr.TAPJOY_APP_SECRET_KEY));
		}
		
		// The result of initDb is returned whether or not the first-time block ran.
		return retVal;
	}

	@Override
	public GameSettingsData getGameSettingsData()
	{
		// The base class keeps the field under a wider type; this cast assumes it holds a
		// GameSettingsData.
		return (GameSettingsData) this.gameSettingsData;
	}

	@Override
	public String getClientName()
	{
		String clientName = "";

		try 
		{
			clientName = mContext.getResources().getString(R.attr.CLIENT_NAME);
		}
		catch (Exception e) 
		{
			// A missing resource or other failure is logged, and the empty name is returned
			// instead.
			MyLog.printException(this, e);
		}

		return clientName;
	}
	
	@Override
	public void setNewConversationsCount(int newConversationsCount) 
	{
		super.setNewConversationsCount(newConversationsCount);
		// The widget is given the count read back through the getter after the base class stored
		// it, not the raw argument.
		WidgetService.updateNewConversationCount(getNewConversationsCount());
	}
	
	
	@Override
	public void saveLoginDetails(String loginName , String loginPass , int loginMethod , String loginFbUid, String accountId) 
	{
		super.saveLoginDetails(loginName, loginPass, loginMethod, loginFbUid, accountId);
		// The values are read from loginDetailes after the base call, so they reflect what was
		// just saved.
		int widgetLoginType = loginDetailes.getLoginMethod();
		String widgetLoginId = loginDetailes.getLoginAccountId();
		
		// 0 = regular login, 1 = Facebook login
		if(widgetLoginType == 0)
		{
			// For example, a regular login saved with a name and an account id resets the widget's
			// login, while one missing either leaves the widget untouched.
			if(loginDetailes.getLoginName() != null && widgetLoginId != null)
				WidgetService.resetLoginDetails();
		}
		else if(widgetLoginType == 1)
		{
			// Any login method other than 0 or 1 never resets the widget.
			if(loginDetailes.getLoginFbUid() != null && widgetLoginId != null)
				WidgetService.resetLoginDetails();
		}
	}

	@Override
	public void deleteLoginDetailes() {
		super.deleteLoginDetailes();
		// The widget is reset only after the base class has removed the stored login.
		WidgetService.resetWidget();
	}
	
	@Override
	public String getStatisticsProjectKey() 
	{
		// Dereferences mContext without a null check, so it needs init to have run first.
		String statsPorjectKey = mContext.getResources().getString(R.attr.STATISTICS_PROJECT_KEY);
		MyLog.printLog(this, "getStatisticsProjectKey="+statsPorjectKey);
		return statsPorjectKey;
	}
}
