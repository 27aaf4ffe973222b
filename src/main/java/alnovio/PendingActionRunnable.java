/*
 * When run, it hides the system UI of the stored menu activity, but only if that activity reports
 * the game ready.
 */
package alnovio;

import com.telletia.holdem.activities.base.DPBaseMenuActivity;

public class PendingActionRunnable implements Runnable {

    final DPBaseMenuActivity menuActivity;

    public PendingActionRunnable(DPBaseMenuActivity activity) {
        this.menuActivity = activity;
    }

    @Override public void run() {
        if (menuActivity.isGameReady()) {
            menuActivity.hideSystemUi();
        }
    }
}
