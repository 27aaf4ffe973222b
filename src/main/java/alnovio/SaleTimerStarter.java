/*
 * A Runnable posted to the UI thread. It creates the popup's countdown from timeRemaining with a
 * 1000 ms interval and starts it.
 */
package alnovio;

class SaleTimerStarter implements Runnable {
    final SpecialSalePopup popup;

    SaleTimerStarter(SpecialSalePopup popup) {
        this.popup = popup;
    }

    @Override
    public void run() {
        popup.countDownTimer = new SpecialSaleCountDownTimer(this,
                popup.timeRemaining, 1000);

        popup.countDownTimer.start();
    }
}
