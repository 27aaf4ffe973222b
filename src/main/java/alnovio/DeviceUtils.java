package alnovio;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.telletia.infra.application.BaseApplication;

import java.lang.reflect.Method;
import java.util.Locale;

public class DeviceUtils {
    private static final String TAG = DeviceUtils.class.getSimpleName();
    
	/**
	 * @return the SDK (API) level, e.g. 8
	 */
	public static int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}
	
	/**
	 * @return the locale as a String, e.g. "en_US" or "de_DE"
	 */
	public static String getLocaleString() {
		String localeString = null;
		Locale locale = Locale.getDefault();
		if (locale != null) {
			localeString = locale.toString();
		}
		return localeString;
	}

	/**
	 * @return true if the device has telephony support
	 */
	public static boolean hasTelephonyFeature(){
		int sdkVer = DeviceUtils.getSdkVersion();
		boolean hasTelephony = false;

		// Below API level 5, telephony is assumed to be present.
		if (sdkVer < 5){
			return true;
		}

		try{
			Class packageMgr = PackageManager.class;
			// The method and each feature's "name" field are read by reflection. Any failure is
			// logged and reported as no telephony.
			Method getSysFeatures = packageMgr.getMethod("getSystemAvailableFeatures");
			Object features[] = (Object[])getSysFeatures.invoke(BaseApplication.getInstance().getPackageManager());
			int len = features.length;
			for(int i = 0; i < len; i++){
				String featureName = (String)features[i].getClass().getField("name").get(features[i]);
				if (featureName != null && featureName.equals(android.content.pm.PackageManager.FEATURE_TELEPHONY)) {
					hasTelephony = true;
					break;
				}
			}
		}
		catch(Throwable e){
			Logger.error(TAG, e);
		}
		return hasTelephony;
	}
    
    /**
     * @param activity activity used for logging and for showing the error popup, may be null
     * @return the availability status code, 0 when Google Play services are available
     */
    public static int checkGooglePlayServices(Activity activity) {
    	// Check that Google Play services is available
		int errorCode = GooglePlayServicesUtils.checkAvailability(BaseApplication.getInstance());

		switch (errorCode) {
		case 0: {
			// 0: Google Play services is available
			Logger.error(activity, ">>> Google Play service is available...");
			break;
		}
		default: {
			Logger.error(activity, ">>> isGooglePlayServicesAvailable(): ", "errorMsg=", GooglePlayServicesUtils.getErrorString(errorCode));

			// Show the error dialog from Google Play services
			if (activity != null) {
				Logger.error(activity, ">>> isGooglePlayServicesAvailable(): showing popup");
				activity.runOnUiThread(new ErrorPopupRunnable(errorCode, activity));
			}
			break;
		}
		}

		return errorCode;
    }

	public static boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) BaseApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		// A connection that is still being set up already counts as available.
		return (activeNetwork != null && activeNetwork.isConnectedOrConnecting());
	}

}
