package alnovio;

import android.view.View;

/**
 * Marks the close as requested, runs the buy button's action and dismisses, whatever the action
 * returns.
 */
class BuyButtonClickListener implements View.OnClickListener {

    final SpecialSaleDialog dialog;

    BuyButtonClickListener(SpecialSaleDialog owner) {
        super();
        this.dialog = owner;
    }

    @Override
    public void onClick(View view) {
        AnalyticsTracker.trackPopup(dialog.saleData, "click_purchase");
        dialog.saleData.closeRequested = true;
        if (dialog.saleData.hasAltLabel && dialog.saleData.altText == null) {
            String productName = (dialog.saleData.altLabel != null)
                    ? dialog.saleData.altLabel
                    : dialog.saleData.defaultText;
        }
        dialog.executeAction(dialog.saleData.getBuyButton());
        dialog.dismiss();
    }
}
