/*
 * One step of the turn countdown, reading the end time and duration from its TurnTimerStarter. It
 * ends the countdown through startQueuedActions once the sweep reaches 315. For the local player
 * it plays a warning sound in the last 30% of the time. Otherwise it moves the ring and reports
 * elapsed seconds.
 */
package alnovio;

import com.telletia.liveholdempro.R;

class TurnTimerTick extends GdxTimerTask {
    final TurnTimerStarter tick;

    TurnTimerTick(TurnTimerStarter turnTimerStarter) {
        this.tick = turnTimerStarter;
    }

    @Override
    public void execute() {
        float remaining = (this.tick.endTime - System.currentTimeMillis()) / 1000.0f;
        // This reads the sweep set on the previous tick, so once the time runs out the countdown
        // stops on the next tick.
        if (this.tick.timer.timerRing.getSweep() >= 315.0f) {
            this.tick.timer.startQueuedActions();
            return;
        }
        float percent = remaining / this.tick.duration;
        // e.g. with a 20 s duration the warnings start at 6 s left, and each one needs at least a
        // second to pass since the last.
        if (percent <= 0.3f && this.tick.timer.seat.isLocalPlayer() && (this.tick.timer.lastRemaining == -1.0f || this.tick.timer.lastRemaining - remaining >= 1.0f)) {
            StageManager.INSTANCE.getLobby().playSound(R.raw.timer_short);
            this.tick.timer.lastRemaining = remaining;
        }
        updateRingProgress(this.tick.duration, remaining);
    }

    private void updateRingProgress(int timerDuration, float timeRemaining) {
        float currentAngle = 315.0f - (240.0f * (timeRemaining / timerDuration));
        this.tick.timer.timerRing.setSweep(currentAngle);
        if (this.tick.timer.timerListener != null) {
            this.tick.timer.timerListener.onTick(timerDuration - timeRemaining);
        }
    }
}
