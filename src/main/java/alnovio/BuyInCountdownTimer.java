/*
 * Counts down the automatic buy-in, rewriting the buy-in button each tick as the prefix plus the
 * remaining mm:ss.
 */
package alnovio;

import android.os.CountDownTimer;

class BuyInCountdownTimer extends CountDownTimer
{
  final RushBuyInDialog dialog;
  final String buttonTextPrefix;

  BuyInCountdownTimer(RushBuyInDialog dialog, long millisInFuture, long countDownInterval, String buttonTextPrefix)
  {
    super(millisInFuture, countDownInterval);
    this.dialog = dialog;
    this.buttonTextPrefix = buttonTextPrefix;
  }

  @Override
  public void onTick(long millisUntilFinished)
  {
    String str = this.dialog.formatTime(millisUntilFinished);
    this.dialog.buyInButton.setText(this.buttonTextPrefix + " " + str);
    StringUtils.fitTextToView(this.dialog.buyInButton);
  }

  @Override
  public void onFinish()
  {
    // Clicking the button runs BuyInClickListener, so the buy-in is sent and the dialog closes
    // unless the timer was cancelled first.
    this.dialog.buyInButton.performClick();
  }
}
