/*
 * Shows the Play Services error dialog for the given code over the activity; checkPlayServices
 * posts it to the UI thread, and dismissing the dialog finishes that activity.
 */
package alnovio;

import android.app.Activity;
import android.app.Dialog;

class ErrorDialogRunnable implements Runnable {

    final GoogleBillingProvider provider;

    final int errorCode;
    final Activity activity;

    ErrorDialogRunnable(GoogleBillingProvider provider, int errorCode, Activity activity) {
        this.provider = provider;
        this.errorCode = errorCode;
        this.activity = activity;
    }

    @Override
    public void run() {
        Dialog d = GooglePlayServicesUtils.getErrorDialog(errorCode, activity, 0, null);
        d.setOnDismissListener(new DialogFinishListener(this));
        d.show();
    }
}
