/*
 * Sends the slider's selected amount through a request chosen by the table's pace. NORMAL sends a
 * pot update and RUSH sends a find-a-seat request that also carries the auto buy-in flag. Either
 * way it then starts LoginAction and dismisses the dialog.
 */
package alnovio;

import android.view.View;

import com.telletia.holdem.application.TelletiaPokerApplication;

class BuyInClickListener
  implements View.OnClickListener
{
  final RushBuyInDialog dialog;

  BuyInClickListener(RushBuyInDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view)
  {
    TelletiaPokerApplication app = TelletiaPokerApplication.applyScreenSize();
    switch (this.dialog.categoryRushData.gamePase)
    {
    case NORMAL:
      app.stopServices().sendPotUpdate(this.dialog.selectedAmount, this.dialog.categoryRushData.id);
      break;
    case RUSH:
      app.stopServices().sendFindASeatRequest(this.dialog.categoryRushData.id, this.dialog.selectedAmount, this.dialog.autoBuyIn, this.dialog.categoryRushData.gameStyle, this.dialog.categoryRushData.gameType, this.dialog.categoryRushData.gamePase);
      break;
    // Any other pace sends nothing, but the dialog still starts LoginAction and closes.
    default:
      break;
    }
    LoginAction.getInstance().start();
    this.dialog.dismiss();
  }
}
