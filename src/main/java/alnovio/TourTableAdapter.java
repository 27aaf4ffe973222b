/*
 * Backs a list of tournament tables, one row per TourTableInfo. setRows replaces the rows and
 * notifies the list. getView inflates a row once, styles it with sizes computed in the
 * constructor, and caches its views in a TourItemViewHolder through the tag. On every call it
 * fills in the prize, entry cost and blinds or house fee, then attaches a TourEntryClickListener
 * for that item. Double-or-nothing tables swap in other drawables and labels. release clears the
 * rows and recycles the bitmaps the adapter loaded.
 */
package alnovio;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telletia.holdem.application.TelletiaPokerApplication;
import com.telletia.infra.application.BaseApplication;
import com.telletia.infra.ui.components.EnhancedTextView;
import com.telletia.liveholdempro.R;

import java.util.ArrayList;

public class TourTableAdapter extends BaseAdapter {

	static final String TAG = TourTableAdapter.class.getSimpleName();

	/**
	 * Its activity inflates the rows; TourEntryClickListener casts this to BaseMenuFragment.
	 */
	BaseFragment host;
	private ArrayList<TourTableInfo> items;

	private BitmapDrawable rootBackground;
	private BitmapDrawable prizeBackground;
	private BitmapDrawable costBackground;

	/**
	 * Pixel sizes computed once in the constructor and shared by all rows.
	 */
	private int rowWidth;
	private int rowHeight;
	private int costWidth;
	private int costHeight;
	private int textPadding;
	private int boxWidth;

	/**
	 * Holds only the drawable made by the latest styleCostButton call, and release recycles this
	 * one.
	 */
	private ButtonDrawable pressedBackground;
	/**
	 * Compared with TourTypeInfo.DOUBLE_OR_NOTHING_ID to pick drawables and labels, and passed to
	 * TourType.fromValue on click.
	 */
	int tableType;

	public TourTableAdapter(BaseFragment host, int tableType) {

		this.host = host;
		this.tableType = tableType;
		this.items = new ArrayList<TourTableInfo>();

		// Must follow the tableType assignment, since loadRootBackground reads it.
		rootBackground = loadRootBackground();

		BitmapResourceLoader screen = (BitmapResourceLoader) TelletiaPokerApplication
				.applyScreenSize().getScreen();

		prizeBackground = screen.loadBitmapDrawable(263, false, 206);
		costBackground = screen.loadDrawable(205, false);
		// For a 1000 px wide screen: boxWidth is 800, rowWidth 240, costWidth 168 and textPadding
		// 19 (19.2 truncated). If rowHeight is 300, costHeight is 78.
		boxWidth = (int) (screen.getWidth() * 0.8);

		rowWidth = (int) (boxWidth * 0.3);
		// Row height comes from the root bitmap and the row width, and every text and icon size
		// below scales from it.
		rowHeight = BitmapUtils.scaleFromBitmap(false,
				rootBackground.getBitmap(), rowWidth);
		costWidth = (int) (rowWidth * 0.7);
		costHeight = (int) (rowHeight * 0.26);
		textPadding = (int) (rowWidth * 0.08);
	}

	private BitmapDrawable loadRootBackground() {
		int resId = 202;
		if (tableType == TourTypeInfo.DOUBLE_OR_NOTHING_ID) {
			resId = 117;
		}
		return BaseApplication.getInstance().getScreen().loadDrawable(resId,
				false);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever setRows replaces the items.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Logger._debug(TAG, "getView(position=" + position + ", convertView="
				+ convertView + ", parent=" + parent + ")");

		TourTableInfo tourTableHeaderData = (TourTableInfo) getItem(position);

		Logger._debug(TAG, "----> tourTableHeaderData=", tourTableHeaderData);

		TourItemViewHolder itemViewHolder;
		// Styling runs only when a row is inflated. Recycled rows keep their styling and only have
		// their content rewritten below.
		if (null == convertView) {
			convertView = LayoutInflater.from(host.getActivity()).inflate(
					R.layout.sit_n_go_item, null);
			itemViewHolder = new TourItemViewHolder(this);

			itemViewHolder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.itemLayout);
			itemViewHolder.winLabel = (TextView) convertView.findViewById(R.id.WinText);
			itemViewHolder.winAmount = (EnhancedTextView) convertView.findViewById(R.id.WinAmountText);
			itemViewHolder.blindOrFeeLabel = (TextView) convertView.findViewById(R.id.BlindsOrFeeText);
			itemViewHolder.blindOrFeeAmount = (TextView) convertView.findViewById(R.id.BlindOrFeeAmountText);
			itemViewHolder.costButton = (EnhancedTextView) convertView.findViewById(R.id.CostBtn);
			
			styleRowRoot(itemViewHolder.itemLayout);
			styleBlindOrFeeText(itemViewHolder.blindOrFeeLabel, itemViewHolder.blindOrFeeAmount);
			styleWinText(itemViewHolder.winLabel, itemViewHolder.winAmount);

			convertView.setTag(itemViewHolder);
		} else {
			itemViewHolder = (TourItemViewHolder) convertView.getTag();
		}

		// setup row content.
		itemViewHolder.winAmount.label.setText(tourTableHeaderData.prize);

		// Labels are translation keys looked up through the user session.
		String winLabelStr = "WIN";
		if (tableType == TourTypeInfo.DOUBLE_OR_NOTHING_ID) {
			winLabelStr = "PRIZE_POOL"; 
		}
		winLabelStr = BaseApplication.getInstance().getUserSession()
				.translate(winLabelStr);

		itemViewHolder.winLabel.setText(winLabelStr);

		// A coin fee takes precedence over a diamond fee, and each branch builds a new pressed
		// drawable through styleCostButton. With both fees null, the cost button keeps its
		// previous text and style, which on a recycled row is the last item's.
		if (tourTableHeaderData.entryFee != null) {
			itemViewHolder.costButton.label
					.setText(tourTableHeaderData.entryFee);
			styleCostButton(itemViewHolder.costButton, prizeBackground, 1.4f);
		} else if (tourTableHeaderData.diamondsEntryFee != null) {
			itemViewHolder.costButton.label
					.setText(tourTableHeaderData.diamondsEntryFee);
			styleCostButton(itemViewHolder.costButton, costBackground, 1.6f);
		}

		String intoFee;
		String label;
		// The house fee shows only for double-or-nothing tables that carry one; otherwise the
		// blinds are joined with a backslash, so 50 and 100 give "50\100".
		if (tableType == TourTypeInfo.DOUBLE_OR_NOTHING_ID
				&& tourTableHeaderData.houseFee != null) {
			intoFee = tourTableHeaderData.houseFee;

			label = "HOUSE_FEE";
		} else {
			intoFee = tourTableHeaderData.smallBlind + "\\"
					+ tourTableHeaderData.bigBlind;
			label = "BLINDS";
		}

		label = BaseApplication.getInstance().getUserSession()
				.translate(label);

		itemViewHolder.blindOrFeeAmount.setText(intoFee);
		itemViewHolder.blindOrFeeLabel.setText(label);

		// setup row listeners.
		TourEntryClickListener itemClickListener = new TourEntryClickListener(
				this, tourTableHeaderData);
		// A new listener on every call replaces the one a recycled row held, so clicks act on the
		// item now shown.
		itemViewHolder.costButton.setOnClickListener(itemClickListener);
		itemViewHolder.itemLayout.setOnClickListener(itemClickListener);

		return convertView;
	}

	public void clearRows() {
		Logger._debug(TAG, "*** clearData()");

		items.clear();
	}


	/**
	 * Clears the items without notifying the list. The recycled bitmaps cannot be drawn
	 * afterwards, so rows must not be rendered again.
	 */
	public void release() {
		clearRows();

		if (pressedBackground != null)
			pressedBackground.recycle();

		if (rootBackground != null) {
			BitmapUtils.recycleBitmap(rootBackground.getBitmap());
		}
		if (prizeBackground != null) {
			BitmapUtils.recycleBitmap(prizeBackground.getBitmap());
		}
		if (costBackground != null) {
			BitmapUtils.recycleBitmap(costBackground.getBitmap());
		}
	}

	private void styleRowRoot(RelativeLayout rootItem) {
		Logger._debug(TAG, "renderRootItem()");

		// Uses AbsListView params because this layout is the list item's root.
		rootItem.setLayoutParams(new AbsListView.LayoutParams(rowWidth, rowHeight));
		rootItem.setBackgroundDrawable(rootBackground);
		rootItem.setPadding(0, 0, 0, (int) (rowHeight * 0.05));

	}

	private void styleCostButton(EnhancedTextView costBtn,
			BitmapDrawable currencyDrawable, float costSizeMul) {
		Logger._debug(TAG, "renderCostBtn()");

		// For rowHeight 300, the label is 45 px. The icon is 63 px with the 1.4 multiplier (coins)
		// or 72 px with 1.6 (diamonds), and the label margin is 12 or 14 px.
		int costLabelSize = (int) (rowHeight * 0.15);
		int costIconSize = (int) (costLabelSize * costSizeMul);

		RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(
				costWidth, costHeight);
		layout.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		costBtn.setLayoutParams(layout);

		costBtn.setIcon(currencyDrawable, 0);
		costBtn.setIconSize(costIconSize, costIconSize);
		costBtn.label.setTextSize(TypedValue.COMPLEX_UNIT_PX, costLabelSize);
		costBtn.setLabelMargins((int) (costIconSize * 0.2), 0, 0, 0);

		pressedBackground = createPressedDrawable();
		costBtn.setBackgroundDrawable(pressedBackground);
	}

	/**
	 * Double-or-nothing tables use a different pair of edge drawables.
	 */
	private ButtonDrawable createPressedDrawable() {

		int pressEdgeDrawableId = 204;
		int regularEdgeDrawableId = 203;

		if (tableType == TourTypeInfo.DOUBLE_OR_NOTHING_ID) {
			pressEdgeDrawableId = 119;
			regularEdgeDrawableId = 118;
		}

		return new ButtonDrawable(
				ButtonState.PRESSED, 
				pressEdgeDrawableId, regularEdgeDrawableId, false);

	}

	private void styleBlindOrFeeText(TextView blindOrFeeText,
			TextView blindOrFeeAmount) {
		Logger._debug(TAG, "renderBlindOrFeeText()");
		// The label text is 15% of the row height, with textPadding on its right.
		blindOrFeeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (rowHeight * 0.15));
		blindOrFeeText.setPadding(0, 0, textPadding, 0);
	}

	private void styleWinText(TextView winText, EnhancedTextView winAmountText) {
		Logger._debug(TAG, "renderWinText()");
		// The icon is 1.4 times the truncated text size: rowHeight 300 gives 51 px text and a 71
		// px icon.
		int winIconSize = (int) ((int) (rowHeight * 0.17) * 1.4);
		int winTextSize = (int) (rowHeight * 0.17);
		winText.setTextSize(TypedValue.COMPLEX_UNIT_PX, winTextSize);
		winText.setPadding(0, (int) (textPadding * 0.15), 0, 0);
		winAmountText.setLabelTextSize(winTextSize);
		winAmountText.label.setTextColor(Color.WHITE);
		winAmountText.setIcon(prizeBackground, 0);
		winAmountText.setIconSize(winIconSize, winIconSize);

	}

	public void setRows(ListData data) {
		// Null data leaves the current rows untouched and logs size -1. The elements must be a
		// TourTableInfo[], or the cast throws.
		Logger._debug(TAG, "setData()", "size=", null != data ? data.getElements().length : -1);
		if (null != data) {
			clearRows();
			TourTableInfo[] playersData = (TourTableInfo[]) data.getElements();
			for (int i = 0; i < playersData.length; i++)
				this.items.add(playersData[i]);

			notifyDataSetChanged();
		}
	}
}
