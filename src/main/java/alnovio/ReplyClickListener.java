/*
 * Handles the reply button: it sends the typed text when the session allows composing, and
 * otherwise shows a cancelable alert with the localized INBOX_ALERT text and an OK button that
 * only closes it.
 */
package alnovio;

import android.app.AlertDialog;
import android.view.View;

import com.telletia.infra.application.BaseApplication;

class ReplyClickListener implements android.view.View.OnClickListener {

    final InboxFragment fragment;

    ReplyClickListener(InboxFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!fragment.canReply()) {
            // The alert is built with the input field's context.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(fragment.getViews().messageInput.getContext());
            alertDialogBuilder.setMessage(BaseApplication.getInstance().getUserSession().translate("INBOX_ALERT")).setCancelable(true)
                    .setPositiveButton(BaseApplication.getInstance().getUserSession().translate("BUTTON_OK"), new DialogCancelListener(this));

            // create alert dialog
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        } else {
            fragment.sendReply();
        }
    }
}
