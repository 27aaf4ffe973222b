package alnovio;

import com.telletia.holdem.activities.ChannelMenuActivity;
import com.telletia.holdem.application.TelletiaPokerApplication;

/**
 * Run on the render thread: stores the table parameters the table screen reads, turns the game
 * screen to the table and switches the game to their style.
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
		activity.setGameScreenMode(0);
		activity.getGameFragment().getTableController().switchGame(params);
	}
}
