/*
 * Dismisses the purchase dialog when the clicked view is its close button; clicks from any other
 * view are ignored.
 */
package alnovio;

import android.view.View;

class PurchaseCloseClickListener implements View.OnClickListener {
    final PurchaseDialog dialog;

    PurchaseCloseClickListener(PurchaseDialog dialog) {
        this.dialog = dialog;
        return;
    }

    @Override
    public void onClick(View view)
    {
        if (view == this.dialog.closeButton) {
            this.dialog.dismiss();
        }
        return;
    }
}
