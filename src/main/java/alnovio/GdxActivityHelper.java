package alnovio;

import android.support.v4.app.Fragment;

import com.badlogic.gdx.Gdx;
import com.telletia.holdem.activities.base.DPBaseMenuActivity;
import com.telletia.holdem.libGDX.activities.DPGameGdxFragment;
import com.telletia.holdem.screens.DPOpeningActivity;

public abstract class GdxActivityHelper {

	private static boolean initialized = false;

	/**
	 * Runs only once per process, using the first size Gdx reports. Later size changes are not
	 * applied here.
	 */
	public static void initGdx() {
		if (!initialized) {
			ScreenRatioUpdater.updateScreenRatio(Gdx.graphics.getWidth(),
					Gdx.graphics.getHeight());
			initialized = true;
		}
	}

	public static DPBaseMenuActivity getChannelMenu() {
		// Null when Gdx.app is unset. Otherwise Gdx.app must be a Fragment hosted by a
		// DPBaseMenuActivity (the channel or Omaha menu).
		return Gdx.app == null ? null : (DPBaseMenuActivity) ((Fragment) Gdx.app)
				.getActivity();
	}

	public static DPGameGdxFragment getGameFragment() {
		return (DPGameGdxFragment) Gdx.app;
	}

	public static DPOpeningActivity getOpeningActivity() {
		return (DPOpeningActivity) ((Fragment) Gdx.app).getActivity();
	}

}
