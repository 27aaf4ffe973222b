package alnovio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.telletia.infra.application.BaseApplication;

/**
 * Tells whether Google Play services is available, with its status codes: 0 available, 1 missing,
 * 3 disabled.
 */
public final class GooglePlayServicesUtils {
    private GooglePlayServicesUtils() {
    }

    public static int checkAvailability(BaseApplication app) {
        return GooglePlayServicesUtil.isGooglePlayServicesAvailable(app);
    }

    public static int isGooglePlayAvailable(BaseApplication app) {
        return checkAvailability(app);
    }

    public static String getErrorString(int errorCode) {
        switch (errorCode) {
        case 0:
            return "SUCCESS";
        case 1:
            return "SERVICE_MISSING";
        case 2:
            return "SERVICE_VERSION_UPDATE_REQUIRED";
        case 3:
            return "SERVICE_DISABLED";
        case 9:
            return "SERVICE_INVALID";
        default:
            return "UNKNOWN_ERROR_CODE";
        }
    }

    /** A dialog that tells the user what is wrong with Google Play services, or null when nothing is. */
    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode, DialogInterface.OnCancelListener cancelListener) {
        if (errorCode == 0) {
            return null;
        }
        return new AlertDialog.Builder(activity).setTitle("Google Play services")
                .setMessage(getErrorString(errorCode)).setPositiveButton(android.R.string.ok, null)
                .setOnCancelListener(cancelListener).create();
    }

    public static Dialog createErrorDialog(int errorCode, Activity activity, int requestCode, DialogInterface.OnCancelListener cancelListener) {
        return getErrorDialog(errorCode, activity, requestCode, cancelListener);
    }
}
