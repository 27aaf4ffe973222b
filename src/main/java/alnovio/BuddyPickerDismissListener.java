/*
 * Runs when the compose dialog closes: it always resets the fragment's dialog flag, and only for a
 * player who was selected and confirmed does it store that player and start a progress indicator.
 */
package alnovio;

import android.content.DialogInterface;

class BuddyPickerDismissListener implements DialogInterface.OnDismissListener {

    final BuddyPickerClickListener picker;
    final BaseDialog dialog;

    BuddyPickerDismissListener(BuddyPickerClickListener picker, BaseDialog dialog) {
        this.picker = picker;
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        picker.fragment.isDialogShowing = false;

        if (dialog.selectedPlayer != null) {
            if (dialog.confirmed) {
                picker.fragment.pendingMessage = dialog.selectedPlayer;
                // The id is kept so the progress can be stopped when messages arrive or an
                // unhandled event comes.
                picker.fragment.pendingRequestId = ProgressManager.startProgress(null);
            }
        }
    }
}
