/*
 * Toggles the dialog's auto buy-in flag on each click and swaps the checkbox background between
 * the pressed and default drawables, so the image always matches the flag.
 */
package alnovio;

import android.view.View;

class AutoBuyInToggleListener
  implements View.OnClickListener
{
  final RushBuyInDialog dialog;

  AutoBuyInToggleListener(RushBuyInDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view)
  {
    if (this.dialog.autoBuyIn)
    {
      this.dialog.autoBuyInCheckBox.setBackgroundDrawable(this.dialog.checkboxDefaultDrawable);
      this.dialog.autoBuyIn = false;
    }
    else
    {
      this.dialog.autoBuyInCheckBox.setBackgroundDrawable(this.dialog.checkboxPressedDrawable);
      this.dialog.autoBuyIn = true;
    }
  }
}
