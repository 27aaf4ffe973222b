/*
 * Forwards each click on the view it is set on to the slider dialog's onConfirm.
 */
package alnovio;

import android.view.View;

class AgeConfirmClickListener implements View.OnClickListener {

    final SliderDialog dialog;

    AgeConfirmClickListener(SliderDialog dialog) {
        super();

        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.onConfirm();
    }
}
