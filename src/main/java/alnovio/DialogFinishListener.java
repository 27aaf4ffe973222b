/*
 * Finishes the activity that the error dialog was shown over as soon as that dialog is dismissed.
 */
package alnovio;

import android.content.DialogInterface;

class DialogFinishListener implements DialogInterface.OnDismissListener {

    final ErrorDialogRunnable runnable;
    DialogFinishListener(ErrorDialogRunnable runnable) { this.runnable = runnable; }

    @Override
    public void onDismiss(DialogInterface dialog) {
        runnable.activity.finish();
    }
}
