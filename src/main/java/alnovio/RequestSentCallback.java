/*
 * Queued by RequestSentPopup when it is created; when run, it fades the popup in, holds it three
 * seconds, fades it out, then removes and disposes it.
 */
package alnovio;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

class RequestSentCallback implements PendingAction
{
    final RequestSentPopup owner;

    RequestSentCallback(RequestSentPopup owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        /* Fade in, wait, fade out, then dismiss */
        owner.addAction(Actions.sequence(Actions.fadeIn(0.2f), Actions.delay(3.0f),
                Actions.fadeOut(0.2f), owner.createDismissAction()));
    }
}
