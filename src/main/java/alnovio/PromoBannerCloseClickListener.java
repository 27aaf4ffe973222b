/*
 * Click handler for a promo banner's close control: it runs the offer's action in the dialog's
 * host context, then dismisses the dialog.
 */
package alnovio;

import android.view.View;

class PromoBannerCloseClickListener implements View.OnClickListener {
    final PromoBannerDialog dialog;
    final PurchaseOffer item;

    PromoBannerCloseClickListener(PromoBannerDialog dialog, PurchaseOffer item) {
        this.dialog = dialog;
        this.item = item;
        return;
    }

    @Override
    public void onClick(View view)
    {
        this.item.action.createAction(this.dialog.hostContext).runWithChildren();
        this.dialog.dismiss();
        return;
    }
}
