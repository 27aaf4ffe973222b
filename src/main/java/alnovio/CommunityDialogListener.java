/*
 * Drives the card through a community flip: it hides the card at start, deals it once part-way
 * through, and at the end swaps the flip out and calls the dialog's callback.
 */
package alnovio;

class CommunityDialogListener implements AnimationListener
{
    final CommunityDialog owner;
    /**
     * Reset on start and on finish, so the deal runs once per play.
     */
    private boolean triggered;

    CommunityDialogListener(CommunityDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public void onAnimationStarted(String animation)
    {
        /* Hide the card while the flip plays */
        owner.card.setColor(1.0f, 1.0f, 1.0f, 0.0f);
        owner.card.showBothSides();

        triggered = false;
    }

    @Override
    public void onFrameUpdate(String animation, float progress)
    {
        /* Fire once when the progress reaches 9 */
        if (!triggered && progress >= 9.0f)
        {
            triggered = true;
            owner.card.animateDeal();
        }
    }

    @Override
    public void onAnimationFinished(String animation)
    {
        owner.startQueuedActions();
        triggered = false;
        if (owner.callback != null)
            owner.callback.onComplete();
    }
}
