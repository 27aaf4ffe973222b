/*
 * Pending step that brings the popup to the front, slides it right by one background width over
 * 0.5 s with exponential ease-out, and reports it shown right away, before the slide ends.
 */
package alnovio;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

class ShowCallback implements PendingAction
{
    final AddBuddyPopup popup;

    ShowCallback(AddBuddyPopup addBuddyPopup)
    {
        popup = addBuddyPopup;
    }

    @Override
    public void run()
    {
        popup.toFront();

        popup.addAction(Actions.moveBy(popup.popoutBackground.getWidth(), 0, 0.5f, new Interpolation.ExpOut(2, 3)));

        if (popup.listener != null)
        {
            popup.listener.onPopupShown(popup);
        }
    }
}
