/*
 * Wraps the advertiser request calls. The constructor takes an Activity and sets up stored
 * preferences, the shared application context and listener, logging and the external tracking
 * handler. appWasRun and actionTaken then send requests through launchServerOperation, which reads
 * the context the constructor stored, so construction must come first. Each request uses a fresh
 * AdvertiserRequestManager, and failures are logged instead of being thrown to the caller.
 */
package com.nativex.advertiser;

import android.app.Activity;

import com.nativex.common.ExternalTrackingManager;
import com.nativex.common.Log;
import com.nativex.common.StatsDManager;

public class AdvertiserSDK {
	
	public enum OperationType {
		ACTION_TAKEN,
		APP_WAS_RUN,
		APP_WAS_RUN_V2
	}
	
	public AdvertiserSDK(Activity activity, boolean enableDebugOutput, AdvertiserListener compatibilityListener) {
		android.util.Log.i("nativeX", "Using NativeX AdvertiserSDK version 4.3.1");
		if(activity == null){
			Log.d("Context cannot be null in the Advertiser constructor.");
		}
		SharedPreferenceManager.initialize(activity);
		AdvertiserSharedData.setContext(activity.getApplicationContext());
		AdvertiserSharedData.setListener(compatibilityListener);
		enableLogging(enableDebugOutput);
		ExternalTrackingManager.createHandler(activity);
	}
	
	public AdvertiserSDK(Activity activity, boolean debugOutput) {
		this(activity, debugOutput, null);
	}
	
	public AdvertiserSDK(Activity activity){
		this(activity, Log.isLogging(), null);
	}
	
	private AdvertiserRequestManager createAdvertiser(){
		return new AdvertiserRequestManager();
	}
	
	/**
	 * Replaces the listener in AdvertiserSharedData, the same slot the constructor filled, and
	 * returns this so calls can be chained.
	 */
	public AdvertiserSDK setAdvertiserListener(AdvertiserListener compatibilityListener){
		AdvertiserSharedData.setListener(compatibilityListener);
		return this;
	}
		
	/**
	 * Sends nothing when there is no network connection or the id is negative; an id of zero or
	 * more is sent, so id 0 still runs the chosen request. Exceptions raised inside are caught and
	 * logged here.
	 */
	private void launchServerOperation(int gameId, OperationType operation){
		try {
			NetworkConnectionManager ncm = NetworkConnectionManager.getInstance(AdvertiserSharedData.getContext());
			
			if(ncm.isConnected()){
				
				if(gameId >= 0){
					
					switch(operation) {
					case ACTION_TAKEN:
						createAdvertiser().actionTaken(gameId);
						Log.i("Action ID: " + gameId);
						break;
					case APP_WAS_RUN_V2:
						createAdvertiser().appWasRunV2(gameId);
						Log.i("Application ID: " + gameId);
						break;
					// APP_WAS_RUN goes to the same appWasRunV2 request as APP_WAS_RUN_V2.
					case APP_WAS_RUN:
						createAdvertiser().appWasRunV2(gameId);
						Log.i("Application ID: " + gameId);
						break;
					}
					
				} else {
					Log.e("Invalid ApplicationId or ActionId: id must be a positive value. "+gameId);
				}
			} else {
				Log.i("Internet Connection Status: No Internet Connection.");
			}
			
		} catch (Exception e) {
			Log.e("Unexpected exception in module appWasRun: " + e);
		}
	}
	
	
	public void appWasRun(int applicationID){
		Log.d("AppWasRun clicked");
		
		try {
			
			launchServerOperation(applicationID, OperationType.APP_WAS_RUN_V2);
				
		} catch (Exception e) {
			Log.e("There was an unexpected error in the AppWasRun operation and was intercepted at the top level.");
		}
	}
	
	public void actionTaken(int actionID) {
		
		try {
			
			launchServerOperation(actionID, OperationType.ACTION_TAKEN);
			
		} catch (Exception e) {
			Log.e("There was an unexpected error in the ActionTaken operation and was intercepted at the top level.");
		}
		
	}
	
	public AdvertiserSDK enableLogging(boolean flag){
		Log.enableLogging(flag);
		return this;
	}
	
	/**
	 * Releases only the tracking and StatsD managers; the stored preferences, context and listener
	 * are left in place.
	 */
	public void release(){
		ExternalTrackingManager.release();
		StatsDManager.release();
	}

}
