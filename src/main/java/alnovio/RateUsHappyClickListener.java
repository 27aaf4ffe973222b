/*
 * Handles the happy button. If runAction(0) runs the popup's button, onHappy is called; otherwise
 * the built-in market link runs and a "cool" click is tracked.
 */
package alnovio;

import android.view.View;

class RateUsHappyClickListener implements View.OnClickListener {
    final RateUsDialog dialog;

    RateUsHappyClickListener(RateUsDialog dialog) {
        this.dialog = dialog;
        return;
    }

    @Override
    public void onClick(View view)
    {
        if (!this.dialog.runAction(0)) {
            this.dialog.buildRateAction().runWithChildren();
            AnalyticsTracker.trackRateUsClick("cool");
        } else {
            this.dialog.onHappy();
        }
        return;
    }
}
