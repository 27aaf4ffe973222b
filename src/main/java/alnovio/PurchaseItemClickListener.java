/*
 * Runs a purchase button's action against the dialog's activity, then dismisses the dialog. With a
 * null action the click does nothing and the dialog stays open.
 */
package alnovio;

import android.view.View;

class PurchaseItemClickListener implements View.OnClickListener {
    final PurchaseDialog dialog;
    final ActionBuilder action;

    PurchaseItemClickListener(PurchaseDialog dialog, ActionBuilder action) {
        this.dialog = dialog;
        this.action = action;
        return;
    }

    @Override
    public void onClick(View view)
    {
        if (this.action != null) {
            this.action.createAction(this.dialog.activity).runWithChildren();
            this.dialog.dismiss();
        }
        return;
    }
}
