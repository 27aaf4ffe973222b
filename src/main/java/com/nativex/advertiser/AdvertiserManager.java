/*
 * Static facade over one shared AdvertiserSDK. initialize creates the shared instance if needed
 * and builds the SDK from an Activity; after that, setAdvertiserListener, appWasRun and
 * actionTaken forward to it. Each forwarding call first makes sure an instance exists, then throws
 * IllegalStateException unless initialize has completed. release tears the SDK down and drops the
 * instance, so initialize must be called again before further use.
 */
package com.nativex.advertiser;

import android.app.Activity;

import com.nativex.common.Log;

public class AdvertiserManager {
	
	private boolean initialized = false;
	private AdvertiserSDK advertiser;
	private static AdvertiserManager instance = null;
	
	/**
	 * The constructor registers itself as the shared instance, and checkInstance relies on this
	 * instead of assigning the result of new.
	 */
	protected AdvertiserManager(){
		instance = this;
	}
	
	protected static void checkInstance(){
		if(instance == null){
			new AdvertiserManager();
		}
	}
	
	protected static void checkInitialized(){
		if(instance == null || !instance.initialized){
			throw new IllegalStateException("AdvertiserManager not initialized. Please call initialize() to do so.");
		}
	}
	
	public static void initialize(Activity activity){
		initialize(activity, Log.isLogging(), null);
	}
	
	public static void initialize(Activity activity, boolean enableLogging){
		initialize(activity, enableLogging, null);
	}
	
	public static void initialize(Activity activity, AdvertiserListener compatibilityListener){
		initialize(activity, Log.isLogging(), compatibilityListener);
	}
	
	public static void initialize(Activity activity, boolean enableLogging, AdvertiserListener compatibilityListener){
		checkInstance();
		instance._initialize(activity, enableLogging, compatibilityListener);
	}
	
	/**
	 * A null Activity throws before anything is assigned, so any earlier SDK and the initialized
	 * flag stay as they were.
	 */
	private void _initialize(Activity activity, boolean enableLogging, AdvertiserListener compatibilityListener){
		if(activity == null){
			throw new NullPointerException("AdvertiserManager: Initialization failed (Activity is null)");
		}
		advertiser = new AdvertiserSDK(activity, enableLogging, compatibilityListener);
		initialized = true;
	}
	
	public static void setAdvertiserListener(AdvertiserListener listener){
		checkInstance();
		checkInitialized();
		instance.advertiser.setAdvertiserListener(listener);
	}
	
	public static void appWasRun(int productID){
		checkInstance();
		checkInitialized();
		instance.advertiser.appWasRun(productID);
	}

	public static void enableLogging(boolean enable) {
		Log.enableLogging(enable);
	}

	public static void actionTaken(int productID){
		checkInstance();
		checkInitialized();
		instance.advertiser.actionTaken(productID);
	}
	
	public static void release() {
		
		if(instance != null) {
			if(instance.advertiser != null) {
				instance.advertiser.release();
			}
			
			// After this, a forwarding call such as appWasRun makes a fresh uninitialized instance
			// in checkInstance, and checkInitialized then throws IllegalStateException.
			instance = null;
		}
	}

}
