/*
 * Fades the popup in from alpha 0 over 0.75 seconds and schedules LeaguePopupHideAction with a
 * delay of 0.1 to scroll the body; the action gets the timer so that it can cancel it.
 */
package alnovio;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

class LeaguePopupShowAction implements PendingAction
{
    final LeaguePopup owner;

    LeaguePopupShowAction
    (LeaguePopup home)
    {
        owner = home;
    }

    @Override
    public void run()
    {
        owner.setColor
        (1f, 1f, 1f, 0);
        owner.addAction
        (Actions.fadeIn(0.75f, Interpolation.exp5Out));

        TaskTimer timer = new TaskTimer();
        timer.schedule
        (
                new LeaguePopupHideAction
                (this, timer), 0.1f);
    }
}
