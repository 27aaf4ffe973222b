/*
 * Shows the payment screen as a grid in one of two modes: a two-column list of payment methods,
 * and a three-column list of purchase options for the chosen method. The host activity calls
 * renderGridView first, which derives every size from the screen dimensions and pre-scales the
 * method backgrounds; it then switches modes with setMethodAdapterForGrid or
 * setOptionsAdapterForGrid, after supplying option data through setItemAdapterOptions. Scaled
 * drawables are cached in fields shared by both adapters and the touch listeners, which swap
 * normal and pressed backgrounds and report taps back to the activity. Remote option icons come
 * through a bitmap factory: a pending URL waits in a queue, and the grid refreshes when the bitmap
 * arrives.
 */
package com.telletia.holdem.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telletia.holdem.application.AppManager;
import com.telletia.holdem.screens.PaymentMethodsActivity;
import com.telletia.holdem.utils.AppUtils;
import com.telletia.holdem.utils.DataStoredManager;
import com.telletia.infra.R;
import com.telletia.infra.protocol.dataobjects.PaymentMethodGenData;
import com.telletia.infra.protocol.dataobjects.PaymentOptionData;
import com.telletia.infra.ui.manager.BmpResourceManager;
import com.telletia.infra.utils.UrlBitmapFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/*
 * this grid has 2 different type of views, opening the activity
 * is opened in payment methods screen mode, opening a method
 * in card options screen mode
 */
public class PaymentMethodGridView extends GridView {

 	/**
 	 * itemHeight is 20% of the screen height and drives the method row height and most text and
 	 * padding sizes; itemWidth is overwritten with whichever width was last derived from an
 	 * image's aspect ratio.
 	 */
 	private int itemHeight, itemWidth;
	private int textSize;
	private int methodButtonPadding;
	private int methodIconHeight;
	/**
	 * Set by renderGridView to 80% of the screen width; the layout helpers and setSizesFields read
	 * it, so they see 0 until renderGridView has run.
	 */
	public int gridWidth;
	/**
	 * Index 0 holds the normal method background and index 1 the pressed one.
	 */
	private Drawable [] bgScaledImageMethods;
	private Drawable bgScaledImageOptions;
	/**
	 * One slot per method position, allocated on the first setMethodAdapterForGrid from the size
	 * of the activity's method list and never reallocated afterwards.
	 */
	private Drawable [] logoScaledImagesMethods;
	/**
	 * Buy button backgrounds, normal at 0 and pressed at 1, built by the first renderOptionsBuyBtn
	 * call.
	 */
	private Drawable [] btnScaledImageOptions;
	private Drawable scaledBonusBg;
	private Drawable scaledBestValue;
	/**
	 * Keyed by icon URL and created lazily by getIconDiamonds and getIconGold.
	 */
	private HashMap<String, Drawable> scaledDiamondsIcons;
	private HashMap<String, Drawable> scaledGoldIcons;

	PaymentMethodsActivity mActivity;
	public MethodsItemsAdapter methodsItemAdapter;
	public OptionsItemsAdapter optionsItemAdapter;
	/**
	 * URLs with a download in flight; a URL in this list is not requested again until
	 * onGettingBitmap removes it.
	 */
	private ArrayList<String> httpRequestQueue;

	public ScreenActions screenMode;

	/**
	 * The context must be a PaymentMethodsActivity or the cast throws ClassCastException; both
	 * adapters are built up front and the grid starts in methods mode.
	 */
	public PaymentMethodGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mActivity = (PaymentMethodsActivity) context;
		methodsItemAdapter = new MethodsItemsAdapter(mActivity);
		optionsItemAdapter = new OptionsItemsAdapter(mActivity);
		screenMode = ScreenActions.PAYMENT_METHODS;
		httpRequestQueue = new ArrayList<String>();
	}

	public void setItemAdapterOptions(PaymentMethodGenData pmd) {
		optionsItemAdapter.setOptionPmd(pmd);
	}

	/**
	 * The logo cache is sized before setAdapter so that getView can index it by position.
	 */
	public void setMethodAdapterForGrid() {
		screenMode = ScreenActions.PAYMENT_METHODS;
		setNumColumns(2);
		if (logoScaledImagesMethods == null)
			logoScaledImagesMethods = new Drawable[mActivity.availablePaymentMethods
					.size()];
		setAdapter(methodsItemAdapter);
		scaleGridForMethods();
	}

	/**
	 * Centers a grid that is gridWidth wide in its parent RelativeLayout.
	 */
	private void scaleGridForMethods() {
		RelativeLayout.LayoutParams gridParams = new RelativeLayout.LayoutParams(gridWidth,
				LayoutParams.WRAP_CONTENT);
		gridParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		setLayoutParams(gridParams);
	}

	private void scaleGridForOptions() {
		RelativeLayout.LayoutParams gridParams = new RelativeLayout.LayoutParams(gridWidth,
				LayoutParams.WRAP_CONTENT);
		// Options mode anchors the grid below the top back button instead of centering it.
		gridParams.addRule(RelativeLayout.BELOW, R.id.BackBtnTop);
		gridParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		setLayoutParams(gridParams);
	}

	/**
	 * Takes the mode from the caller (normally OPTIONS) and uses three columns.
	 */
	public void setOptionsAdapterForGrid(ScreenActions screenMode) {
		this.screenMode = screenMode;
		setNumColumns(3);
		setAdapter(optionsItemAdapter);
		scaleGridForOptions();
	}

	/**
	 * Runs only once because of the null check, so a later change to itemHeight does not rescale
	 * these backgrounds; both states share the width derived from the normal image.
	 */
	private void scaleBgImages() {
		if (bgScaledImageMethods == null) {
			bgScaledImageMethods = new Drawable[2];
			itemWidth = AppUtils
					.getSizeWithAspectRatio(getResources(), true,
							R.drawable.payment_silver_btn, itemHeight);
			bgScaledImageMethods[0] = AppUtils.scaleImage(getResources(),
					R.drawable.payment_silver_btn, itemWidth, itemHeight);
			bgScaledImageMethods[1] = AppUtils.scaleImage(getResources(),
					R.drawable.payment_silver_btn_clicked, itemWidth,
					itemHeight);

		}
	}

	/**
	 * Recycles the cached scaled drawables and clears the activity's data.
	 */
	public void dispose() {

		if (bgScaledImageMethods != null) {
			if (bgScaledImageMethods[0] != null)
				((BitmapDrawable) bgScaledImageMethods[0]).getBitmap()
						.recycle();
			if (bgScaledImageMethods[1] != null)
				((BitmapDrawable) bgScaledImageMethods[1]).getBitmap()
						.recycle();
		}
		if (scaledBonusBg != null)
			((BitmapDrawable) scaledBonusBg).getBitmap().recycle();
		if (scaledBestValue != null)
			((BitmapDrawable) scaledBestValue).getBitmap().recycle();
		for (Drawable d : bgScaledImageMethods)
			if (d != null)
				((BitmapDrawable) d).getBitmap().recycle();
		if (bgScaledImageOptions != null)
			((BitmapDrawable) bgScaledImageOptions).getBitmap().recycle();
		// Each icon map is walked entry by entry and every non-null bitmap is recycled.
		clearRecycleHashDrawables(scaledDiamondsIcons);
		clearRecycleHashDrawables(scaledGoldIcons);
		// The activity's data is cleared only after the bitmaps here have been released.
		mActivity.clearData();
	}

	/**
	 * A null map does nothing, and null values are skipped.
	 */
	private void clearRecycleHashDrawables(HashMap<String, Drawable> hash) {
		if (hash != null) {
			Drawable d;
			Iterator<Map.Entry<String, Drawable>> it2 = hash.entrySet().iterator();
			while (it2.hasNext()) {
				Map.Entry<String, Drawable> entry = it2.next();
				d = entry.getValue();
				if (d != null)
					((BitmapDrawable) d).getBitmap().recycle();
			}
		}
	}

	/**
	 * Example on a 1080x1920 screen: gridWidth 864, itemHeight 384, textSize 76, padding 57,
	 * methodButtonPadding 76, methodIconHeight 60, vertical spacing 57 and horizontal spacing 76.
	 */
	public void renderGridView() {
		gridWidth = (int) (mActivity.screenWidth * 0.8);
		itemHeight = (int) (mActivity.screenHeight * 0.2);
		textSize = (int) (itemHeight * 0.2);
		int padding = (int) (itemHeight * 0.15);
		methodButtonPadding = (int) (itemHeight * 0.2);
		methodIconHeight = (int) (textSize * 0.8);
		// Must follow the itemHeight assignment, because the backgrounds are scaled to that
		// height.
		scaleBgImages();
		scaleGridForMethods();
		setVerticalSpacing((int) (itemHeight * 0.15));
		setHorizontalSpacing((int) (itemHeight * 0.2));
		setPadding(padding, padding, padding, padding);
		// Option sizes read gridWidth and itemHeight, so this call has to come after they are set.
		optionsItemAdapter.setSizesFields();
	}

	/**
	 * The item count follows the activity's availablePaymentMethods, and each item and its id are
	 * simply its position.
	 */
	public class MethodsItemsAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mActivity.availablePaymentMethods.size();
		}

		private Context context;
		private LayoutInflater mInflater;

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public MethodsItemsAdapter(Context c) {
			context = c;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolderPaymentMethod holder;
			// Content is bound only when a view is inflated; a recycled view that already has a
			// holder tag is returned unchanged.
			if (convertView == null || convertView.getTag() == null) {
				convertView = mInflater.inflate(R.layout.payment_grid_item,
						null);
				holder = new ViewHolderPaymentMethod();
				holder.btn = (RelativeLayout) convertView
						.findViewById(R.id.MainItemLayout);
				holder.logo = (ImageView) convertView
						.findViewById(R.id.payment_icon);
				holder.text = (TextView) convertView
						.findViewById(R.id.LogoText);
				AbsListView.LayoutParams btnParams = new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT, itemHeight);
				holder.btn.setLayoutParams(btnParams);
				holder.btn
						.setBackgroundDrawable(bgScaledImageMethods[0]);
				holder.btn.setPadding(0, 0, 0, methodButtonPadding);

				// A code with no case below leaves res at 0 and the text empty, so that cell has
				// no logo and a blank label.
				int res = 0;
				String text = "";
				DataStoredManager db = AppManager.getInstance().getDB();

				switch (mActivity.availablePaymentMethods.get(position).code) {
				case 1:
					res = R.drawable.paypal_logo;
					text = db.getTranslation("PAYPAL_PAY");
					break;
				case 2:
					res = R.drawable.credit_icon;
					text = db.getTranslation("CREDIT_PAY");
					break;
				case 3:
					res = R.drawable.zong_logo;
					text = db.getTranslation("ZONG_PAY");
					break;
				case 4:
					res = R.drawable.google_icon;
					text = db.getTranslation("GOOGLE_IN_APP_PAY");
					break;
				case 7:
					res = R.drawable.bill_to_mobile_logo;
					text = db.getTranslation("BILLTO_MOBILE_PAY");
					break;
				}

				// The listener captures the method code for this position and reports it on
				// touch-up.
				convertView
						.setOnTouchListener(new MyTouchPaymentMethods(
								mActivity.availablePaymentMethods.get(position).code));
				// Each position's logo is scaled once, at itemHeight with a width from its aspect
				// ratio, and then reused from the cache.
				if (res != 0) {
					if (logoScaledImagesMethods[position] == null) {
						itemWidth = AppUtils
								.getSizeWithAspectRatio(getResources(), true,
										res, itemHeight);
						logoScaledImagesMethods[position] = AppUtils
								.scaleImage(getResources(), res, itemWidth,
										itemHeight);
					}
					holder.logo
							.setImageDrawable(logoScaledImagesMethods[position]);
				}
				// The arrow's width comes from textSize while it is drawn at methodIconHeight (80%
				// of textSize), so it is scaled without keeping its ratio; it is rebuilt on every
				// inflation.
				int textIconWidth = AppUtils.getSizeWithAspectRatio(
						getResources(), true, R.drawable.payment_arrow,
						textSize);
				Drawable d = AppUtils.scaleImage(getResources(),
						R.drawable.payment_arrow, textIconWidth,
						methodIconHeight);
				holder.text.setText(text);
				holder.text.setPaintFlags(Paint.ANTI_ALIAS_FLAG);
				holder.text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
				holder.text.setCompoundDrawablesWithIntrinsicBounds(null, null,
						d, null);
				// The tag is required, because MyTouchPaymentMethods reads the holder from it to
				// change the background.
				convertView.setTag(holder);
			} else {
				holder = (ViewHolderPaymentMethod) convertView.getTag();
			}
			return convertView;
		}
	}

	/**
	 * Binds each PaymentOptionData in pmd.optionsVec to a cell, and receives the factory callbacks
	 * for icon downloads.
	 */
	public class OptionsItemsAdapter extends BaseAdapter implements
			UrlBitmapFactory.UrlBitmapFactoryListener {

		private Context context;
		private LayoutInflater mInflater;
		private int bonusTextSize;
		private int optionsItemHeight, optionsItemWidth;
		private int amountTextSize;
		private PaymentMethodGenData pmd;
		private int logoWidth = 0;
		private int logoHeight;
		private int bonusBtnHeight;

		/**
		 * Example: with gridWidth 864 and itemHeight 384, optionsItemWidth is 293, bonusBtnHeight
		 * is 115 and bonusTextSize is 69; optionsItemHeight follows the options_bg aspect ratio.
		 */
		public void setSizesFields() {
			optionsItemWidth = (int) (gridWidth * 0.34);
			optionsItemHeight = AppUtils.getSizeWithAspectRatio(getResources(),
					false, R.drawable.options_bg, optionsItemWidth);
			amountTextSize = (int) (optionsItemHeight * 0.13);
			logoHeight = (int) (optionsItemHeight * 0.4);
			bonusBtnHeight = (int) (itemHeight * 0.3);
			bonusTextSize = (int) (bonusBtnHeight * 0.6);
		}

		public void setOptionPmd(PaymentMethodGenData pmd) {
			this.pmd = pmd;
		}

		@Override
		public int getCount() {
			// setOptionPmd must be called before the grid queries this adapter.
			return pmd.optionsVec.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public OptionsItemsAdapter(Context c) {
			context = c;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolderOptions holder;
			// Views are inflated only when needed, but every field is rebound below on each call,
			// so recycled cells show the current position.
			if (convertView == null || convertView.getTag() == null) {
				convertView = mInflater.inflate(R.layout.options_grid_item,
						null);
				holder = new ViewHolderOptions();
				holder.bgLayout = (RelativeLayout) convertView
						.findViewById(R.id.BgLayout);
				holder.bestValue = (ImageView) convertView
						.findViewById(R.id.BestValue);
				holder.currencyLogo = (ImageView) convertView
						.findViewById(R.id.CurrencyLogo);
				holder.currecyText = (TextView) convertView
						.findViewById(R.id.CurrencyText);
				holder.creditsAmount = (TextView) convertView
						.findViewById(R.id.CreditsAmount);
				holder.buyBtn = (Button) convertView.findViewById(R.id.BuyBtn);
				holder.bonusText = (TextView) convertView
						.findViewById(R.id.BonusText);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolderOptions) convertView.getTag();
			}

			// set on touch for options buy button
			holder.buyBtn.setOnTouchListener(new MyTouchOptionsMethods(
					position, pmd));

			// Every render step is applied on every bind so that a reused view never keeps values
			// from another option.
			renderOptionsCreditAmount(holder, position);
			renderOptionsCurrencyTextAndIcon(holder, position);
			renderBonusText(holder, position);
			renderOptionsBgLayout(holder, position);
			renderOptionsBuyBtn(holder, position);
			renderOptionsCurrencyTextAndIcon(holder, position);

			return convertView;
		}

		/**
		 * When there is no bonus, the text and background are cleared so that a recycled cell
		 * doesn't show another option's bonus.
		 */
		private void renderBonusText(ViewHolderOptions holder, int position) {
			if (pmd.optionsVec.get(position).bonus != null) {
				// Scaled once and shared by all cells: the width is taken from the default
				// button's aspect ratio plus 8 px, and the clicked image is the one drawn.
				if (scaledBonusBg == null) {
					int btnWidth = AppUtils.getSizeWithAspectRatio(
							getResources(), true, R.drawable.buy_btn_default,
							bonusBtnHeight);
					scaledBonusBg = AppUtils.scaleImage(getResources(),
							R.drawable.buy_btn_clicked, btnWidth + 8,
							bonusBtnHeight);
				}
				holder.bonusText.setText("+" + pmd.optionsVec.get(position).bonus);
				holder.bonusText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						bonusTextSize);
				holder.bonusText.setPaintFlags(Paint.ANTI_ALIAS_FLAG);
				holder.bonusText.setBackgroundDrawable(scaledBonusBg);
			} else {
				holder.bonusText.setText("");
				holder.bonusText.setBackgroundDrawable(null);
			}
		}

		/**
		 * Returns null when the URL is null or already queued. It returns the cached drawable on a
		 * hit. On a first request it asks the factory: a bitmap returned at once is resized,
		 * cached, and its source recycled, while a null result queues the URL and leaves the icon
		 * empty until onGettingBitmap refreshes the grid.
		 */
		private Drawable getIconGold(int position) {
			Drawable d = null;
			if (scaledGoldIcons == null)
				scaledGoldIcons = new HashMap<String, Drawable>();
			String iconUrl = pmd.optionsVec.get(position).iconUrl;
			if (iconUrl != null
					&& !scaledGoldIcons.containsKey(iconUrl)
					&& !httpRequestQueue.contains(iconUrl)) {

				UrlBitmapFactory.BitmapFactoryBundle message = new UrlBitmapFactory.BitmapFactoryBundle(
						pmd.optionsVec.get(position).iconUrl, this,
						UrlBitmapFactory.BitmapFactoryBundle.DownloadMode.SAVE_DB);
				Bitmap b = UrlBitmapFactory.getInstance().createBitmap(message);

				if (b != null) {
					// logoWidth is derived once from the first icon received and then reused for
					// every later icon in both maps, so all icons share one size.
					if (logoWidth == 0)
						logoWidth = AppUtils.getSizeWithAspectRatio(true, b,
								logoHeight);
					d = new BitmapDrawable(BmpResourceManager.resizeBitmap(b,
							logoWidth, logoHeight,
							BmpResourceManager.KeepRatio.NONE));
					scaledGoldIcons.put(iconUrl, d);
					b.recycle();
				} else
					httpRequestQueue.add(iconUrl);
			} else {
				d = scaledGoldIcons.get(iconUrl);
			}
			return d;
		}

		/**
		 * Same flow as getIconGold, but with a separate cache; the pending queue is shared between
		 * the two.
		 */
		private Drawable getIconDiamonds(int position) {
			Drawable d = null;
			if (scaledDiamondsIcons == null)
				scaledDiamondsIcons = new HashMap<String, Drawable>();
			String iconUrl = pmd.optionsVec.get(position).iconUrl;
			if (iconUrl != null
					&& !scaledDiamondsIcons.containsKey(iconUrl)
					&& !httpRequestQueue.contains(iconUrl)) {
				UrlBitmapFactory.BitmapFactoryBundle message = new UrlBitmapFactory.BitmapFactoryBundle(
						pmd.optionsVec.get(position).iconUrl, this,
						UrlBitmapFactory.BitmapFactoryBundle.DownloadMode.SAVE_DB);
				Bitmap b = UrlBitmapFactory.getInstance().createBitmap(message);
				if (b != null) {
					if (logoWidth == 0)
						logoWidth = AppUtils.getSizeWithAspectRatio(true, b,
								logoHeight);
					d = new BitmapDrawable(BmpResourceManager.resizeBitmap(b,
							logoWidth, logoHeight,
							BmpResourceManager.KeepRatio.NONE));
					scaledDiamondsIcons.put(iconUrl, d);
					b.recycle();
				} else
					httpRequestQueue.add(iconUrl);
			} else {
				d = scaledDiamondsIcons.get(iconUrl);
			}
			return d;
		}

		/**
		 * Currency 5 selects the gold label and icon and 6 the diamonds ones; any other value
		 * leaves both views as they were, while the margin and size below always apply.
		 */
		private void renderOptionsCurrencyTextAndIcon(ViewHolderOptions holder,
				int position) {
			if (mActivity.currency == 5) {
				holder.currecyText.setText(AppManager.getInstance().getDB()
						.getTranslation("CURRENCY_GOLD"));
				holder.currencyLogo.setImageDrawable(getIconGold(position));
			} else if (mActivity.currency == 6) {
				holder.currecyText.setText(AppManager.getInstance().getDB()
						.getTranslation("CURRENCY_DIAMONDS"));
				holder.currencyLogo
						.setImageDrawable(getIconDiamonds(position));
			}
			((MarginLayoutParams) holder.currecyText.getLayoutParams()).topMargin = -(int) (optionsItemHeight * 0.03);
			holder.currecyText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					(int) (amountTextSize * 0.7));
		}

		/**
		 * The cell is optionsItemHeight tall, and one background scaled to the cell size is shared
		 * by every cell.
		 */
		private void renderOptionsBgLayout(ViewHolderOptions holder, int position) {
			AbsListView.LayoutParams layout = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, optionsItemHeight);
			holder.bgLayout.setLayoutParams(layout);
			if (bgScaledImageOptions == null) {
				bgScaledImageOptions = AppUtils.scaleImage(getResources(),
						R.drawable.options_bg, optionsItemWidth,
						optionsItemHeight);
			}
			holder.bgLayout.setBackgroundDrawable(bgScaledImageOptions);
			holder.bgLayout.setPadding(0, (int) (optionsItemHeight * 0.02), 0,
					(int) (optionsItemHeight * 0.03));
		}

		/**
		 * Amounts of 1,000,000 or more use AppUtils' short form and smaller ones its divider
		 * format, both prefixed with "+"; 999,999 takes the divider path and 1,000,000 the short
		 * one.
		 */
		private void renderOptionsCreditAmount(ViewHolderOptions holder,
				int position) {
			long creditAmount = pmd.optionsVec.get(position).creditsAmount;
			if (creditAmount >= 1000000)
				holder.creditsAmount.setText("+"
						+ AppUtils.getShortNumberString((int) creditAmount));
			else
				holder.creditsAmount
						.setText("+"
								+ AppUtils
										.getNumberDividerFormat(creditAmount));
			holder.creditsAmount.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					amountTextSize);
		}

		/**
		 * The button is 80% of the cell width, with a height from the image ratio and a floor of
		 * 25 px; its drawables are scaled only once, at the first size computed.
		 */
		private void renderOptionsBuyBtn(ViewHolderOptions holder, int position) {
			int btnWidth = (int) (optionsItemWidth * 0.8);
			int btnHeight = AppUtils.getSizeWithAspectRatio(getResources(),
					false, R.drawable.buy_btn_default, btnWidth);
			if (btnHeight < 25)
				btnHeight = 25;
			if (btnScaledImageOptions == null) {
				btnScaledImageOptions = new Drawable[2];
				btnScaledImageOptions[0] = AppUtils
						.scaleImage(getResources(),
								R.drawable.buy_btn_default, btnWidth, btnHeight);
				btnScaledImageOptions[1] = AppUtils
						.scaleImage(getResources(), R.drawable.buy_btn_clicked,
								btnWidth, btnHeight);
			}
			RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(btnWidth,
					btnHeight);
			btnParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			btnParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			holder.buyBtn.setLayoutParams(btnParams);
			holder.buyBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					(int) (btnHeight * 0.5));
			holder.buyBtn.setBackgroundDrawable(btnScaledImageOptions[0]);
			PaymentOptionData pod = pmd.optionsVec.get(position);
			// The label is the translated BUY, two spaces, the currency symbol and the amount as a
			// Float string, so an amount of 5 shows as "5.0".
			holder.buyBtn.setText(AppManager.getInstance().getDB()
					.getTranslation("BUY")
					+ "  "
					+ (pod.currencySymbol + Float.valueOf(pod.amount)
							.toString()));

		}

		/**
		 * The image argument is not used here; removing the URL from the queue lets the next
		 * getView call createBitmap again and pick up the downloaded icon. post moves the work
		 * onto the UI thread, where the adapter and queue are used.
		 */
		@Override
		public void onGettingBitmap(Bitmap image,
				UrlBitmapFactory.BitmapFactoryBundle message) {
			final String iconUrl = message.getURL();
			PaymentMethodGridView.this.post(new Runnable() {
				@Override
				public void run() {
					httpRequestQueue.remove(iconUrl);
					notifyDataSetChanged();
				}
			});
		}

		/**
		 * On an error the URL stays in the queue, so no new request is made for it and its icon
		 * stays empty.
		 */
		@Override
		public void onBitmapFactoryError(String error,
				UrlBitmapFactory.BitmapFactoryBundle message) {
			// do nothing
		}
	}

	/**
	 * Holds the views of a method cell and is stored as that cell's tag.
	 */
	class ViewHolderPaymentMethod {
		RelativeLayout btn;
		ImageView logo;
		TextView text;
	}

	/**
	 * Holds the views of an option cell; the getView of the options adapter fills and reuses it.
	 */
	class ViewHolderOptions {
		RelativeLayout bgLayout;
		ImageView bestValue;
		ImageView currencyLogo;
		TextView currecyText;
		TextView creditsAmount;
		Button buyBtn;
		TextView bonusText;
	}

	/**
	 * Swaps the buy button between its pressed and normal drawables and starts the purchase with
	 * the captured position and option data on touch-up; a cancel only restores the drawable.
	 */
	private class MyTouchOptionsMethods implements OnTouchListener {

		int position;
		PaymentMethodGenData pmd;

		MyTouchOptionsMethods(int position, PaymentMethodGenData pmd) {
			this.position = position;
			this.pmd = pmd;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				v.setBackgroundDrawable(btnScaledImageOptions[1]);
				break;

			case MotionEvent.ACTION_UP:
				v.setBackgroundDrawable(btnScaledImageOptions[0]);
				mActivity.doActionsOptions(position, pmd);
				break;

			case MotionEvent.ACTION_CANCEL:
				v.setBackgroundDrawable(btnScaledImageOptions[0]);
				break;

			}
			// Returning true consumes the whole gesture, so this view gets the later move, up and
			// cancel events.
			return true;
		}
	}

	/**
	 * Reads the holder from the touched cell's tag, which the methods getView sets, and reports
	 * the captured method code to the activity on touch-up.
	 */
	private class MyTouchPaymentMethods implements OnTouchListener {
		int method;

		MyTouchPaymentMethods(int method) {
			this.method = method;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				((ViewHolderPaymentMethod) v.getTag()).btn
						.setBackgroundDrawable(bgScaledImageMethods[1]);
				break;

			case MotionEvent.ACTION_UP:
				((ViewHolderPaymentMethod) v.getTag()).btn
						.setBackgroundDrawable(bgScaledImageMethods[0]);
				mActivity.doActionMethods(method);
				break;

			case MotionEvent.ACTION_CANCEL:
				((ViewHolderPaymentMethod) v.getTag()).btn
						.setBackgroundDrawable(bgScaledImageMethods[0]);
				break;

			}
			return true;
		}
	}

	/**
	 * PAYMENT_METHODS is the two-column method list; OPTIONS is passed to setOptionsAdapterForGrid
	 * for the option list.
	 */
	public enum ScreenActions {
		PAYMENT_METHODS, OPTIONS
	}
}
