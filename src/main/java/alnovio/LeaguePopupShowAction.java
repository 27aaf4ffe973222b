package alnovio;

class LeaguePopupShowAction implements PendingAction
{
    final LeaguePopup owner;

    LeaguePopupShowAction
    (LeaguePopup home)
    {
        owner = home;
    }

    @Override
    public void a()
    {
        // Applies b() and the 0.75 action, then a one-shot timer scrolls the body 0.1 later.
        owner.b
        (1f, 1f, 1f, 0);
        owner.a
        (ng.b(0.75f, la.w));

        TaskTimer timer = new TaskTimer();
        timer.schedule
        (
                new LeaguePopupHideAction
                (this, timer), 0.1f);
    }
}
