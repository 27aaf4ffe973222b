package alnovio;

class LeaguePopupCloseAction extends ClickHandler
{
    final LeaguePopup owner;

    LeaguePopupCloseAction(LeaguePopup parent)
    {
        owner = parent;
    }

    @Override
    public void onRelease()
    {
        // Closes through the leagues map instead of removing the popup directly.
        StageManager.INSTANCE.getLeagueMap().closePopup();
    }
}
