package alnovio;

import android.os.CountDownTimer;

class BuyInCountdownTimer extends CountDownTimer
{
  final RushBuyInDialog dialog;
  final String buttonTextPrefix;

  BuyInCountdownTimer(RushBuyInDialog paramRushBuyInDialog, long paramLong1, long paramLong2, String paramString)
  {
    super(paramLong1, paramLong2);
    this.dialog = paramRushBuyInDialog;
    this.buttonTextPrefix = paramString;
  }

  @Override
  public void onTick(long paramLong)
  {
    // The button reads the prefix, a space, then mm:ss of the remaining time.
    String str = this.dialog.formatTime(paramLong);
    this.dialog.buyInButton.setText(this.buttonTextPrefix + " " + str);
    StringUtils.fitTextToView(this.dialog.buyInButton);
  }

  @Override
  public void onFinish()
  {
    // On expiry this runs the buy-in click handler with the current amount and auto buy-in
    // setting.
    this.dialog.buyInButton.performClick();
  }
}
