/*
 * Shows shop goods in a grid split into up to three category tabs, lets the user buy an item as a
 * gift through a confirm dialog, and loads item images on a background thread. setGoodsList fills
 * the adapter's per-category lists under syncObj, starts the loader once and posts a switch to tab
 * 0. setCurrentTab hides the grid, refreshes the list and asks the loader to reload. The loader
 * and MyHandler pass control back and forth with wake-up flags: hide grid, free the old tab's
 * bitmaps, download the new tab's images into the shared cache, show grid. onCreate must run
 * before any tab switch, because setCurrentTab and the handler use tabButtons.
 */
package com.telletia.holdem.components;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telletia.holdem.application.AppManager;
import com.telletia.holdem.protocol.dataobjects.PlayerInfoData;
import com.telletia.holdem.utils.DataStoredManager;
import com.telletia.infra.R;
import com.telletia.infra.logic.Process;
import com.telletia.infra.protocol.dataobjects.GoodsCategoryData;
import com.telletia.infra.protocol.dataobjects.GoodsData;
import com.telletia.infra.ui.manager.BmpResourceManager;
import com.telletia.infra.utils.MyLog;
import com.telletia.infra.utils.UrlBitmapFactory;
import com.telletia.infra.utils.UrlBitmapFactory.BitmapFactoryBundle;
import com.telletia.infra.utils.UrlBitmapFactory.BitmapFactoryBundle.DownloadMode;
import com.telletia.infra.utils.UrlBitmapFactory.UrlBitmapFactoryListener;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

public class GoodsView extends GridView {

	/**
	 * Filled once by onCreate from the dialog's three tab buttons; indexes match positions in
	 * currentGoodsTabs.
	 */
	private Button[] tabButtons;
	/**
	 * Index into currentGoodsTabs; also read by the loader thread to detect a tab change
	 * mid-download.
	 */
	private int currentTab;
	/**
	 * True while a BuyDialog is open, so further grid clicks open no second dialog.
	 */
	boolean didBuy;
	GridView goodsView = this;
	private GoodsLoadingThread goodsThread;
	/**
	 * Guards the tab lists in getGoodsTab and setGoodsList and the image cache, which the loader
	 * thread and the UI both touch.
	 */
	Object syncObj = new Object();
	/**
	 * Recipient of the gift; BuyDialog takes the target id from it and hides it after a purchase.
	 */
	private PlayerInfo rpcPlayerInfo;

	private int screenWidth;
	private int screenHeight;

	// ui constants
	private static final float itemWidthPercentage = (float) 0.05;
	private static final float itemHeightPercentage = (float) 0.12;
	/**
	 * Not final: initAttrs sets this and the next value to 0.03 on small screens, and because they
	 * are static the change carries over to every later instance.
	 */
	private static float itemPricePercentage = (float) 0.02;
	private static float itemTextSizePercentage = (float) 0.02;
	private int itemWidth;
	private int itemHeight;
	private int priceImageSize;
	private int itemTextSize;

	// message types
	protected final static int MSG_SET_LIST = 0;
	protected final static int MSG_SET_TAB = 1;
	protected final static int MSG_NOTIFY_TAB_LOADED = 2;

	ItemsAdapter goodsItemAdapter;

	private Handler mHandler;

	public GoodsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Must come first, since every size below is a fraction of the screen; e.g. 800x480 gives
		// itemWidth 40, itemHeight 57 (57.6 truncated), price icon 16 and text 16 px.
		getScreenSize();
		// calculate ui sizes
		itemWidth = (int) (screenWidth * itemWidthPercentage);
		itemHeight = (int) (screenHeight * itemHeightPercentage);
		priceImageSize = (int) (screenWidth * itemPricePercentage);
		itemTextSize = (int) (screenWidth * itemTextSizePercentage);

		goodsItemAdapter = new ItemsAdapter(getContext());
		setAdapter(goodsItemAdapter);

		setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {

				if (!didBuy) {
					GoodsData gd = goodsItemAdapter.getGoodsTab().get(position);
					// Items with currency 0 show no price and cannot be bought.
					if (gd.currency != 0) {
						new BuyDialog(getContext(), gd).show();
					}
				}

			}
		});

		mHandler = new MyHandler();
	}

	/**
	 * Sizes are adjusted on every call, but the buttons are looked up and wired only on the first
	 * call.
	 */
	public void onCreate(Dialog dialog) {
		initAttrs();

		if (tabButtons == null) {
			tabButtons = new Button[ItemsAdapter.MAX_TABS_COUNT];

			tabButtons[0] = (Button) dialog.findViewById(R.id.Tab1Btn);
			tabButtons[1] = (Button) dialog.findViewById(R.id.Tab2Btn);
			tabButtons[2] = (Button) dialog.findViewById(R.id.Tab3Btn);

			for (int i = 0; i < tabButtons.length; i++) {
				// Buttons stay hidden until MSG_SET_LIST gives them a category title.
				tabButtons[i].setVisibility(View.INVISIBLE);
				tabButtons[i].setPadding(0, 0, 0, 0);
				tabButtons[i].setBackgroundResource(R.drawable.tab_btn);
				final int tabId = i;

				tabButtons[tabId]
						.setOnClickListener(new android.view.View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if (currentTab != tabId) {
									setCurrentTab(tabId);
								}

							}
						});
			}
		}

	}

	public void setGoodsList(GoodsCategoryData[] gcd, PlayerInfo playerinfo) {
		// Held with getGoodsTab(int), so the loader never reads the tabs while they are cleared and refilled.
		synchronized (syncObj) {
			goodsItemAdapter.clearData();
			rpcPlayerInfo = playerinfo;
			Vector<GoodsData> goods;
			ArrayList<String> currentGoodsTabs = goodsItemAdapter.currentGoodsTabs;

			// if gcd is null then its equal with clear data - already happen
			if (gcd != null) {
				// Tabs are rebuilt from scratch on each call, because clearData emptied them. Up
				// to three distinct titles become tabs, and a repeated title merges into its tab;
				// e.g. titles A, B, A, C, D give tabs A, B, C, with the second A's goods appended
				// to A and D dropped.
				for (GoodsCategoryData gc : gcd) {
					boolean isSupport = false;
					String catName = gc.title;
					if (currentGoodsTabs.contains(catName)) {
						isSupport = true;
					} else if (currentGoodsTabs.size() < ItemsAdapter.MAX_TABS_COUNT) {
						isSupport = true;
						currentGoodsTabs.add(catName);
					}

					if (isSupport) {
						// add the category
						if (!goodsItemAdapter.goodsData.containsKey(catName))
							goodsItemAdapter.goodsData.put(catName,
									new Vector<GoodsData>());
						goods = goodsItemAdapter.goodsData.get(catName);

						for (GoodsData gd : gc.goods) {
							goods.add(gd);
						}

					}
				}

				// you have data - load goods
				// inform the thread to download the images
				if (goodsThread == null) {
					goodsThread = new GoodsLoadingThread();
					goodsThread.start();
				}

			} else if (goodsThread != null) {
				// A null list kills the loader; its executeKill frees all bitmaps and nulls
				// goodsThread, so the next non-null list starts a fresh one.
				goodsThread.killProcess(false);
			}

			// The tab switch is posted to mHandler rather than called directly, so it runs on the
			// handler's thread, where the buttons and the grid are changed.
			Message msg = new Message();
			msg.what = MSG_SET_TAB;
			msg.arg1 = 0;
			mHandler.sendMessage(msg);
		}
	}

	public void init() {
		/* reset the "did buy" flag */
		didBuy = false;
	}

	/**
	 * Also used to refresh the current tab: setGoodsList posts tab 0 even when it is already
	 * current, and then oldTab equals tabId, so the loader frees and re-downloads that same tab.
	 */
	public void setCurrentTab(int tabId) {

		for (int i = 0; i < tabButtons.length; i++) {
			tabButtons[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, itemTextSize);
			if (i == tabId) {
				tabButtons[i].setTextColor(getResources().getColor(
						R.color.BtnTextColor));
				tabButtons[i].setBackgroundResource(R.drawable.tab_btn_pressed);
			} else {
				tabButtons[i].setTextColor(Color.WHITE);
				tabButtons[i].setBackgroundResource(R.drawable.tab_btn);
			}
		}

		setVisibility(INVISIBLE);
		int oldTab = currentTab;
		currentTab = tabId;
		mHandler.sendEmptyMessage(MSG_SET_LIST);
		if (goodsThread != null) {
			// Without a loader the grid stays invisible, since only the loader's notification
			// makes it visible again.
			goodsThread.reload(tabId, oldTab);
		}
	}

	/**
	 * Loops once per reload. It asks the handler to hide the grid, waits until it is hidden, frees
	 * the previous tab's images and downloads the new tab's images one by one. It then asks the
	 * handler to show the grid and waits for the next reload.
	 */
	private class GoodsLoadingThread extends Process {

		public static final int FLAG_NOTIFY_TAB_LOADED_VISIBLE = 1;
		public static final int FLAG_NOTIFY_TAB_LOADED_INVISIBLE = 2;
		public static final int FLAG_RELOAD = 4;

		private boolean isRunning = true;
		int newTab;
		int clearTab;

		public GoodsLoadingThread() {
			super("GoodsLoadingThread");
		}

		public void reload(int newTab, int clearTab) {
			this.newTab = newTab;
			this.clearTab = clearTab;
			wakeUp(FLAG_RELOAD);
		}

		@Override
		public void run() {
			// Nothing is downloaded until the first tab switch wakes the thread.
			if (waitFor(FLAG_RELOAD)) {
				do {
					int tempTab;
					if (!isRunning) {
						break;
					}

					Message msg = new Message();
					msg.what = MSG_NOTIFY_TAB_LOADED;
					// arg1 is FLAG_RELOAD, 4, which is also View.INVISIBLE. The handler therefore
					// hides the grid and answers with FLAG_NOTIFY_TAB_LOADED_INVISIBLE, the flag
					// awaited just below.
					msg.arg1 = GoodsLoadingThread.FLAG_RELOAD;
					mHandler.sendMessage(msg);

					// Snapshot of the requested tab; the download loop stops as soon as currentTab
					// no longer matches it.
					tempTab = newTab;

					if (!waitFor(FLAG_NOTIFY_TAB_LOADED_INVISIBLE)) {
						break;
					}
					// Runs only after the grid is hidden, so bitmaps recycled here are off screen.
					goodsItemAdapter.clearGoodsCach(clearTab);

					Vector<GoodsData> data = goodsItemAdapter.getGoodsTab(newTab);
					if (data != null) {
						int i;
						for (i = 0; i < data.size()
								&& tempTab == currentTab; i++) {
							GoodsData gd = data.elementAt(i);
							String url = gd.bigImageUrl;
							UrlBitmapFactoryListener l = goodsItemAdapter;
							DownloadMode m = DownloadMode.SAVE_DB;
							BitmapFactoryBundle message = new BitmapFactoryBundle(
									url, l, m);
							Bitmap image = UrlBitmapFactory.getInstance()
									.createBitmap(message);
							// A non-null result is stored under syncObj with the same key getView
							// looks up.
							if (image != null) {
								synchronized (syncObj) {
									goodsItemAdapter.goodsCachImages.put(
											gd.bigImageUrl, image);
								}
							}
						}
						// Reached only when every image was fetched without a tab change; a switch
						// partway leaves the grid hidden until the next pass.
						if (i == data.size()) {
							// all images downloaded
							msg = new Message();
							msg.what = MSG_NOTIFY_TAB_LOADED;
							msg.arg1 = View.VISIBLE;
							mHandler.sendMessage(msg);
						}
					}
					// pause the thread until button click
					if (tempTab == currentTab && !waitFor(FLAG_RELOAD)) {
						break;
					}

				} while (true);
			}
		}

		@Override
		protected void executeKill() {
			// Frees every cached bitmap and clears goodsThread so setGoodsList can start a new
			// loader.
			super.executeKill();
			goodsItemAdapter.clearGoodsCach(-1);
			goodsThread = null;
		}

	}

	private class BuyDialog extends Dialog {
		public BuyDialog(Context context, final GoodsData gd) {
			super(context, R.style.CustomDialog);
			requestWindowFeature(Window.FEATURE_NO_TITLE);

			setContentView(R.layout.buy_popup_dialog);
			// Set at construction; it is cleared again by cancel, by the Cancel button and after a
			// purchase is sent.
			GoodsView.this.didBuy = true;
			// Back or a touch outside closes the dialog as Cancel does.
			setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					GoodsView.this.didBuy = false;
				}
			});
			final DataStoredManager db = AppManager.getInstance().getDB();

			final CheckBox cb = (CheckBox) findViewById(R.id.checkBox);
			cb.setText(db.getTranslation("BUY_FOR_ALL"));

			Button yesBtn = (Button) findViewById(R.id.ButtonLeft);
			yesBtn.setText(db.getTranslation("BUY"));
			yesBtn.setOnClickListener(new android.view.View.OnClickListener() {
				@SuppressWarnings("unused")
				@Override
				public void onClick(View v) {
					AppManager appManager = AppManager.getInstance();
					PlayerInfoData pid = rpcPlayerInfo.getPlayerInfoData();

					// send stats
					String isMe = "Me=" + (pid != null && pid.id.equals(AppManager
							.getInstance().getDB().getAccountId()));
					String isAll = "ToAll=" + cb.isChecked();
					appManager
							.statsEvent(goodsView, "BuyGift", isMe, isAll);

					// Without player data nothing is sent and the dialog stays open, still
					// blocking new dialogs.
					if (gd != null && pid != null) {
						// A checked box sends a null recipient; otherwise the gift goes to the
						// shown player's id.
						AppManager.getInstance().getApi().sendGoods(gd.id,
								cb.isChecked() ? null
										: rpcPlayerInfo.getPlayerInfoData().id);
						// close goods message
						rpcPlayerInfo.setVisible(false);
						// clear buy flag
						didBuy = false;
						dismiss();
					}
				}
			});

			Button noBtn = (Button) findViewById(R.id.ButtonRight);
			noBtn.setText(db.getTranslation("CANCEL"));
			noBtn.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GoodsView.this.didBuy = false;
					dismiss();
				}
			});

			String message = db.getTranslation("GIFT_BUY_POPUP_MESSAGE");
			message = message.replace("{NAME}", gd.name);
			message = message.replace("{PRICE}", Integer.toString(gd.price));
			// Currency 5 reads as gold and every other non-zero currency as diamonds, matching the
			// codes getView shows (5 gold, 6 diamond).
			message = message
					.replace(
							"{CURRENCY}",
							gd.currency == 5 ? db
									.getTranslation("CURRENCY_GOLD") : db
									.getTranslation("CURRENCY_DIAMONDS"));
			TextView tv = (TextView) findViewById(R.id.Message);
			tv.setText(message);
		}
	}

	public class ItemsAdapter extends BaseAdapter implements
			UrlBitmapFactoryListener {

		public static final int MAX_TABS_COUNT = 3;

		private LayoutInflater mInflater;

		/**
		 * Goods per category, keyed by category title.
		 */
		private Hashtable<String, Vector<GoodsData>> goodsData;
		/**
		 * Category titles in tab order; index i labels tabButtons[i].
		 */
		private ArrayList<String> currentGoodsTabs;
		private Bitmap defaultGoodsImage;
		/**
		 * Downloaded images keyed by bigImageUrl, shared with the loader thread.
		 */
		private Hashtable<String, Bitmap> goodsCachImages;
		Thread imagesTimer;

		public Vector<GoodsData> getGoodsTab() {
			return getGoodsTab(currentTab);
		}

		/**
		 * Returns null when no tabs exist; otherwise tab must be below the number of tabs, or
		 * ArrayList.get throws.
		 */
		public Vector<GoodsData> getGoodsTab(int tab) {
			synchronized (syncObj) {
				return (!currentGoodsTabs.isEmpty()) ? goodsData
						.get(currentGoodsTabs.get(tab)) : null;
			}
		}

		public ItemsAdapter(Context c) {
			mInflater = LayoutInflater.from(c);
			// Resets the outer view's tab index, so a new adapter always starts on the first tab.
			currentTab = 0;
			goodsData = new Hashtable<String, Vector<GoodsData>>();
			goodsCachImages = new Hashtable<String, Bitmap>();
			try {
				defaultGoodsImage = BitmapFactory.decodeResource(getContext()
						.getResources(), R.drawable.goods_stub_big);
			} catch (Exception e) {
				MyLog.printException(this, e);
			}
			currentGoodsTabs = new ArrayList<String>();
		}

		@Override
		public int getCount() {
			Vector<GoodsData> tabData = getGoodsTab();
			return (tabData != null) ? tabData.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the item; the click listener fetches the GoodsData
			// through getGoodsTab.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;

			Vector<GoodsData> goodsTabData = getGoodsTab();
			if (goodsTabData == null || position >= goodsTabData.size()) {
				// Blank view when the tab shrank under the grid; it has no tag, so it is never
				// reused as an item row.
				view = new View(getContext());
			} else {
				GoodsData gd = goodsTabData.get(position);
				ViewHolder holder;
				// Rows are built once and later recycled through the ViewHolder tag; sizes come
				// from the screen fractions.
				if (convertView == null || convertView.getTag() == null) {

					convertView = mInflater.inflate(R.layout.goods_item, null);

					holder = new ViewHolder();
					holder.goodsImage = (ImageView) convertView
							.findViewById(R.id.GoodsImage);
					holder.goodsName = (TextView) convertView
							.findViewById(R.id.GoodsName);
					holder.goodsPrice = (TextView) convertView
							.findViewById(R.id.GoodsPrice);
					holder.priceIcon = (ImageView) convertView
							.findViewById(R.id.PriceIcon);

					convertView.setTag(holder);

					// set layout params
					RelativeLayout.LayoutParams goodsParams = new RelativeLayout.LayoutParams(
							itemWidth, itemHeight);
					goodsParams.addRule(RelativeLayout.BELOW,
							R.id.AmountLayout);
					goodsParams.addRule(RelativeLayout.CENTER_IN_PARENT);
					holder.goodsImage.setLayoutParams(goodsParams);

					holder.goodsPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							itemTextSize);
					holder.goodsName.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							itemTextSize);

					LinearLayout.LayoutParams priceIconParams = new LinearLayout.LayoutParams(
							priceImageSize, priceImageSize);
					holder.priceIcon.setLayoutParams(priceIconParams);

				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				Bitmap image;
				synchronized (syncObj) {
					image = goodsCachImages.get(gd.bigImageUrl);
				}
				// clearGoodsCach recycles bitmaps that a row may still hold, and drawing a
				// recycled bitmap fails.
				if (image != null && image.isRecycled()) {
					// recycled bitmaps must not be drawn
					image = null;
				}
				holder.goodsImage.setImageBitmap(image);

				DataStoredManager db = AppManager.getInstance().getDB();
				// A download starts only when the image is not in the cache or the database and is
				// not already downloading, so redrawing a row starts no duplicate request.
				if (image == null && !db.containsKey(gd.bigImageUrl)
						&& !UrlBitmapFactory.getInstance().isIdDownloading(gd.bigImageUrl)) {
					// show the stub while the image downloads
					holder.goodsImage.setImageBitmap(defaultGoodsImage);
					UrlBitmapFactoryListener l = this;
					DownloadMode m = DownloadMode.SAVE_DB;
					BitmapFactoryBundle message = new BitmapFactoryBundle(
							gd.bigImageUrl, l, m);
					UrlBitmapFactory.getInstance().createBitmap(message);
				}

				holder.goodsName.setText(gd.name);

				switch (gd.currency) {
				case 5:
					holder.goodsPrice.setText(Integer.toString(gd.price));
					setPriceIcon(R.drawable.market_gold, holder.priceIcon);
					break;
				case 6:
					holder.goodsPrice.setText(Integer.toString(gd.price));
					setPriceIcon(R.drawable.market_diamond, holder.priceIcon);
					break;
				default:
					holder.goodsPrice.setText("");
					setPriceIcon(0, holder.priceIcon);
					break;
				}
				view = convertView;
			}
			return view;
		}

		/**
		 * Resource id 0 hides the icon; a decode that fails or returns null hides it too.
		 */
		private void setPriceIcon(int resid, ImageView iv) {
			if (resid == 0) {
				iv.setVisibility(INVISIBLE);
			} else {
				try {
					Bitmap icon = BitmapFactory.decodeResource(
							getResources(), resid);
					if (icon != null) {
						iv.setImageBitmap(icon);
						iv.setVisibility(VISIBLE);
					} else {
						iv.setVisibility(INVISIBLE);
					}

				} catch (Exception e) {
					MyLog.printException(this, e);
					iv.setVisibility(INVISIBLE);
				}
			}
		}

		/**
		 * Called from setGoodsList while it holds syncObj; the posted MSG_SET_LIST empties the
		 * grid and hides unused tab buttons.
		 */
		public void clearData() {
			currentTab = 0;
			goodsData.clear();
			clearGoodsCach(-1);
			currentGoodsTabs.clear();
			mHandler.sendEmptyMessage(MSG_SET_LIST);
		}

		/**
		 * A negative tab frees the whole cache; otherwise only the images of that tab's goods are
		 * recycled and removed.
		 */
		private void clearGoodsCach(int tab) {
			synchronized (syncObj) {
				// remove all tabs
				if (tab < 0) {
					for (Bitmap image : goodsCachImages.values()) {
						image.recycle();
					}
					goodsCachImages.clear();
					return;
				}

				// remove specific tab cache
				Vector<GoodsData> data = getGoodsTab(tab);
				if (data != null) {
					for (GoodsData gd : data) {
						String key = gd.bigImageUrl;
						Bitmap image = goodsCachImages.remove(key);
						if (image != null) {
							image.recycle();
						}
					}
				}
			}
		}

		class ViewHolder {
			ImageView goodsImage;
			TextView goodsName;
			TextView goodsPrice;
			ImageView priceIcon;
		}

		@Override
		public void onBitmapFactoryError(String error,
				BitmapFactoryBundle message) {
			// do nothing - leave default img
		}

		@Override
		public void onGettingBitmap(Bitmap image, BitmapFactoryBundle message) {
			// add to cache image
			goodsItemAdapter.goodsCachImages.put(message.getDataId(), image);
		}

	}

	/**
	 * Runs the view updates that setGoodsList, setCurrentTab and the loader thread post, and wakes
	 * the loader once each visibility change is done.
	 */
	private class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case MSG_SET_LIST:
				goodsItemAdapter.notifyDataSetChanged();
				// Buttons beyond the number of categories are hidden; e.g. two categories show
				// buttons 0 and 1 only.
				for (int i = 0; i < tabButtons.length; i++) {
					if (i < goodsItemAdapter.currentGoodsTabs.size()) {
						String text = goodsItemAdapter.currentGoodsTabs.get(i);
						tabButtons[i].setText(text);
						tabButtons[i].setVisibility(VISIBLE);
					} else {
						tabButtons[i].setVisibility(INVISIBLE);
					}
				}
				break;
			case MSG_SET_TAB:
				setCurrentTab(msg.arg1);
				break;
			case MSG_NOTIFY_TAB_LOADED:
				// arg1 is either View.VISIBLE or 4 (INVISIBLE), sent by the loader.
				setVisibility(msg.arg1);
				if (msg.arg1 == VISIBLE) {
					goodsItemAdapter.notifyDataSetChanged();
				}
				// Answers the loader with the flag matching the new visibility; the loader waits
				// only on the invisible one.
				if (goodsThread != null) {
					goodsThread
							.wakeUp(msg.arg1 == VISIBLE ? GoodsLoadingThread.FLAG_NOTIFY_TAB_LOADED_VISIBLE
									: GoodsLoadingThread.FLAG_NOTIFY_TAB_LOADED_INVISIBLE);
				}
				break;
			}
		}

	}

	/**
	 * Reads the screen size from BmpResourceManager; every item size in the constructor depends on
	 * it.
	 */
	private void getScreenSize() {
		BmpResourceManager brm = BmpResourceManager.getInstance();
		screenWidth = brm.getScreenWidth();
		screenHeight = brm.getScreenHeight();
	}

	/**
	 * Only SMALL screens change anything: text and price icon become 3% of screen width, e.g. 24
	 * px on a 800-wide screen, and item width and height stay as computed.
	 */
	private void initAttrs() {
		BmpResourceManager.ScreenResolution scrRes = BmpResourceManager
				.getInstance().getScreenRes();

		switch (scrRes) {
		case SMALL:
			itemTextSizePercentage = (float) 0.03;
			itemTextSize = (int) (screenWidth * itemTextSizePercentage);

			itemPricePercentage = (float) 0.03;
			priceImageSize = (int) (screenWidth * itemPricePercentage);
			break;

		default:
			break;
		}
	}
}
