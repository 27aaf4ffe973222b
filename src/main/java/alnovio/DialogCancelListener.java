/*
 * Closes the alert raised by ReplyClickListener by cancelling the dialog when its OK button is
 * pressed.
 */
package alnovio;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {

    final ReplyClickListener owner;

    DialogCancelListener(ReplyClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
