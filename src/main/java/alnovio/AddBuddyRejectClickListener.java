/*
 * On release, answers the popup's buddy request with code 4, unless guests are barred from
 * approving buddies, when the popup shows its restriction message instead.
 */
package alnovio;

class AddBuddyRejectClickListener extends ClickHandler
{
    final AddBuddyPopup popup;

    AddBuddyRejectClickListener(AddBuddyPopup addBuddyPopup)
    {
        popup = addBuddyPopup;
    }

    @Override
    public void onRelease()
    {
        if (GuestRestrictionsManager.INSTANCE.isActionRestricted(GuestRestriction.GAME_ADD_BUDDY_APPROVE)){
            this.popup.showRestrictedMessage();
        } else {
            this.popup.respondToRequest(4);
        }
    }
}
