package alnovio;

import com.telletia.holdem.activities.base.DPBaseMenuActivity;

public class StringDisplayTask implements Runnable {

    final DPBaseMenuActivity menuActivity;
    final String message;

    public StringDisplayTask(DPBaseMenuActivity activity, String message) {
        this.menuActivity = activity;
        this.message = message;
    }

    @Override public void run() {
        // The message serves as the key of the progress indicator to stop, and is shown.
        ProgressManager.stopProgressByKey(message);
        AppHelper.showToast(message, true);
    }
}
