/*
 * Thin static wrappers over GooglePlayServicesUtil: each method passes its arguments through
 * unchanged and returns the library's result. isGooglePlayAvailable and createErrorDialog add
 * nothing beyond delegating to checkAvailability and getErrorDialog.
 */
package alnovio;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.telletia.infra.application.BaseApplication;

/**
 * Google Play services availability: 0 means available, other codes are the services' errors.
 */
public final class GooglePlayServicesUtils
{
	/**
	 * Needs only the application context; GooglePlusSupport treats any nonzero code it returns as
	 * unsupported.
	 */
	public static int checkAvailability(BaseApplication app)
	{
		return GooglePlayServicesUtil.isGooglePlayServicesAvailable(app);
	}

	public static int isGooglePlayAvailable(BaseApplication app)
	{
		return checkAvailability(app);
	}

	public static String getErrorString(int errorCode)
	{
		return GooglePlayServicesUtil.getErrorString(errorCode);
	}

	/**
	 * cancelListener and requestCode go straight to the library's dialog; this method keeps no
	 * state of its own.
	 */
	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode, DialogInterface.OnCancelListener cancelListener)
	{
		return GooglePlayServicesUtil.getErrorDialog(errorCode, activity, requestCode, cancelListener);
	}

	public static Dialog createErrorDialog(int errorCode, Activity activity, int requestCode, DialogInterface.OnCancelListener cancelListener)
	{
		return getErrorDialog(errorCode, activity, requestCode, cancelListener);
	}
}
