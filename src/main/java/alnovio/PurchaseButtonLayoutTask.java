/*
 * Runnable that re-lays out a purchase button's amount views and then its buy amount, in that
 * order.
 */
package alnovio;

import com.telletia.holdem.components.customViews.PurchaseButton;

public class PurchaseButtonLayoutTask implements Runnable
{
	final PurchaseButton button;

	public PurchaseButtonLayoutTask(PurchaseButton button)
	{
		this.button = button;
	}



	@Override
	public void run()
	{
		PurchaseButton.relayoutAmounts(button);
		button.layoutBuyAmount();
	}

}
