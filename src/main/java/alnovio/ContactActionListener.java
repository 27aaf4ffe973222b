/*
 * Runs the action picked from the options list that ContactPickerDialog.showOptionsDialog shows,
 * applying it to the dialog's pendingItem. The clicked position is mapped through the dialog's
 * menuOptions to an action id. Depending on that id, the listener sends a key number to the data
 * store, opens a delete-confirmation popup, or opens a compose dialog. It then dismisses the
 * picker.
 */
package alnovio;

import android.content.DialogInterface;
import android.widget.Toast;

import com.telletia.infra.application.BaseApplication;

class ContactActionListener implements android.content.DialogInterface.OnClickListener {
	final ContactPickerDialog dialog;
	
	ContactActionListener(ContactPickerDialog dialog) {
		this.dialog = dialog;		
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// pendingItem must be non-null and a PlayerInfoItem by the time of the click, because
		// show() resets it to null and the cast and field reads here do not check.
		PlayerInfoItem item = (PlayerInfoItem)this.dialog.pendingItem;
		final String id = item.id;
		String buddyName = item.name;
		// which is the row position in the options list, and it indexes menuOptions because
		// showOptionsDialog builds the labels in that same order.
		int actionId = this.dialog.menuOptions.get(which).actionId;
		switch (actionId) {
		case 0:
			// Do nothing		
			return;
		case 1:
			// The host is switched only when both a redirect address and a port above zero are
			// present; otherwise the key is sent on the current connection.
			if (item.redirectAddress != null && item.redirectPort > 0) {
				ServerSwitchManager.getInstance().switchHost(item.redirectAddress, item.redirectPort, item.redirectMessage);
			}
			BaseApplication.getInstance().getDataStore().sendKeyNumber(id, 1);
			this.dialog.activity.setBusy(true);
			break;
		case 2:
			String bodyText = BaseApplication.getInstance().getUserSession().translate("DELETE_BUDDY_MESSAGE") + item.name;
			ServerPopupInfo popup = ClientHub.getInstance().getMessages().createServerPopupInfo();
			popup.setTexts(null, null, bodyText);
			
			// The delete is sent only when the popup's confirm button runs ContactDeleteFriendCallback.
			popup.setButtons(ClientHub.getInstance().getMessages().createButtonInfo(new ContactDeleteFriendCallback(this,id),
					BaseApplication.getInstance().getUserSession().translate("BUTTON_DELETE_FRIEND")), 
					ClientHub.getInstance().getMessages().createButtonInfo(BaseApplication.getInstance().getUserSession().translate("BUTTON_CANCEL")));
			
			// Nothing is deleted yet; the picker is still dismissed below while the confirmation
			// popup stays up.
			this.dialog.activity.showPopupDialog(popup);			
			break;
		case 3:
			BaseApplication.getInstance().getDataStore().sendKeyNumber(id, 3);
			break;
		case 4:
			BaseApplication.getInstance().getDataStore().sendKeyNumber(id, 4);
			break;
		case 5:
			// Send a request:
			BaseApplication.getInstance().getDataStore().sendKeyNumber(id, 5);
			Toast.makeText(BaseApplication.getInstance(),BaseApplication.getInstance().getUserSession().translate("BUDDY_REQUEST"),Toast.LENGTH_SHORT).show();
			break;	
		case 100:
			// Go to the player's profile:
			AppContext.instance.getDialogFactory().createComposeDialog(this.dialog.activity, new PlayerInfo(id,buddyName)).show(); 
			break;
		default:
			// do nothing...
			break;

		}
		// Reached for every action id except 0, including unknown ids handled by default.
		this.dialog.dismiss();
	}
}
