/*
 * Makes a payment row the selected one. It unchecks the previous row's radio, shows that row's
 * balance and hides its info, then does the reverse for this row, records it as selected and
 * launches its purchase.
 */
package alnovio;

import android.view.View;

import com.telletia.holdem.activities.payments.PaymentActivity;

public class PaymentMethodSelectListener implements View.OnClickListener {
	final PaymentActivity activity;
	PaymentViews item;

	public PaymentMethodSelectListener(PaymentActivity anActivity, PaymentViews anItem) {
		activity = anActivity;
		item = anItem;
	}

	@Override
	public void onClick(View v) {
		if (PaymentActivity.getSelectedRow(activity) != null) {
			PaymentActivity.getSelectedRow(activity).cashRadio.setChecked(false);
			PaymentActivity.getSelectedRow(activity).balanceView.setVisibility(View.VISIBLE);
			PaymentViews.getInfoView(PaymentActivity.getSelectedRow(activity)).setVisibility(View.INVISIBLE);
		}
		// This also runs when the tapped row was already selected, so a repeat tap checks it again
		// and relaunches the purchase.
		item.cashRadio.setChecked(true);
		item.balanceView.setVisibility(View.INVISIBLE);
		PaymentViews.getInfoView(item).setVisibility(View.VISIBLE);
		PaymentActivity.setSelectedRow(activity, item);
		PaymentActivity.launchRowPurchase(activity,item);
	}
}
