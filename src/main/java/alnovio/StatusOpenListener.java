/*
 * Handles the panel's open animation: the contents are shown only when it ends, and the open
 * animation is then reset; start and frame events do nothing.
 */
package alnovio;

class StatusOpenListener implements AnimationListener
{
    final LeagueStatusPanel panel;

    StatusOpenListener(LeagueStatusPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public void onAnimationStarted(String animation)
    {
        // pass
    }

    @Override
    public void onAnimationFinished(String animation)
    {
        /* Animation end */
        panel.showContents();
        panel.resetAnimation("LeagueMap/Animations/StatusInfo/statusInfoOpen.atlas");
    }

    @Override
    public void onFrameUpdate(String animation, float progress)
    {
        // pass
    }
}
