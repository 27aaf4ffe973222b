/*
 * Handles the panel's fold animation: the contents are hidden as soon as folding starts, and the
 * fold animation is reset when it ends.
 */
package alnovio;

class StatusCloseListener implements AnimationListener
{
    final LeagueStatusPanel panel;

    StatusCloseListener(LeagueStatusPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public void onAnimationStarted(String animation)
    {
        /* Hide Before Play Animate */
        panel.hideContents();
    }

    @Override
    public void onAnimationFinished(String animation)
    {
        /* Animation end */
        panel.resetAnimation("LeagueMap/Animations/StatusInfo/statusInfoClose.atlas");
    }

    @Override
    public void onFrameUpdate(String animation, float progress)
    {
        // pass
    }
}
