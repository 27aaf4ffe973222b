/*
 * When the button has a discount, shows the old amount view and centres it over the main amount
 * view; otherwise removes it from layout. It reads laid-out widths, so it only gives correct
 * results after layout has run.
 */
package alnovio;

import android.view.View;
import android.widget.RelativeLayout;

import com.telletia.holdem.components.customViews.PurchaseButton;

public class OldAmountLayoutTask implements Runnable
{
	final PurchaseButton button;
	final int offset;

	public OldAmountLayoutTask(PurchaseButton button, int offset)
	{
		this.button = button;
		this.offset = offset;
	}



	@Override
	public void run()
	{
		if (button.hasDiscount())
		{
			// Example: qube width 300, offset 20 and main width 80 give 200, plus 40 below, so the
			// centre is at 240; an old amount view 60 wide then gets leftMargin 210.
			float xCenter = PurchaseButton.getQubeWidth(button) - offset - PurchaseButton.getMainAmountView(button).getWidth();
			xCenter += PurchaseButton.getMainAmountView(button).getWidth() / 2;
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) PurchaseButton.getOldAmountView(button).getLayoutParams();
			params.leftMargin = (int) (xCenter - PurchaseButton.getOldAmountView(button).getWidth() / 2);
			// Vertically centres the old amount view at 46% of the qube height.
			params.topMargin = (int) (0.46f * PurchaseButton.getQubeHeight(button) - PurchaseButton.getOldAmountView(button).getHeight() * 0.5f);
			PurchaseButton.getOldAmountView(button).setLayoutParams(params);
			PurchaseButton.getOldAmountView(button).setVisibility(View.VISIBLE);
		}
		else
		{
			PurchaseButton.getOldAmountView(button).setVisibility(View.GONE);
		}
	}

}
