/*
 * Timer task that scrolls the popup body to its selected entry, then cancels the timer that ran
 * it.
 */
package alnovio;

class LeaguePopupHideAction extends GdxTimerTask
{
    final LeaguePopupShowAction parent;
    final TaskTimer timer;

    LeaguePopupHideAction
    (LeaguePopupShowAction action, TaskTimer timer)
    {
        parent = action;
        this.timer = timer;
    }

    @Override
    public void execute()
    {
        parent.owner.body.scrollToSelected(false);
        timer.cancel();
    }
}
