/*
 * When the header's My Status button is released, tells the header's parent LeaguePopup to run its
 * queued actions.
 */
package alnovio;

class MyStatusClickListener extends ClickHandler
{
    final PlayerHeader owner;

    MyStatusClickListener(PlayerHeader owner)
    {
        this.owner = owner;
    }

    @Override
    public void onRelease()
    {
        LeaguePopup parent = (LeaguePopup) owner.getParent();
        parent.startQueuedActions();
    }
}
