/*
 * StageTimer that, each time its start time is updated, sets its state to Ping, schedules itself
 * with the interval it was built with, and restarts.
 */
package alnovio;

public class ConnectionPinger extends StageTimer {
	private static final String TAG = ConnectionPinger.class.getSimpleName();
	private static final String TIMER_TAG = TAG + "_Timer";
	private PingState state;
	private int interval;

	protected ConnectionPinger(int interval) {
		super(null);
		this.interval = interval;
	}
	
	@Override
	public void updateStartTime() {
		super.updateStartTime();
		Logger.logTag(TAG, "reset()");
		state = PingState.Ping;
		schedule(interval, 0);
		restart();
	}

}
