/*
 * Handles menu clicks for ConfirmDialogHandler. Action 1 is handled here and every other action
 * goes to the parent's listener.
 */
package alnovio;

import android.content.DialogInterface;

import com.telletia.holdem.activities.base.DPBaseMenuActivity;

class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
	final ConfirmDialogHandler owner;
	final DialogInterface.OnClickListener delegate;

	ConfirmDialogClickListener(ConfirmDialogHandler owner, DialogInterface.OnClickListener delegate) {
		this.owner = owner;
		this.delegate = delegate;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		// Assumes the handler's pendingItem is a PlayerInfoItem; any other type throws
		// ClassCastException.
		PlayerInfoItem item = (PlayerInfoItem) owner.pendingItem;
		// whichButton is used as an index into the handler's menuOptions, so the list order must
		// match the order of the displayed items.
		DialogItem menuItem = owner.menuOptions.get(whichButton);
		switch (menuItem.actionId) {
		case 1:
			// The host switch happens only when the item has a redirect address and a positive
			// port; in either case the leave event is still sent.
			if (item.redirectAddress != null) {
				if (item.redirectPort > 0) {
					ServerSwitchManager.getInstance().switchHost(item.redirectAddress, item.redirectPort, item.redirectMessage);
				}
			}
			// Sends a leave event built from 1 and the item id through the activity's dispatcher,
			// then closes the dialog.
			SendDataEvent sendDataEvent = SendDataEvent.create(1, item.id);
			((DPBaseMenuActivity) owner.activity).getEventDispatcher().leaveTable(sendDataEvent);
			owner.dismiss();
			break;
		default:
			delegate.onClick(dialog, whichButton);
			break;
		}
	}

}
