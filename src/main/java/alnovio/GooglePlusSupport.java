package alnovio;

import android.app.Activity;

import com.telletia.infra.application.BaseApplication;

/**
 * Google+ and games need Google Play services.
 */
public final class GooglePlusSupport
{
	/**
	 * @param showError whether to show the services' error popup on the activity when unsupported
	 */
	public static boolean isUnsupported(Activity activity, boolean showError)
	{
		int errorCode = GooglePlayServicesUtils.checkAvailability(BaseApplication.getInstance());
		if (errorCode != 0 && showError && activity != null)
		{
			activity.runOnUiThread(new ErrorPopupRunnable(errorCode, activity));
		}
		return errorCode != 0;
	}
}
