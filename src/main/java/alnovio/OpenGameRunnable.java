package alnovio;

import android.os.Bundle;
import android.view.View;

import com.telletia.holdem.activities.ChannelMenuActivity;

/**
 * Run on the render thread once the current frame is done: shows the game view and opens the game
 * screen with the given arguments on the UI thread.
 */
public class OpenGameRunnable implements Runnable {
	final ChannelMenuActivity activity;
	final Bundle args;

	public OpenGameRunnable(ChannelMenuActivity activity, Bundle args) {
		this.activity = activity;
		this.args = args;
	}

	@Override
	public void run() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.getGameFragment().getView().setVisibility(View.VISIBLE);
				activity.switchFragment(0, args);
			}
		});
	}
}
