/*
 * Runs as a scene2d action. It fades the timer background in, sets the ring's sweep from the time
 * left, and schedules a TurnTimerTick every 0.01 s, creating the actor's TaskTimer or cancelling
 * the old task on it.
 */
package alnovio;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

class TurnTimerStarter implements Runnable {
    final TurnTimerActor timer;
    final long endTime;
    final int duration;

    TurnTimerStarter(TurnTimerActor turnTimerActor, long endTime, int duration) {
        this.timer = turnTimerActor;
        this.endTime = endTime;
        this.duration = duration;
    }

    @Override
    public void run() {
        this.timer.timerBackground.addAction(Actions.fadeIn(0.8f));
        updateRing(this.endTime, this.duration);
        if (this.timer.timerTask == null) {
            this.timer.timerTask = new TaskTimer();
        } else {
            this.timer.timerTask.cancelTask();
        }
        this.timer.timerTask.scheduleRepeating(new TurnTimerTick(this), 0.0f, 0.01f);
    }

    private void updateRing(long endTime, int duration) {
        // endTime is in milliseconds and duration in seconds; e.g. 10 s left of 20 gives 315 - 0.5
        // × 240 = 195, and the full duration left gives 75.
        this.timer.timerRing.setSweep(315.0f - (endTime - System.currentTimeMillis()) / 1000.0f / duration * 240.0f);
    }
}
