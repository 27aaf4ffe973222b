/*
 * Wraps an action queued on a CommunityDialog so that, when run, it is queued on the dialog's card
 * instead.
 */
package alnovio;

class CommunityDialogCallback implements PendingAction
{
    final CommunityDialog owner;
    final PendingAction callback;

    CommunityDialogCallback(CommunityDialog owner, PendingAction callback)
    {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void run()
    {
        /* Hands the action on to the card */
        owner.card.queueAction(callback);
    }
}
