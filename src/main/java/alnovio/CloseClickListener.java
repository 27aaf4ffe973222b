package alnovio;

import android.view.View;

class CloseClickListener
  implements View.OnClickListener
{
  final RushBuyInDialog dialog;

  CloseClickListener(RushBuyInDialog paramRushBuyInDialog)
  {
    this.dialog = paramRushBuyInDialog;
  }

  @Override
  public void onClick(View paramView)
  {
    // Closing means declining the buy-in, not confirming it.
    this.dialog.confirmBuyIn();
  }
}
