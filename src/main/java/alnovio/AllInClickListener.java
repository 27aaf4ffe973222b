/*
 * Handles a tap on the all-in control by moving the owning raiser's bar to its maximum and setting
 * the panel's override label to the all-in text.
 */
package alnovio;

import android.view.View;

class AllInClickListener implements View.OnClickListener {

    final RaiserPanel raiser;

    AllInClickListener(RaiserPanel owner) {
        super();
        this.raiser = owner;
    }

    @Override
    public void onClick(View view) {
        raiser.raiseBar.moveToProgress(raiser.raiseBar.getMax());
        raiser.overrideText = "" + BetSizeLabel.All_In;
    }
}
