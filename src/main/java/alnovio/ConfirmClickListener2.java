package alnovio;

import android.view.View;

/**
 * Forwards clicks to onConfirm, which decides by the selected value.
 */
class ConfirmClickListener2 implements View.OnClickListener {

    final SliderDialog dialog;

    ConfirmClickListener2(SliderDialog dialog) {
        super();

        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.onConfirm();
    }
}
