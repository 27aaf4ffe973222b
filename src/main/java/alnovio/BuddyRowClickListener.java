/*
 * Handles taps on buddy rows and their buttons, and choices in the buddy menu dialog. Each
 * listener keeps an action code and a row position and looks the buddy up again in the adapter's
 * live list on each click, returning early when the position is past the end. Action 0 builds the
 * menu through addMenuItem and shows it with this same listener as dialog handler, so the chosen
 * index returns to onClick(DialogInterface, int) and becomes a BuddyMenuAction through the
 * adapter's menuActions. Other actions send server commands, navigate or open dialogs through the
 * host.
 */
package alnovio;

import android.content.DialogInterface;
import android.view.View;

import com.telletia.infra.application.BaseApplication;

import java.util.ArrayList;
import java.util.Vector;

class BuddyRowClickListener implements View.OnClickListener, DialogInterface.OnClickListener  {
	
    final BuddyListAdapter owner;
    private int position;
	private int action;

	public BuddyRowClickListener(BuddyListAdapter view, int action, int position) {
		this.owner = view;
		this.position = position;
		this.action = action;	
	}
	
	/**
	 * which is the index in the list that buildMenuItems made for the same tap; BUTTON_CANCEL
	 * falls to default and does nothing.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		BaseDataStore dataStore = BaseApplication.getInstance().getUserSession();
		Vector<PlayerInfoItem> buddylist = owner.getBuddyList();
		if (buddylist == null || position >= buddylist.size())
			return;
		PlayerInfoItem selectedBuddy = buddylist.get(position);
		BuddyMenuAction menuActionId = owner.menuActions.get(which);
		switch (menuActionId) {		
		case SEND_MESSAGE:
			owner.host.showMessageDialog(selectedBuddy.id,selectedBuddy.name);
			break;
			
		case SEND_FRIEND_PROMOTION:
			BaseApplication.getInstance().getDataStore().sendKeyNumberText(selectedBuddy.id, 2, null);
			break;

		// Deletion asks first: the popup's delete button runs DeleteFriendCallback for this buddy,
		// and cancel has no task.
		case BUTTON_DELETE_FRIEND:
            String deleteBuddyMsg = dataStore.translate("DELETE_BUDDY_MESSAGE") + owner.getBuddyList().get(position).name;
            ServerPopupInfo popupInfo = GameModuleRegistry.getInstance().getMessages().createServerPopupInfo();
            popupInfo.setTexts(null, null, deleteBuddyMsg);

            popupInfo.setButtons(new ButtonInfo(new DeleteFriendCallback(this, selectedBuddy), dataStore.translate("BUTTON_DELETE_FRIEND")), 
                                 new ButtonInfo((ChainedTask)null, dataStore.translate("BUTTON_CANCEL")));
            owner.host.getBaseActivity().showPopup(popupInfo);
            break;

		default:
			break;
		} //switch
	}

	@Override
	public void onClick(View v) {
		Vector<PlayerInfoItem> buddylist = owner.getBuddyList();

		if (buddylist == null || position >= buddylist.size())
			return;
    	
		PlayerInfoItem selectedBuddy = buddylist.get(position);
		String selectedBuddyId = selectedBuddy.id;
		String selectedBuddyName = selectedBuddy.name;
		ServerCommandSender DataStore = BaseApplication.getInstance().getDataStore();
		BaseDataStore dataStore = BaseApplication.getInstance().getUserSession();
		PlayerInfoItem player = buddylist.get(position);
		TableParams navParams;

		// Action 0 comes from the row tap in bindRow, and 3, 4 and 100 from bindButtons.
		switch(action) {
		case 0: // show the buddy menu
			ArrayList<String> menuItems = buildMenuItems();
			owner.host.showChoiceDialog(dataStore.translate("MORE"), menuItems.toArray(new String[menuItems.size()]), this);
			break;
			
		case 1: // open the buddy's lobby
            PlayerInfoItem buddy = player;
            // Redirect data is used only when an address and a positive port are both present;
            // otherwise navigation runs with null table params.
            if (buddy.redirectAddress != null && buddy.redirectPort > 0) {
                ServerSwitchManager.getInstance().switchHost(buddy.redirectAddress, buddy.redirectPort, buddy.redirectMessage);
                navParams = TableParamsBuilder.createFromConfig(buddy.redirectPort);
            } else {
                navParams = null;
            }

            SendDataEvent navRequest = SendDataEvent.create(1, player.id);
            owner.host.getMenuActivity().getEventDispatcher().leaveTableAndNavigate(navRequest, navParams);
            break;
				
			case 3: // accept buddy request
				DataStore.sendKeyNumber(player.id, 3);
				break; 
				
			case 4: // reject buddy request
                DataStore.sendKeyNumber(player.id, 4);
				break;

			// After sending, the tapped view is hidden and the buddy is flagged featured in the
			// shared list.
			case 8: // send friend promotion
		        BaseApplication.getInstance().getDataStore().sendKeyNumberText(selectedBuddy.id, 2, null);
		        v.setVisibility(View.GONE);
                selectedBuddy.featured = true;
				break;

		case 100: // send message
			owner.host.showMessageDialog(selectedBuddyId, selectedBuddyName);
			break;
				
			case 101: // send buddy request
				DataStore.sendKeyNumberText(selectedBuddy.id, 2, null);
				break;

			default:
				break;
		} //switch
	}

    /**
     * Rebuilds the texts and menuActions each time the menu opens; the promotion entry appears
     * only when the game settings enable promotions, which shifts the indices of the entries after
     * it.
     */
    private ArrayList<String> buildMenuItems() {
        BaseDataStore dataStore = BaseApplication.getInstance().getUserSession();
        ArrayList<String> menuItems = new ArrayList<String>();
        owner.addMenuItem(menuItems, dataStore.translate("SEND_MESSAGE"), BuddyMenuAction.SEND_MESSAGE); 
        if (dataStore.getGameSettings().promotionsActive) {
        	owner.addMenuItem(menuItems, dataStore.translate("SEND_FRIEND_PROMOTION"), BuddyMenuAction.SEND_FRIEND_PROMOTION);
        }
        owner.addMenuItem(menuItems, dataStore.translate("BUTTON_CANCEL"), BuddyMenuAction.BUTTON_CANCEL);
        owner.addMenuItem(menuItems, dataStore.translate("BUTTON_DELETE_FRIEND"), BuddyMenuAction.BUTTON_DELETE_FRIEND);
        return menuItems;
    }
}
