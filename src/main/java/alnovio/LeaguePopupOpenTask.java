/*
 * Runs after the closing fade: detaches the popup from its parent, then tells the league map it
 * has closed.
 */
package alnovio;

class LeaguePopupOpenTask implements Runnable
{
    final LeaguePopup popup;

    LeaguePopupOpenTask(LeaguePopup widget)
    {
        popup = widget;
    }

    @Override
    public void run()
    {
        popup.remove();
        StageManager.INSTANCE.getLeagueMap().onPopupClosed();
    }
}
