/*
 * Feeds the table-limit list with one row per RoomInfo. Each row shows the table type name, the
 * minimum and maximum bet texts, and a button that confirms that limit. Both typefaces are loaded
 * once in the constructor. Each row is inflated and sized once, then recycled through the view
 * holder kept in its tag, and rebound on every getView.
 */
package alnovio;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.badlogic.gdx.Gdx;
import com.telletia.liveholdempro.R;

public class SelectTableAdapter extends BaseAdapter {

	private RoomInfo[] limits;

	private LayoutInflater inflater;

	private Typeface boldFont;
	private Typeface regularFont;
	boolean highlighted;

	public SelectTableAdapter(Context context, RoomInfo[] tableLimits) {
		this.limits = tableLimits;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		boldFont = Typeface.createFromAsset(context.getAssets(),
				GameAssetManager
				.fontPath("Imperial-Bold.ttf"));
		regularFont = Typeface.createFromAsset(context
				.getAssets(), GameAssetManager
				.fontPath("ImperialStd-Regular.ttf"));
	}

	@Override
	public int getCount() {
		return limits.length;
	}

	@Override
	public Object getItem(int position) {
		return limits[position];
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RoomInfo limit = limits[position];

		BetPanelViews holder = null;
		if (convertView == null) {
			holder = new BetPanelViews(this);
			convertView = inflater.inflate(R.layout.select_table_row_layout,
					parent, false);
			// Fields are bound by id, not by name: maxLabel is the min value, totalLabel the max
			// value, blindLabel the min title and minLabel the max title.
			holder.anteLabel = (TextView) convertView
					.findViewById(R.id.selectTableRowTitle);
			holder.maxLabel = (TextView) convertView
					.findViewById(R.id.selectTableMinValue);
			holder.blindLabel = (TextView) convertView
					.findViewById(R.id.selectTableMinTitle);
			holder.totalLabel = (TextView) convertView
					.findViewById(R.id.selectTableMaxValue);
			holder.minLabel = (TextView) convertView
					.findViewById(R.id.selectTableMaxTitle);
			holder.confirmButton = (Button) convertView
					.findViewById(R.id.selectTableRowButton);
			// Sizing runs only for newly inflated rows, and recycled rows keep it.
			styleRow(holder);
			convertView.setTag(holder);
		}
		else {
			holder = (BetPanelViews) convertView.getTag();
		}

		holder.anteLabel.setText(limit.tableType.name());
		holder.blindLabel.setTypeface(regularFont);
		holder.maxLabel.setText(limit.minBetDescription);
		holder.maxLabel.setTypeface(boldFont);
		holder.minLabel.setTypeface(regularFont);
		holder.totalLabel.setText(limit.maxBetDescription);
		holder.totalLabel.setTypeface(boldFont);
		// A new listener is set on each bind, so a recycled row's button confirms the limit it now
		// shows rather than its earlier one.
		holder.confirmButton.setOnClickListener(new ConfirmClickListener(this,
				limit));

		return convertView;
	}

	private void styleRow(BetPanelViews holder) {
		scaleView(holder.confirmButton, 0.585f);
		// Text sizes are pixels scaled to screen width: on a 1080-pixel-wide screen the title is
		// 43.2 px and the other labels about 37.2 px.
		holder.anteLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				Gdx.graphics.getWidth() * 0.04f);
		holder.blindLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				Gdx.graphics.getWidth() * 0.0344f);
		holder.maxLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				Gdx.graphics.getWidth() * 0.0344f);
		holder.minLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				Gdx.graphics.getWidth() * 0.0344f);
		holder.totalLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				Gdx.graphics.getWidth() * 0.0344f);
	}

	/**
	 * Sets the view's width to widthScale of the screen width and its height to keep the
	 * background's aspect ratio, so the view needs a background and layout params. For 1080 px and
	 * 0.585 the width is 631, and a 200 by 80 background gives ratio 2.5 and height 252.
	 */
	private void scaleView(View view, float widthScale) {
		Drawable bg = view.getBackground();
		float width = (float) bg.getIntrinsicWidth();
		float height = (float) bg.getIntrinsicHeight();
		float ratio = width / height;
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.width = (int) (Gdx.graphics.getWidth() * widthScale);
		params.height = (int) (params.width / ratio);
	}

}
