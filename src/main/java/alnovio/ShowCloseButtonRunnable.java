/*
 * Posted with a delay by the sale dialog to reveal its close button; it does nothing when the
 * button was never looked up.
 */
package alnovio;

import android.view.View;

class ShowCloseButtonRunnable implements Runnable {

    final SpecialSaleDialog dialog;

    ShowCloseButtonRunnable(SpecialSaleDialog owner) {
        super();
        this.dialog = owner;
    }

    @Override
    public void run() {
        if (dialog.closeButton != null) {
            dialog.closeButton.setVisibility(View.VISIBLE);
        }
    }


}
