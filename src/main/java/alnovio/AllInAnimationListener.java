/*
 * Hides and then removes its AllInAnimationWidget from its parent when the widget's animation
 * finishes; start and per-frame events do nothing.
 */
package alnovio;

class AllInAnimationListener implements AnimationListener
{
    final AllInAnimationWidget owner;

    AllInAnimationListener(AllInAnimationWidget owner)
    {
        this.owner = owner;
    }

    @Override
    public void onAnimationStarted(String animation)
    {
        // pass
    }

    @Override
    public void onAnimationFinished(String animation)
    {
        owner.setVisible(false);
        owner.remove();
    }

    @Override
    public void onFrameUpdate(String animation, float progress)
    {
        // pass
    }
}
