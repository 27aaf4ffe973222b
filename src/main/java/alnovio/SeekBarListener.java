/*
 * Turns slider moves into the dialog's selected amount and its label, and stops the auto buy-in
 * countdown when a drag starts.
 */
package alnovio;

import android.widget.SeekBar;

class SeekBarListener
  implements SeekBar.OnSeekBarChangeListener
{
  final RushBuyInDialog dialog;

  SeekBarListener(RushBuyInDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar)
  {
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar)
  {
    this.dialog.resetAutoBuyIn();
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
  {
    // The offset from min is truncated down to a multiple of sliderStep. With min 1,000, max
    // 50,000, step 100 and progress 33, 16,170 becomes 16,100, so the amount is 17,100. Progress
    // 100 uses max exactly.
    long l = (long)(progress / 100.0D * (this.dialog.categoryRushData.buyInMax - this.dialog.categoryRushData.buyInMin)) / this.dialog.sliderStep * this.dialog.sliderStep;
    this.dialog.selectedAmount = (progress == 100 ? this.dialog.categoryRushData.buyInMax : l + this.dialog.categoryRushData.buyInMin);
    this.dialog.seekBarValue.setText("$" + NumberUtils.formatWithCommas(this.dialog.selectedAmount));
  }
}
