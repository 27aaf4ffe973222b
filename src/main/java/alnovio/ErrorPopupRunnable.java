/*
 * Shows the Google Play services error dialog for an error code; DeviceUtils posts it to the UI
 * thread, and a null dialog is skipped.
 */
package alnovio;

import android.app.Activity;
import android.app.Dialog;

final class ErrorPopupRunnable implements Runnable {
	final Activity activity;
	final int errorCode;
	
	ErrorPopupRunnable(int errorCode, Activity activity){
		this.errorCode = errorCode;
		this.activity = activity;
	}
	
	@Override
	public void run() {
		Dialog diag = GooglePlayServicesUtils.createErrorDialog(errorCode, activity, 0, null);
		
		if (diag != null){
			diag.show();
		}
	}
	
}
