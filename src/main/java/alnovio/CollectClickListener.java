/*
 * Handles the collect button of an in-app bonus dialog. It plays the dialog's sound clip, then
 * either runs the popup's first button action at once or starts the coin animation, which ends by
 * running that same action.
 */
package alnovio;

import android.view.View;

class CollectClickListener implements View.OnClickListener {
    final InAppBonusDialog dialog;

    CollectClickListener(InAppBonusDialog dialog) {
        this.dialog = dialog;
        return;
    }

    @Override
    public void onClick(View view)
    {
        Profiler.soundPlayer.play(this.dialog.imageRequest);
        if ((this.dialog.amountBitmap == null) || (this.dialog.collectAnimator == null)) {
            this.dialog.executeAction(this.dialog.getData().getFirstButton());
        } else {
            this.dialog.bindButtonImages();
        }
        return;
    }
}
