/*
 * Counts down a sale popup's remaining time. Each tick writes the formatted time left into the
 * popup. At the finish it shows zero time and tells the popup that the sale has ended.
 */
package alnovio;

import android.os.CountDownTimer;

class SpecialSaleCountDownTimer extends CountDownTimer {

    final SaleTimerStarter starter;


    SpecialSaleCountDownTimer(SaleTimerStarter starter, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.starter = starter;
    }


    @Override
    public void onTick(long millisUntilFinished) {
        String s = starter.popup.formatTime(millisUntilFinished);
        starter.popup.setTimeText(s);
    }

    @Override
    public void onFinish() {
        // Zero is written here because the last tick can come before the time reaches zero.
        String s = starter.popup.formatTime(0);
        starter.popup.setTimeText(s);
        starter.popup.onSaleEnded(starter.popup.timeRemaining);
    }
}
