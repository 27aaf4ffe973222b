package com.nativex.advertiser;

import android.content.Context;
import android.content.SharedPreferences;

import com.nativex.common.Log;

/**
 * Provides methods for loading and storing values from SharedPreferences.
 * 
 */
public class SharedPreferenceManager {
	
	/**
	 * Static and shared by all instances. The instance methods read it, so initialize must run
	 * first.
	 */
	private static SharedPreferences sharedPreferences;

	
	public static void initialize(Context context) {
		
		// Only the first call after start or release opens the file, and later contexts are
		// ignored.
		if(sharedPreferences == null) {
			sharedPreferences = context.getSharedPreferences("com.nativex.advertiser", Context.MODE_PRIVATE);
		}
		
	}
	
	/**Determines whether or not the application is being run for the first time.
	 * 
	 * @return True if the application is running for the first time.  False if the application is not running
	 * for the first time or the stored value could not be read.
	 */
	protected boolean isFirstRun() {
		// Defaults to true when the key was never written. A stored value of the wrong type gives
		// false instead.
		boolean isFirstRun = true;
		
		try {
			
			isFirstRun = sharedPreferences.getBoolean("FirstRun", true);
			
			if(isFirstRun == false) {
				//Application is not running for the first time.
				Log.i("Run Status: This is not a first run of the application.");
			} else {
				//Application is running for the first time.
				Log.i("Run Status: Application is running for first time!");
			}
			
		} catch(ClassCastException e) {
			isFirstRun = false;
			Log.e("Class Cast Exception in module isFirstRun: " + e);
		}
		return isFirstRun;
	}

	/**Retrieves the DeviceId from shared preferences.
	 * 
	 * This method is used to determine whether or not the device has been seen before.  
	 * 
	 * @return The DeviceId (string value) stored in SharedPreferences under the key "DeviceIdString"
	 */
	public String getDeviceId() {
		// Returns null both when no id is stored and when reading fails.
		String deviceId = null;
		
		try {
			
			if(sharedPreferences.getString("DeviceIdString", null) != null){
				deviceId = sharedPreferences.getString("DeviceIdString", null);
				Log.i("DeviceId was found in shared preferences.  This is a known device.");
			} else {
				Log.i("DeviceId was not found in shared preferences. Generating a new id.");
			}
			
		} catch(Exception e) {
			
			Log.d("SharedPreferencesManager: Unexpected exception caught in getDeviceId()");
			e.printStackTrace();
			
		}
		return deviceId;
	}
	
	/**Stores a newly generated DeviceId within SharedPreferences.
	 * 
	 * @param deviceId The DeviceId that is to be stored.
	 */
	public void storeW3iDeviceId(String deviceId) {
		
		try {
			
			
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("DeviceIdString", deviceId);
			// commit writes synchronously. DeviceManager.updateDeviceId runs only if nothing
			// before it threw.
			editor.commit();
			
			DeviceManager.updateDeviceId();	
		} catch(Exception e) {
			Log.e("SharedPreferenceManager: Exception caught while storing DeviceId", e);
		}
		
	}

	/**
	 * Errors are logged and dropped, so callers cannot tell whether the value was saved.
	 */
	public void storeExternalTrackingDeviceDate(long deviceDate) {
		try {
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putLong("ExternalTrackingDeviceDate", deviceDate);
			editor.commit();
		} catch(Exception e) {
			Log.e("SharedPreferenceManager: Exception caught while storing external tracking start date", e);
		}
		
	}
	
	public void removeExternalTrackingRecord() {
		try {
			SharedPreferences.Editor editor = sharedPreferences.edit();
			// Both tracking keys are removed in one commit.
			editor.remove("ExternalTrackingDeviceDate");
			editor.remove("ExternalTrackingLastTrackTime");
			editor.commit();
		} catch(Exception e) {
			Log.e("SharedPreferenceManager: Exception caught while erasing external tracking data", e);
		}
	}
	
	public long loadExternalTrackingDeviceDate() {
		// -1 means nothing is stored, and -2 means the read threw, for example when the key holds
		// a non-long value.
		long deviceDate = -1;
		
		try {
			deviceDate = sharedPreferences.getLong("ExternalTrackingDeviceDate", -1);
		} catch(Exception e) {
			Log.e("SharedPreferenceManager: Exception caught while loading external tracking start date", e);
			// Some unknown problem..
			deviceDate = -2; 
		}
		
		return deviceDate;
	}
	
	public void storeLastTrackTime(long lastTrackTime) {
		try {
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putLong("ExternalTrackingLastTrackTime", lastTrackTime);
			editor.commit();
		} catch(Exception e) {
			Log.e("SharedPreferenceManager: Exception caught while storing external tracking track time", e);
		}
		
	}
	
	public long loadExternalTrackingLastTrackTime() {
		// Same -1 and -2 convention as the device date.
		long lastTrackTime = -1;
		
		try {
			lastTrackTime = sharedPreferences.getLong("ExternalTrackingLastTrackTime", -1);
		} catch(Exception e) {
			Log.e("SharedPreferenceManager: Exception caught while storing external tracking track time", e);
			// Some unknown problem..
			lastTrackTime = -2; 
		}
		
		return lastTrackTime;
	}

	public static void release() {
		// Afterwards isInitialized is false, and the instance methods cannot read or write until
		// initialize runs again.
		sharedPreferences = null;
	}
	
	public static boolean isInitialized(){
		return sharedPreferences != null;
	}

}
