/*
 * When called, it runs DPBaseMenuActivity.callSuperHandleBack on the stored menu activity, with no
 * other work of its own.
 */
package alnovio;

import com.telletia.holdem.activities.base.DPBaseMenuActivity;

public class MenuActivityCallback implements Callback {

    final DPBaseMenuActivity menuActivity;

    public MenuActivityCallback(DPBaseMenuActivity activity) {
        this.menuActivity = activity;
    }

    @Override public void call() {
        DPBaseMenuActivity.callSuperHandleBack(menuActivity);
    }
    
}
