/*
 * On each system UI visibility change, the activity's UI-hide runnable is removed from the
 * activity's handler. It is then posted again through BaseApplication with a 5000 ms delay.
 */
package alnovio;

import android.view.View;

import com.telletia.holdem.activities.base.DPBaseMenuActivity;
import com.telletia.infra.application.BaseApplication;

public class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {

    final DPBaseMenuActivity menuActivity;

    public SystemUiVisibilityListener(DPBaseMenuActivity activity) {
        this.menuActivity = activity;
    }

    @Override public void onSystemUiVisibilityChange(int visibility) {
        DPBaseMenuActivity.getHandler(menuActivity).removeCallbacks(DPBaseMenuActivity.getUiHideRunnable(menuActivity));
        BaseApplication.getInstance().postDelayed(DPBaseMenuActivity.getUiHideRunnable(menuActivity), 5000L);
    }

}
