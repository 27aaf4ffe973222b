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
        AppHelper.showToast(message, true);
    }
}
