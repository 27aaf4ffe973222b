/*
 * Routes the close button to confirmBuyIn, the same path the back key takes.
 */
package alnovio;

import android.view.View;

class CloseClickListener
  implements View.OnClickListener
{
  final RushBuyInDialog dialog;

  CloseClickListener(RushBuyInDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view)
  {
    this.dialog.confirmBuyIn();
  }
}
