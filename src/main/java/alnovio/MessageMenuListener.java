/*
 * Handles the delete button on a message row and then the dialog that button opens. The view click
 * stores the row position on the owning fragment and shows a Cancel/Remove choice, using the same
 * object as the dialog's listener. Picking Remove deletes the captured message from the data
 * store.
 */
package alnovio;

import android.content.DialogInterface;
import android.view.View;

import com.telletia.infra.application.BaseApplication;

class MessageMenuListener implements DialogInterface.OnClickListener, View.OnClickListener {

    final MessageListAdapter adapter;
    private int position;
    private ConversationMessage item;

    public MessageMenuListener(MessageListAdapter adapter, int position, ConversationMessage item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        switch (i) {
            // Index 1 is the second array entry, REMOVE_MESSAGE; Cancel (0) and anything else only
            // dismiss.
            case 1:
                BaseApplication.getInstance().getDataStore().deleteMessage(item.isPublic, item.messageId);
                break;
            case 0:
            default:
                break;
        }
        // Every choice, including Cancel, closes the dialog.
        dialogInterface.dismiss();
    }

    public void onClick(View view) {
        adapter.owner.selectedPosition = position;
        BaseDataStore session = BaseApplication.getInstance().getUserSession();
        adapter.owner.showChoiceDialog(session.translate("MORE"), new String[] {
                session.translate("BUTTON_CANCEL"), session.translate("REMOVE_MESSAGE")
        }, this);
    }
}
