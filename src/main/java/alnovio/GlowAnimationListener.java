/*
 * Drives the seat glow's pulse from a turn timer. Start and end reset the pulse to a one-second
 * oscillation, and onTick replaces it with one at half the current duration.
 */
package alnovio;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

class GlowAnimationListener implements TimerListener {
    final PlayerSeatView seatView;

    GlowAnimationListener(PlayerSeatView seatView) {
        this.seatView = seatView;
    }

    @Override
    public void onStart() {
        if(this.seatView.glow != null) {
            // Only the first action of glow is swapped, so the pulse has to be that first action.
            Action current = this.seatView.glow.getActions().get(0);
            this.seatView.glow.removeAction(current);
            Action pulse = TransitionFactory.createOscillation(1.0F);
            this.seatView.glow.addAction(pulse);
        }

    }

    // Every third whole second the glow pulse is restarted at double speed.
    @Override
    public void onTick(float seconds) {
        // The first test holds only for whole seconds. Starting from 1.0, the pulse runs at 0.5 at
        // 3 s, 0.25 at 6 s and 0.125 at 9 s.
        if((int)seconds - seconds == 0.0F && seconds % 3.0F == 0.0F) {
            RepeatAction tween;
            float fValue;
            // The casts need glow's first action to be a RepeatAction around a SequenceAction
            // whose first step is a TemporalAction; anything else throws ClassCastException.
            tween = (RepeatAction)this.seatView.glow.getActions().get(0);
            fValue = ((TemporalAction)((SequenceAction)tween.getAction()).getActions().get(0)).getDuration();
            this.seatView.glow.removeAction(tween);

            fValue *= 0.5F;
            Action pulse = TransitionFactory.createOscillation(fValue);
            this.seatView.glow.addAction(pulse);
        }

    }

    @Override
    public void onEnd() {
        Action current = this.seatView.glow.getActions().get(0);
        this.seatView.glow.removeAction(current);
        Action pulse = TransitionFactory.createOscillation(1.0F);
        this.seatView.glow.addAction(pulse);
    }
}
