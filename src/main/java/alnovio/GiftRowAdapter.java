/*
 * Feeds a list with one page of promotion items and builds two kinds of row: paging rows with a
 * previous or next button, and gift rows with sender, description, date and one action button.
 * setPage loads a PromotionList, clears the fragment's loading flag and inserts
 * PromotionItemData(true) placeholders; getView treats any item whose active flag is set as a
 * paging row. Gift rows are reused through a GiftRowHolder kept as the view tag, with sizes set
 * once in layoutRow from the screen size. Collect and send-back clicks mark the item claimed and
 * redraw, so bindItem then shows a progress bar instead of the button.
 */
package alnovio;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telletia.infra.application.BaseApplication;
import com.telletia.liveholdempro.R;

import java.util.ArrayList;
import java.util.Arrays;

public class GiftRowAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Set by getView for each gift row, from the reused view's tag or a fresh holder, and read
	 * later in the same call to fill that row.
	 */
	private GiftRowHolder holder;
	/**
	 * Current page plus any paging placeholders; null until setPage receives a list, and getCount
	 * reports 0 while it is null.
	 */
	ArrayList<PromotionItemData> items;
	/**
	 * Background shapes loaded once from resources; every row of the same parity gets the same
	 * instance, and getView resets its gradient radius on each call.
	 */
	private GradientDrawable evenBackground;
	private GradientDrawable oddBackground;
	protected RewardsFragment fragment;
	/**
	 * Start index and total count from the last PromotionList; they decide which paging rows exist
	 * and which offsets their buttons request.
	 */
	private int pageStart;
	private int total;
	/**
	 * Row text size in pixels, set in layoutRow to 35% of the avatar size.
	 */
	private int textSize;


	@Override
	public Object getItem(int i) {
		return getItemAt(i);
	}

	/**
	 * The fragment must be a RewardsFragment or the cast throws ClassCastException; the inflater
	 * and both row backgrounds are taken from it.
	 */
	public GiftRowAdapter(BaseFragment fragment) {
		this.fragment = (RewardsFragment) fragment;
		this.inflater = LayoutInflater.from(this.fragment.getBaseActivity());
		this.oddBackground = (GradientDrawable) this.fragment.getResources().getDrawable(R.drawable.list_odd_item_gradient_shape);
		this.evenBackground = (GradientDrawable) this.fragment.getResources().getDrawable(R.drawable.list_even_item_gradient_shape);
	}

	public void setPage(PromotionList list) {
		if (list != null) {
			PromotionItemData[] promotionsList = list.promotions;
			pageStart = list.startIndex;
			total = list.totalCount;
			// Copied into an ArrayList because the list from Arrays.asList is fixed-size and the
			// paging placeholders are added below.
			items = new ArrayList<PromotionItemData>(Arrays.asList(promotionsList));

		}
		// Clearing the flag lets GiftPagingClickListener accept the next page click.
		if (fragment.loading) {
			fragment.loading = false;
		}
		// extra rows at the ends hold the next and previous page buttons
		if (pageStart + 15 < total) {
			items.add(new PromotionItemData(true));
		}
		// Inserted at index 0 after the next row is appended, because getView treats a paging row
		// at position 0 as the previous button.
		if (pageStart > 0)
			items.add(0, new PromotionItemData(true));
		this.notifyDataSetChanged();

	}

	@Override
	public int getCount() {
		return (items != null) ? items.size() : 0;
	}

	public PromotionItemData getItemAt(int i) {
		// Returns null rather than throwing for an index past the end; getView then builds a gift
		// row and binds nothing to it.
		return (items != null && items.size() > i) ? items.get(i)
				: null;
	}

	@Override
	public long getItemId(int i) {
		// Ids are positions, so they shift after a page change or removeItem.
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PromotionItemData item = this.getItemAt(position);
		View rowView;
		// Paging placeholders are inflated anew on every call and ignore convertView; they get no
		// tag, so a recycled paging view is never taken for a gift row below.
		if (item != null && item.active) {
			rowView = inflater.inflate(R.layout.paging_row, null);
			BaseDataStore dataStore = BaseApplication.getInstance().getUserSession();
			Button pagingButton = (Button) rowView.findViewById(R.id.PagingBtn);
			String buttonLabel = dataStore.translate("BUTTON_NEXT_PAGE");

			GiftPagingClickListener clickListener;
			// The previous button goes back 15 items, clamped at 0: pageStart 30 requests start
			// 15, while pageStart 10 or 15 requests start 0. Any other paging row is the next
			// button, starting at pageStart + 15.
			if (position == 0) {
				clickListener = new GiftPagingClickListener(this, (pageStart - 15) > 0 ? (pageStart - 15) : 0, 15);
				buttonLabel = dataStore.translate("BUTTON_PREV_PAGE");
			} else {
				clickListener = new GiftPagingClickListener(this, pageStart + 15, 15);
			}
			pagingButton.setOnClickListener(clickListener);
			styleButton(pagingButton);
			pagingButton.setText(buttonLabel);
			StringUtils.fitTextToView(pagingButton);
		} else {
			if (convertView != null && convertView.getTag() != null) {
				rowView = convertView;
				holder = (GiftRowHolder) rowView.getTag();
			} else {
				rowView = inflater.inflate(R.layout.promotion_row, null);
				holder = new GiftRowHolder(this);
				bindViews(rowView, holder);
				// layoutRow runs only for freshly inflated rows; reused rows keep the sizes they
				// were given then.
				layoutRow(holder, rowView);
				rowView.setTag(holder);
			}
		}

		// Gift data is bound only for non-paging items; the avatar is fetched from the fragment's
		// image cache by the sender's image URL.
		if (item != null && holder != null && !item.active) {
			Bitmap playerImage = fragment.avatarImageCache.getImage(item.senderImageUrl,"PlayerImage");
			holder.playerImage.setImageBitmap(playerImage);
			holder.senderName.setText(item.senderScreenName);
			holder.descriptionView.setText(item.description);
			holder.dateView.setText(item.date);
			bindItem(holder, item);
		}
		GradientDrawable shape;
		// Parity comes from the position, so paging rows also count toward the alternation.
		if (position % 2 == 1) {
			shape = oddBackground;
		} else {
			shape = evenBackground;
		}
        // The radius is a quarter of the screen width, for example 270 px on a 1080 px wide
        // screen; since the shape is shared, this changes it for every row that uses it.
        shape.setGradientRadius(BaseApplication.getInstance().getScreen().getWidth()*.25f);
		rowView.setBackgroundDrawable(shape);
		return rowView;
	}

	/**
	 * Looks up the promotion_row child views once and caches them in the holder.
	 */
	private void bindViews(View view, GiftRowHolder holder) {
		holder.senderName = (TextView) view.findViewById(R.id.SenderName);
		holder.playerImage = (ImageView) view.findViewById(R.id.PlayerImage);
		holder.dateView = (TextView) view.findViewById(R.id.GiftDate);
		holder.descriptionView = (TextView) view.findViewById(R.id.GiftDescription);
		holder.actionButton = (Button) view.findViewById(R.id.ActionButton);
		holder.loadingBar = (ProgressBar) view.findViewById(R.id.LoadingProgressBar);

	}
	
	/**
	 * Sizes a paging button: the height is 10% of the screen height, and the width is whatever
	 * BitmapUtils.scaleFromDrawable returns for the collect background at that height. A 1000 px
	 * high screen gives a 100 px tall button with 5 px vertical padding, and margins of twice and
	 * once 2% of the screen width above and below.
	 */
	private void styleButton(Button button) {
		int baseSize = (int)(this.fragment.getSkin().getScreenHeight() * 0.1);
		int margin  = (int)(this.fragment.getSkin().getScreenWidth() * 0.02);
		Drawable drawable = createCollectBackground();
		int width = BitmapUtils.scaleFromDrawable(drawable, true, baseSize);
		// The button's params from paging_row must be RelativeLayout params, or this cast fails.
		RelativeLayout.LayoutParams botonLayoutParams = (RelativeLayout.LayoutParams)button.getLayoutParams();
		botonLayoutParams.width = width;
		botonLayoutParams.height = baseSize;
		botonLayoutParams.setMargins(0, margin*2, 0, margin);
		int hPadding = (int)(width * 0.05);
		int vPadding = (int)(baseSize * 0.05);
		button.setPadding(hPadding, vPadding, hPadding, vPadding);
		button.setBackgroundDrawable(drawable);
	}
	
	/**
	 * Sizes a gift row from the screen width: the avatar is 22% of it, text 35% of the avatar, and
	 * the action button and loading bar 60% of the avatar. A 1000 px width gives a 220 px avatar,
	 * 20 px margins, 77 px name text, 61.6 px description, 53.9 px date, 69.3 px button text and a
	 * 132 px tall button.
	 */
	private void layoutRow(GiftRowHolder holder, View rowView) {
		int baseSize = (int)(this.fragment.getSkin().getScreenWidth() * 0.22);
		int margin  = (int)(this.fragment.getSkin().getScreenWidth() * 0.02);		
		textSize = (int)(baseSize * 0.35);

		int loadingBarSize = (int)(baseSize * 0.6);

		
		
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(baseSize,
				baseSize);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layoutParams.setMargins(0, 0, margin, 0);
		holder.playerImage.setLayoutParams(layoutParams);
		
		layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The sender name sits right of the avatar, on the same baseline.
		layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.PlayerImage);
		layoutParams.addRule(RelativeLayout.ALIGN_BASELINE, R.id.PlayerImage);
		holder.senderName.setLayoutParams(layoutParams);
		holder.senderName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		
		holder.descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX , textSize * 0.8f);
		holder.descriptionView.setPadding(0, 0, 0, 0);

		layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The date sits left of the action button, spans the sender name's height, and keeps a
		// double margin before the button.
		layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.ActionButton);
		layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.SenderName);
		layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.SenderName);
		layoutParams.setMargins(0, 0, margin*2, 0);
		holder.dateView.setLayoutParams(layoutParams);
		holder.dateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * 0.7f);
		
		Drawable drawable = createSendBackBackground();
		int width = BitmapUtils.scaleFromDrawable(createSendBackBackground(), true, loadingBarSize);
		RelativeLayout.LayoutParams botonLayoutParams = (RelativeLayout.LayoutParams)holder.actionButton.getLayoutParams();
		botonLayoutParams.width = width;
		botonLayoutParams.height = loadingBarSize;
		holder.actionButton.setBackgroundDrawable(drawable);
		holder.actionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * 0.9f);
		holder.actionButton.setPadding(0, 0, 0, 0);
		
		// the progress bar is centered where the action button stands
		layoutParams = new RelativeLayout.LayoutParams(
				loadingBarSize, loadingBarSize);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// Half the gap between button width and bar size: a 200 px wide button and a 132 px bar
		// give a 34 px right margin.
		layoutParams.rightMargin = (width - loadingBarSize)/2;
		holder.loadingBar.setLayoutParams(layoutParams);
		
		View playerTitleInfo = rowView.findViewById(R.id.PlayerTitleInfo);
		
		// Padding of 2% of the screen width on all sides of the title block.
		playerTitleInfo.setPadding(margin, margin, margin, margin);
		
		
	}

	/**
	 * Background for paging buttons; styleButton also derives the button width from it.
	 */
	protected Drawable createCollectBackground()
	{
			return new ButtonDrawable(ButtonState.PRESSED, 129, 128, true);
	}
	
	/**
	 * Background for the gift action button; layoutRow derives the button width from it.
	 */
	protected Drawable createSendBackBackground()
	{
			return new ButtonDrawable(ButtonState.PRESSED, 129, 128, true);
	}
	
	
	/**
	 * A claimed item shows only the progress bar, whatever its btnStatus. Otherwise btnStatus
	 * chooses the label and listener, and a new listener is attached on each bind because the view
	 * may have held another item before.
	 */
	private void bindItem(GiftRowHolder holder, PromotionItemData item) {
		if (item.claimed) {
			holder.loadingBar.setVisibility(View.VISIBLE);
			holder.actionButton.setVisibility(View.INVISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the space, so the date, which is laid out left of
			// the button, does not move.
			holder.loadingBar.setVisibility(View.INVISIBLE);
			switch (item.btnStatus) {
			case COLLECT:
				holder.actionButton.setVisibility(View.VISIBLE);
				holder.actionButton.setText(BaseApplication.getInstance().getUserSession().translate("COLLECT"));
				holder.actionButton.setOnClickListener(new CollectGiftClickListener(this, item));
				break;
			case SEND_BACK:
				holder.actionButton.setVisibility(View.VISIBLE);
				holder.actionButton.setText(BaseApplication.getInstance().getUserSession().translate("SEND_BACK"));
				holder.actionButton.setOnClickListener(new SendBackClickListener(this, item));
				break;
			case NONE:
				// NONE hides the button but still keeps its space.
				holder.actionButton.setVisibility(View.INVISIBLE);
				break;
			}
		}
	}

	/**
	 * Removes the row at index i and redraws; an out-of-range index is ignored. Indexes count
	 * placeholders, so when a previous row exists the first gift is at index 1.
	 */
	protected void removeItem(int i) {
		if (items != null && items.size() > i) {
			items.remove(i);
			this.notifyDataSetChanged();
		}
	}
}
