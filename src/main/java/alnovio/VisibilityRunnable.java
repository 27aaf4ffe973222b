/*
 * When run, it applies the stored visibility to the game fragment's view. Immersive mode is then
 * enabled only for View.VISIBLE and disabled for any other value.
 */
package alnovio;

import android.view.View;

import com.telletia.holdem.activities.base.DPBaseMenuActivity;

public class VisibilityRunnable implements Runnable {

    final DPBaseMenuActivity menuActivity;
    final int visibility;

    public VisibilityRunnable(DPBaseMenuActivity activity, int visibility) {
        this.menuActivity = activity;
        this.visibility = visibility;
    }

    @Override public void run() {
        GdxActivityHelper.getGameFragment().getView().setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            menuActivity.enableImmersiveMode();
        } else {
            menuActivity.disableImmersiveMode();
        }
    }
}
