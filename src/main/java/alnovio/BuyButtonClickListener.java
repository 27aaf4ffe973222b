/*
 * Handles a tap on the sale dialog's buy button. It records a purchase-click analytics event and
 * marks the sale data as critical. It then runs the first button's action through the dialog and
 * dismisses the dialog.
 */
package alnovio;

import android.view.View;

class BuyButtonClickListener implements View.OnClickListener {

    final SpecialSaleDialog dialog;

    BuyButtonClickListener(SpecialSaleDialog owner) {
        super();
        this.dialog = owner;
    }

    @Override
    public void onClick(View view) {
        AnalyticsTracker.trackPopup(dialog.saleData, "click_purchase");
        dialog.saleData.criticalPopup = true;
        if (dialog.saleData.mainDialog && dialog.saleData.extraText == null) {
            String productName = (dialog.saleData.title != null)
                    ? dialog.saleData.title
                    : dialog.saleData.text;
        }
        dialog.executeAction(dialog.saleData.getFirstButton());
        dialog.dismiss();
    }
}
