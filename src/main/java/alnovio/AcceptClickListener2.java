package alnovio;

class AcceptClickListener2 extends ClickHandler
{
    final AddBuddyPopup popup;

    AcceptClickListener2(AddBuddyPopup addBuddyPopup)
    {
        popup = addBuddyPopup;
    }

    @Override
    public void onRelease()
    {
        // Guests get the restriction message instead. Otherwise code 3 accepts the request.
        if (GuestRestrictionsManager.INSTANCE.isActionRestricted(GuestRestriction.GAME_ADD_BUDDY_APPROVE)){
        	this.popup.showRestrictedMessage();
		} else {
			this.popup.respondToRequest(3);
		}
    }
}
