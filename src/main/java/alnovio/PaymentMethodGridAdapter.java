/*
 * Supplies the cells of the payment-method grid, one per offer held by the grid's activity. Each
 * cell shows a translated label and an icon chosen by the offer's method id. It also gets a touch
 * listener that acts on that offer. Sizes, paddings, backgrounds and cached icon drawables come
 * from static accessors on the grid view, so scaled icons are shared across rebinds.
 */
package alnovio;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telletia.holdem.activities.payments.MyPaymentMethodGridView;
import com.telletia.infra.application.BaseApplication;
import com.telletia.liveholdempro.R;

public class PaymentMethodGridAdapter extends BaseAdapter {
	final MyPaymentMethodGridView gridView;

	private Context context;
	private LayoutInflater inflater;

	public PaymentMethodGridAdapter(MyPaymentMethodGridView grid, Context context) {
		gridView = grid;
		this.context = context;
		// isInEditMode is true in the layout editor preview. No inflater is made there, and
		// getView relies on it for new cells.
		if (!grid.isInEditMode()) {
			inflater = LayoutInflater.from(this.context);
		}
	}

	@Override
	public int getCount() {
		return gridView.activity.offers.size();
	}

	@Override
	public Object getItem(int position) {
		// Items are identified only by their position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		PaymentMethodGridHolder holder;
		// A cell is built only when there is no tagged view to reuse; a new or reused cell is then
		// bound to the offer at this position.
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(R.layout.payment_grid_item, null);
			holder = new PaymentMethodGridHolder(gridView);
			holder.mainLayout = (RelativeLayout) convertView.findViewById(R.id.MainItemLayout);
			holder.iconImage = (ImageView) convertView.findViewById(R.id.payment_icon);
			holder.logoText = (TextView) convertView.findViewById(R.id.LogoText);

			// The cell has a fixed height taken from the grid, and its width fills the column.
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, MyPaymentMethodGridView.getItemHeight(gridView));
			holder.mainLayout.setLayoutParams(params);
			// Index 0 of the button drawables is the normal background; PaymentMethodTouchListener
			// swaps in index 1 while the cell is pressed.
			holder.mainLayout.setBackgroundDrawable(MyPaymentMethodGridView.getButtonDrawables(gridView)[0]);
			holder.mainLayout.setPadding(0, 0, 0, MyPaymentMethodGridView.getSpacing(gridView));
			// The arrow is sized from the grid's padding value, which also sets the label's pixel
			// text size below.
			int arrowSize = BitmapUtils.scaleFromResource(gridView.getResources(), true, R.drawable.payment_arrow, MyPaymentMethodGridView
					.getPadding(gridView));
			BitmapDrawable arrowDrawable = BitmapUtils.createScaledDrawable(gridView.getResources(), R.drawable.payment_arrow, arrowSize,
					MyPaymentMethodGridView.getInnerPadding(gridView));

			holder.logoText.setPaintFlags(TextPaint.ANTI_ALIAS_FLAG);
			holder.logoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyPaymentMethodGridView.getPadding(gridView));
			holder.logoText.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDrawable, null);
			// Only when the layout hides the label is the icon centred, with top spacing instead.
			if (holder.logoText.getVisibility() != View.VISIBLE) {
				RelativeLayout.LayoutParams iParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				iParams.addRule(RelativeLayout.CENTER_IN_PARENT);
				holder.iconImage.setLayoutParams(iParams);
				holder.iconImage.setPadding(0, MyPaymentMethodGridView.getSpacing(gridView), 0, 0);
			}
			// Both reuse and the touch listener read the holder from the tag.
			convertView.setTag(holder);
		} else {
			holder = (PaymentMethodGridHolder) convertView.getTag();
		}

		// An unknown method id leaves the label empty and the icon 0, so no icon is set below.
		String text=""; 
		int icon=0;
		// Labels are looked up by key through the session's translate method.
		BaseDataStore dataStore=BaseApplication.getInstance().getUserSession();
		
		// 1: PayPal, 2: credit card, 4: Google in-app billing
		switch (gridView.activity.offers.get(position).getMethodId()) {
		case 1:
			text = dataStore.translate("PAYPAL_PAY");
			icon=R.drawable.paypal_logo;
			break;
		case 2:
			text = dataStore.translate("CREDIT_PAY");
			icon=R.drawable.credit_icon;
			break;
		case 4:
			text = dataStore.translate("GOOGLE_IN_APP_PAY");
			icon=R.drawable.google_icon;
			break;
		}
		
		// A new touch listener is set on every bind, because a recycled cell may now show a
		// different offer.
		convertView.setOnTouchListener(new PaymentMethodTouchListener(gridView, gridView.activity.offers.get(position)));
		
		// Icons are cached per position in the grid's drawable array, and positions past its
		// length get no icon.
		if (icon != 0 && position < MyPaymentMethodGridView.getMethodDrawables(gridView).length) {
			// The first bind at a position scales the icon to the item height and stores it, and
			// later binds reuse it. Each new scaling also overwrites the grid's shared button
			// size.
			if (MyPaymentMethodGridView.getMethodDrawables(gridView)[position] == null) {
				MyPaymentMethodGridView.setButtonSize(gridView, BitmapUtils
						.scaleFromResource(gridView.getResources(), true, icon, MyPaymentMethodGridView.getItemHeight(gridView)));
				MyPaymentMethodGridView.getMethodDrawables(gridView)[position] = BitmapUtils.createScaledDrawable(gridView
						.getResources(), icon, MyPaymentMethodGridView.getButtonSize(gridView), MyPaymentMethodGridView
						.getItemHeight(gridView));
			}
			holder.iconImage.setImageDrawable(MyPaymentMethodGridView.getMethodDrawables(gridView)[position]);
		}
		holder.logoText.setText(text);

		return convertView;
	}
}
