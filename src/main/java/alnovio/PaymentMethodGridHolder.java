/*
 * Holds a payment grid cell's views. It is stored in the cell's tag and read back on reuse and by
 * the touch listener.
 */
package alnovio;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telletia.holdem.activities.payments.MyPaymentMethodGridView;

public class PaymentMethodGridHolder {
	RelativeLayout mainLayout;
	ImageView iconImage;
	TextView logoText;
	final MyPaymentMethodGridView gridView;

	PaymentMethodGridHolder(MyPaymentMethodGridView grid) {
		gridView = grid;
	}
}
