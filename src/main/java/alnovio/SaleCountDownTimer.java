/*
 * Drives the limited-time sale counter. Each tick writes the formatted remaining time into the
 * dialog's counter text. On finish it calls bindClickListeners, which marks the sale ended and
 * dismisses the dialog.
 */
package alnovio;

import android.os.CountDownTimer;

class SaleCountDownTimer extends CountDownTimer {
    final LimitedTimeSaleDialog dialog;

    SaleCountDownTimer(LimitedTimeSaleDialog dialog, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.dialog = dialog;
        return;
    }

    @Override
    public void onFinish()
    {
        this.dialog.bindClickListeners();
        return;
    }

    @Override
    public void onTick(long millisUntilFinished)
    {
        this.dialog.counterValueText.setText(ViewUtils.formatDuration(millisUntilFinished));
        return;
    }
}
