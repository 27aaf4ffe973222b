/*
 * Receives a TurnTimerActor countdown's start, its elapsed seconds on each tick, and its end.
 */
package alnovio;

public interface TimerListener {
    void onStart();

    void onTick(float elapsed);

    void onEnd();
}
