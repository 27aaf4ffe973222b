package alnovio;

class AllInAnimationListener implements AnimationListener
{
    final AllInAnimationWidget owner;

    AllInAnimationListener(AllInAnimationWidget owner)
    {
        this.owner = owner;
    }

    @Override
    public void onStart(String animation)
    {
        // pass
    }

    @Override
    public void onEnd(String animation)
    {
        // Runs when the all-in animation ends: calls a(false) and then a() on the widget.
        owner.setVisible(false);
        owner.remove();
    }

    @Override
    public void onFrame(String animation, float progress)
    {
        // pass
    }
}
