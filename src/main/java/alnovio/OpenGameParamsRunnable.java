package alnovio;

import com.telletia.holdem.activities.ChannelMenuActivity;
import com.telletia.holdem.application.TelletiaPokerApplication;

/**
 * Run on the render thread: stores the table parameters the table screen reads and switches the
 * game to their style. The game is left hidden, so the switch's update sends the initial request
 * of a screen already built, as it does on its first entry.
 */
public class OpenGameParamsRunnable implements Runnable {
	final ChannelMenuActivity activity;
	final TableParams params;

	public OpenGameParamsRunnable(ChannelMenuActivity activity, TableParams params) {
		this.activity = activity;
		this.params = params;
	}

	@Override
	public void run() {
		TelletiaPokerApplication.putGlobal("ProtocolGameParamsKey", params);
		activity.getGameFragment().getTableController().switchGame(params);
	}
}
