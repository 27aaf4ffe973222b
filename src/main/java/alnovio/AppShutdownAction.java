package alnovio;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.telletia.infra.activities.base.BaseActivity;
import com.telletia.infra.application.BaseApplication;

/**
 * Exits the application: opens the referrer uri when there is one, finishes the activity and
 * disposes the application so that the next start begins anew.
 */
public class AppShutdownAction extends ChainedTask {

	private final Activity activity;
	private final Runnable onExit;
	private final Uri referrerUri;

	public AppShutdownAction(Activity activity, Runnable onExit, Uri referrerUri) {
		this.activity = activity;
		this.onExit = onExit;
		this.referrerUri = referrerUri;
	}

	@Override
	protected boolean doWork() {
		if (referrerUri != null) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, referrerUri));
		}
		activity.finish();
		// The activity still pauses and stops with the game's managers: the application is disposed once it is destroyed.
		if (activity instanceof BaseActivity) {
			((BaseActivity) activity).runOnDestroyed(new Runnable() {
				public void run() {
					dispose();
				}
			});
		} else {
			dispose();
		}
		return true;
	}

	private void dispose() {
		BaseApplication application = BaseApplication.getInstance();
		if (BaseApplication.initialized) {
			application.dispose();
		}
		application.resetState();
		if (onExit != null) {
			onExit.run();
		}
	}
}
