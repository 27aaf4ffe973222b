/*
 * Accept-button handler for a buddy-request popup: a guest-restricted user gets the restriction
 * notice, and anyone else sends the popup's answer code 3.
 */
package alnovio;

class AddBuddyAcceptClickListener extends ClickHandler
{
    final AddBuddyPopup popup;

    AddBuddyAcceptClickListener(AddBuddyPopup addBuddyPopup)
    {
        popup = addBuddyPopup;
    }

    @Override
    public void onRelease()
    {
        if (GuestRestrictionsManager.INSTANCE.isActionRestricted(GuestRestriction.GAME_ADD_BUDDY_APPROVE)){
        	this.popup.showRestrictedMessage();
		} else {
			this.popup.respondToRequest(3);
		}
    }
}
