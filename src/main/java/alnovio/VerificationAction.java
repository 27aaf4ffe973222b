package alnovio;

import android.app.Activity;
import android.content.Intent;

/**
 * The exit choice when a partner game asks to be shown: opens that game, then exits.
 */
public class VerificationAction extends ChainedTask {

	private final Activity activity;
	private final DownloadGame game;

	public VerificationAction(Activity activity, DownloadGame game) {
		this.activity = activity;
		this.game = game;
	}

	@Override
	protected boolean doWork() {
		Intent launch = activity.getPackageManager().getLaunchIntentForPackage(game.applicationId);
		if (launch != null) {
			activity.startActivity(launch);
		}
		return new AppShutdownAction(activity, null, null).runWithChildren();
	}
}
