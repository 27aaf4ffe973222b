/*
 * Gives a payment grid cell pressed feedback and acts on release. Down shows the pressed
 * background, up or cancel restores the normal one, and only up asks the activity for the option
 * count of this listener's method.
 */
package alnovio;

import android.view.MotionEvent;
import android.view.View;

import com.telletia.holdem.activities.payments.MyPaymentMethodGridView;

public class PaymentMethodTouchListener implements View.OnTouchListener {
	final MyPaymentMethodGridView gridView;
	PaymentMethod method;

	PaymentMethodTouchListener(MyPaymentMethodGridView grid, PaymentMethod method) {
		gridView = grid;
		this.method = method;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		PaymentMethodGridHolder holder;

		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			holder = (PaymentMethodGridHolder) view.getTag();

			holder.mainLayout.setBackgroundDrawable(MyPaymentMethodGridView.getButtonDrawables(gridView)[0]);
			gridView.activity.getOptionCount(method);
			break;
		case MotionEvent.ACTION_DOWN:
			holder = (PaymentMethodGridHolder) view.getTag();
			holder.mainLayout.setBackgroundDrawable(MyPaymentMethodGridView.getButtonDrawables(gridView)[1]);
			break;
		case MotionEvent.ACTION_CANCEL:
			holder = (PaymentMethodGridHolder) view.getTag();
			holder.mainLayout.setBackgroundDrawable(MyPaymentMethodGridView.getButtonDrawables(gridView)[0]);
			break;
		}
		// Returning true consumes every event, so this cell receives the whole gesture and no
		// separate click handling runs.
		return true;
	}
}
