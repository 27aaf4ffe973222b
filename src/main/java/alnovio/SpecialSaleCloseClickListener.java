/*
 * Handles the close button of the special sale dialog. It logs the "click_button_x" popup event,
 * runs the sale's button task with its children if there is one, then dismisses the dialog.
 */
package alnovio;

import android.view.View;

class SpecialSaleCloseClickListener implements View.OnClickListener {

    final SpecialSaleDialog dialog;

    SpecialSaleCloseClickListener(SpecialSaleDialog owner) {
        super();
        this.dialog = owner;
    }

    @Override
    public void onClick(View view) {
        AnalyticsTracker.trackPopup(dialog.saleData, "click_button_x");
        ChainedTask task = dialog.saleData.getButton();
        if (task != null) {
            task.runWithChildren();
        }
        dialog.dismiss();
    }
}
