/*
 * Shows a grid of purchasable goods split into at most three category tabs, lets the user buy an
 * item as a gift for the shown player or for everyone, and loads each tab's item images on a
 * background thread. setGoodsList fills the adapter's category table and tab titles, starts a
 * GoodsLoadingThread, and posts a message that selects tab 0. Switching tabs hides the grid,
 * refreshes the tab labels, and asks the loader to free the old tab's images and fetch the new
 * tab's. The loader and MyHandler hand control back and forth through wake-up flags, so images are
 * swapped only while the grid is hidden. onCreate must run before any tab is selected, because
 * setCurrentTab and the handler iterate the tab button array.
 */
package com.telletia.holdem.components;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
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
import android.widget.TextView;
import android.widget.ToggleButton;

import com.telletia.holdem.application.AppManager;
import com.telletia.holdem.protocol.dataobjects.PlayerInfoData;
import com.telletia.holdem.screens.GameActivity;
import com.telletia.holdem.utils.DataStoredManager;
import com.telletia.infra.R;
import com.telletia.infra.conn.HttpDataBundle;
import com.telletia.infra.conn.HttpDataConnector;
import com.telletia.infra.logic.Process;
import com.telletia.infra.protocol.dataobjects.GoodsCategoryData;
import com.telletia.infra.protocol.dataobjects.GoodsData;
import com.telletia.infra.utils.MyLog;
import com.telletia.infra.utils.ResourceManager;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class RPCGoodsView extends GridView {

	/**
	 * Message codes for MyHandler: SET_LIST refreshes the adapter and tab labels, SET_TAB selects
	 * the tab index in arg1, and NOTIFY_TAB_LOADED applies the View visibility in arg1 and reports
	 * back to the loader.
	 */
	protected static final int MSG_SET_LIST = 0;
	protected static final int MSG_SET_TAB = 1;
	protected static final int MSG_NOTIFY_TAB_LOADED = 2;

	private ToggleButton[] tabButtons;
	private Handler mHandler;

	private PlayerInfo rpcPlayerInfo;

	/**
	 * Index into the adapter's tab titles; the loader thread also reads it to notice a tab switch
	 * in the middle of a load.
	 */
	private int currentTab;
	private GoodsLoadingThread goodsThread;

	private GameActivity mActivity;
	ItemsAdapter goodsItemAdapter;
	/**
	 * True while a BuyDialog is open; item clicks are ignored meanwhile, so only one dialog opens
	 * at a time.
	 */
	boolean didBuy;

	public RPCGoodsView(final Context context, AttributeSet attrs) {
		super(context, attrs);
		// The context must be a GameActivity, otherwise the cast throws ClassCastException.
		mActivity = (GameActivity) context;
		goodsItemAdapter = new ItemsAdapter(mActivity);
		setAdapter(goodsItemAdapter);

		setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				if (didBuy == false) {
					GoodsData gd = goodsItemAdapter.getGoodsTab().get(position);
					// Items with currency 0 open no purchase dialog.
					if (gd.currency != 0) {
						BuyDialog dlg = new BuyDialog(mActivity, gd);
						dlg.show();
					}
				}
			}
		});

		// The Handler binds to the looper of the thread building the view, so messages posted by
		// the loader thread are handled there, where views may be changed.
		mHandler = new MyHandler();
	}

	public void onCreate() {
		// The null check keeps repeated calls from looking up the buttons and attaching listeners
		// again.
		if (tabButtons == null) {
			tabButtons = new ToggleButton[3];
			tabButtons[0] = (ToggleButton) mActivity.findViewById(R.id.Tab1Btn);
			tabButtons[1] = (ToggleButton) mActivity.findViewById(R.id.Tab2Btn);
			tabButtons[2] = (ToggleButton) mActivity.findViewById(R.id.Tab3Btn);

			for (int i = 0; i < tabButtons.length; i++) {
				// Buttons start hidden; MSG_SET_LIST shows one button per known category title.
				tabButtons[i].setVisibility(View.INVISIBLE);
				tabButtons[i].setChecked(false);
				final int tabId = i;
				tabButtons[tabId].setOnClickListener(new View.OnClickListener() {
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
	// Synchronized with getGoodsTab(int), so the loader never reads the tabs while they are cleared and refilled.
	public synchronized void setGoodsList(GoodsCategoryData[] gcd, PlayerInfo rpcPlayerInfo) {
		// clearData resets the tab to 0, drops all categories and cached images, and posts
		// MSG_SET_LIST.
		goodsItemAdapter.clearData();
		this.rpcPlayerInfo = rpcPlayerInfo;

		ArrayList<String> currentGoodsTabs = goodsItemAdapter.currentGoodsTabs;
		if (gcd != null) {
			for (GoodsCategoryData gc : gcd) {
				boolean isSupport = false;
				String catName = gc.title;
				// Tabs keep first-seen order and a repeated title merges into its existing list.
				// For example, titles A, B, A, C, D give tabs A, B, C; A holds the goods of both A
				// entries, and D is dropped because three tabs are already taken.
				if (currentGoodsTabs.contains(catName)) {
					isSupport = true;
				} else if (currentGoodsTabs.size() < ItemsAdapter.MAX_TABS_COUNT) {
					isSupport = true;
					currentGoodsTabs.add(catName);
				}
				if (isSupport) {
					if (!goodsItemAdapter.goodsData.containsKey(catName))
						goodsItemAdapter.goodsData.put(catName, new Vector<GoodsData>());

					Vector<GoodsData> v = goodsItemAdapter.goodsData.get(catName);

					for (GoodsData gd : gc.goods) {
						v.add(gd);
					}

				}
			}
			// Only one loader runs at a time; executeKill clears the field, so a later call starts
			// a new one.
			if (goodsThread == null) {
				goodsThread = new GoodsLoadingThread();
				goodsThread.start();
			}
		} else {
			if (goodsThread != null) {
				goodsThread.killProcess(false);
			}
		}

		// Tab 0 is selected through the handler, so setCurrentTab runs after the MSG_SET_LIST that
		// clearData posted earlier to the same queue.
		Message msg = new Message();
		msg.what = MSG_SET_TAB;
		msg.arg1 = 0;
		mHandler.sendMessage(msg);
	}

	public void init() {
		// Re-enables item clicks by clearing the open-dialog flag.
		didBuy = false;
	}

	public void setCurrentTab(int tabId) {
		for (int i = 0; i < tabButtons.length; i++) {
			if (i == tabId) {
				// The selected tab gets the themed button text colour and every other tab gets
				// white.
				tabButtons[i].setTextColor(getResources().getColor(R.color.BtnTextColor));
				tabButtons[i].setChecked(true);
			} else {
				tabButtons[i].setTextColor(0xFFFFFFFF);
				tabButtons[i].setChecked(false);
			}
		}
		// The grid stays hidden until the loader finishes a full pass and posts
		// MSG_NOTIFY_TAB_LOADED with VISIBLE.
		setVisibility(View.INVISIBLE);

		// The previous tab is passed on so the loader can free its images; moving from tab 0 to
		// tab 2 calls reload(2, 0).
		int oldTab = currentTab;
		currentTab = tabId;
		mHandler.sendEmptyMessage(MSG_SET_LIST);

		if (goodsThread != null) {
			goodsThread.reload(tabId, oldTab);
		}
	}


	/** dialog for buying gifts for player. */
	private class BuyDialog extends Dialog {
		public BuyDialog(Context context, final GoodsData gd) {
			super(context, R.style.CustomDialog);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.buy_popup_dialog);
			// Blocks further dialogs from item clicks until Buy, Cancel, back or a touch outside
			// clears the flag, or init() is called.
			didBuy = true;
			setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					didBuy = false;
				}
			});
			DataStoredManager db = AppManager.getInstance().getDB();

			final CheckBox cb = ((CheckBox) findViewById(R.id.checkBox));
			cb.setText(db.getTranslation("BUY_FOR_ALL"));

			Button yesBtn = ((Button) findViewById(R.id.ButtonLeft));
			yesBtn.setText(db.getTranslation("BUY"));
			yesBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A checked box sends null as the recipient (buy for all), otherwise the shown
					// player's id; if the player data is null, the click does nothing and the
					// dialog stays open.
					PlayerInfoData pid = rpcPlayerInfo.getPlayerInfoData();
					if (gd != null && pid != null) {
						AppManager.getInstance().getApi()
							.sendGoods(gd.id, cb.isChecked() ? null : rpcPlayerInfo.getPlayerInfoData().id);
						rpcPlayerInfo.setVisible(false);

						didBuy = false;
						dismiss();
					}
				}
			});
			Button noBtn = ((Button) findViewById(R.id.ButtonRight));
			noBtn.setText(db.getTranslation("CANCEL"));
			noBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					didBuy = false;
					dismiss();
				}
			});

			String message = db.getTranslation("GIFT_BUY_POPUP_MESSAGE");

			// The message text is built from placeholders; for example, a price of 150 replaces
			// {PRICE} with "150". Currency 5 is named gold and any other value diamonds.
			message = message.replace("{NAME}", gd.name);
			message = message.replace("{PRICE}", Integer.toString(gd.price));
			message = message.replace(
				"{CURRENCY}",
				gd.currency == 5 ? db.getTranslation("CURRENCY_GOLD") : db
					.getTranslation("CURRENCY_DIAMONDS"));

			((TextView) findViewById(R.id.Message)).setText(message);
		}
	}

	// ---------------------- Inner Classes--------------------------

	private class GoodsLoadingThread extends Process {
		/**
		 * Flags passed to wakeUp and waitFor; each uses its own bit.
		 */
		public static final int FLAG_NOTIFY_TAB_LOADED_VISIBLE = 1;
		public static final int FLAG_NOTIFY_TAB_LOADED_INVISIBLE = 2;
		public static final int FLAG_RELOAD = 4;

		private boolean isRunning = true;
		int newTab, clearTab;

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
			// The thread sleeps until the first reload request, and a result other than true ends
			// it.
			if (waitFor(FLAG_RELOAD) != true) return;
			int tempTab;
			// Each pass hides the grid, waits for the handler to confirm it is hidden, frees the
			// old tab's images and caches the new tab's. The do-while condition repeats at once
			// when the tab changed during the pass, and otherwise waits for the next reload.
			do {
				if (!isRunning) return;

				// Hide the grid while the tab reloads
				Message msg = new Message();
				msg.what = MSG_NOTIFY_TAB_LOADED;
				msg.arg1 = View.INVISIBLE;
				mHandler.sendMessage(msg);

				// A snapshot of the tab being loaded; it is compared with currentTab to stop a
				// load the user has left.
				tempTab = newTab;

				// Clear the previous tab's images
				if (waitFor(FLAG_NOTIFY_TAB_LOADED_INVISIBLE) != true) return;
				// Images are freed only after the handler confirms the grid is invisible, so no
				// visible cell loses its bitmap.
				goodsItemAdapter.clearGoodsCach(clearTab);

				ResourceManager rm = ResourceManager.instance;
				Vector<GoodsData> data = goodsItemAdapter.getGoodsTab(newTab);
				if (data == null) continue;

				int i = 0;
				while (i < data.size() && tempTab == currentTab) {
					GoodsData gd = data.elementAt(i);
					// Only non-null images are cached; for the missing ones, getView shows the
					// stub and starts a download.
					Bitmap image = rm.getSetImageDB(getContext(), AppManager.getInstance().getDB(), null, gd.bigImageUrl, false);
					if (image != null) goodsItemAdapter.goodsCachImages.put(gd.bigImageUrl, image);
					i++;
				}
				// The grid is shown again only after a complete pass. A pass cut short by a tab
				// switch uses continue to reach the loop condition, which is then true and
				// restarts loading for the new tab.
				if (i == data.size()) {
					// Tab has been load, notify
					msg = new Message();
					msg.what = MSG_NOTIFY_TAB_LOADED;
					msg.arg1 = View.VISIBLE;
					mHandler.sendMessage(msg);
				} else continue;
				// Content may have change during loading
			} while (tempTab != currentTab || waitFor(FLAG_RELOAD));
		}

		@Override
		protected void executeKill() {
			super.executeKill();
			// Frees every cached image and clears the outer reference, so setGoodsList can start a
			// new loader.
			goodsItemAdapter.clearGoodsCach(-1);
			goodsThread = null;
		}
	}

	public class ItemsAdapter extends BaseAdapter {
		/**
		 * Matches the three tab buttons created in onCreate.
		 */
		public static final int MAX_TABS_COUNT = 3;
		Thread imagesTimer;
		private LayoutInflater mInflater;
		/**
		 * Maps a category title to its goods.
		 */
		private Hashtable<String, Vector<GoodsData>> goodsData;
		/**
		 * Maps each item's big image URL to its loaded bitmap.
		 */
		private Hashtable<String, Bitmap> goodsCachImages;
		private Bitmap defaultGoodsImage;
		/**
		 * Tab index to category title, in first-seen order.
		 */
		private ArrayList<String> currentGoodsTabs;

		public Vector<GoodsData> getGoodsTab() {
			return getGoodsTab(currentTab);
		}

		public Vector<GoodsData> getGoodsTab(int tab) {
			// Locks the same monitor as setGoodsList, so the loader never reads a half-rebuilt
			// table. It returns null while no category is known.
			synchronized (RPCGoodsView.this) {
				return !currentGoodsTabs.isEmpty() ? goodsData.get(currentGoodsTabs.get(tab)) : null;
			}
		}

		public ItemsAdapter(Context c) {
			mInflater = LayoutInflater.from(c);
			// Resets the outer view's tab field during construction.
			currentTab = 0;
			goodsData = new Hashtable<String, Vector<GoodsData>>();
			goodsCachImages = new Hashtable<String, Bitmap>();
			try {
				defaultGoodsImage = ResourceManager
					.instance.getSetCachedResImage(mActivity.getResources(), R.drawable.goods_stub_big);
			} catch (Exception e) {
				MyLog.printException(this, e);
			}
			currentGoodsTabs = new ArrayList<String>();
		}

		public int getCount() {
			Vector<GoodsData> v = getGoodsTab();
			return v != null ? v.size() : 0;
		}

		public Object getItem(int position) {
			// Returns the position itself; the click handler looks up the item through
			// getGoodsTab().get(position).
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			View view;
			ViewHolder holder;
			final Vector<GoodsData> goodsTabData = getGoodsTab();
			// A position past the current tab's list yields an empty placeholder View instead of
			// an item cell.
			if (goodsTabData != null && position < goodsTabData.size()) {
				GoodsData gd = goodsTabData.get(position);

				// Placeholder views carry no tag, so they are never reused as item cells and a new
				// layout is inflated instead.
				if (convertView == null || convertView.getTag() == null) {
					convertView = mInflater.inflate(R.layout.goods_item, null);

					holder = new ViewHolder();
					holder.goodsImage = (ImageView) convertView.findViewById(R.id.GoodsImage);
					holder.goodsName = (TextView) convertView.findViewById(R.id.GoodsName);
					holder.goodsPrice = (TextView) convertView.findViewById(R.id.GoodsPrice);
					holder.priceIcon = (ImageView) convertView.findViewById(R.id.PriceIcon);

					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				Bitmap image = goodsCachImages.get(gd.bigImageUrl);

				// A recycled bitmap is treated as missing.
				if (image != null && image.isRecycled()) image = null;
				holder.goodsImage.setImageBitmap(image);

				DataStoredManager db = AppManager.getInstance().getDB();
				// A download starts only when the image is not cached, not in the DB, and not
				// already downloading, so repeated getView calls queue it once; the stub shows
				// meanwhile.
				if (image == null && !db.containsKey(gd.bigImageUrl)
					&& !HttpDataConnector.getInstance().isIdDownloading(gd.bigImageUrl)) {
					holder.goodsImage.setImageBitmap(defaultGoodsImage);
					// prepare for DB download
					HttpDataBundle hdb = new HttpDataBundle();
					hdb.addDataId(gd.bigImageUrl);
					hdb.addListener(db);
					hdb.addURL(gd.bigImageUrl);
					HttpDataConnector.getInstance().send(hdb, true);
				}
				holder.goodsName.setText(gd.name);
				// Currency 5 shows a gold icon and 6 a diamond icon; any other value hides both
				// price and icon.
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
			} else {
				view = new View(mActivity);
			}
			return view;
		}

		private void setPriceIcon(int resid, ImageView iv) {
			// A resid of 0, a null bitmap or a load exception all hide the icon.
			if (resid == 0)
				iv.setVisibility(View.INVISIBLE);
			else {
				try {
					Bitmap b = ResourceManager.instance.getSetCachedResImage(getResources(), resid);
					if (b != null) {
						iv.setImageBitmap(b);
						iv.setVisibility(View.VISIBLE);
					} else
						iv.setVisibility(View.INVISIBLE);
				} catch (Exception e) {
					MyLog.printException(this, e);
					iv.setVisibility(View.INVISIBLE);
				}
			}
		}

		class ViewHolder {
			ImageView goodsImage;
			TextView goodsName;
			TextView goodsPrice;
			ImageView priceIcon;
		}

		public void clearData() {
			// Runs inside setGoodsList's lock; the posted MSG_SET_LIST hides every tab button,
			// because no titles remain.
			currentTab = 0;
			goodsData.clear();
			clearGoodsCach(-1);
			currentGoodsTabs.clear();
			mHandler.sendEmptyMessage(MSG_SET_LIST);
		}

		/**
		 * Removes cached goods images from the cache table and the resource manager.
		 * 
		 * @param tab
		 *            : the tab image to be cleared from resource manager,
		 *            may be {0, 1, 2} or -1 for all tabs
		 */
		private void clearGoodsCach(int tab) {
			ResourceManager rm = ResourceManager.instance;
			// Any negative tab clears both caches completely. Otherwise only that tab's URLs are
			// removed; for example, tab 1 removes the image of every item in the second category.
			if (tab < 0) {
				Enumeration<String> keys = goodsCachImages.keys();
				while (keys.hasMoreElements()) {
					rm.removeCachedResource(keys.nextElement(), false);
				}
				goodsCachImages.clear();
				return;
			}
			Vector<GoodsData> data = getGoodsTab(tab);
			if (data != null) {
				for (GoodsData gd : data) {
					String key = gd.bigImageUrl;
					goodsCachImages.remove(key);
					rm.removeCachedResource(key, false);
				}
			}
		}
	}

	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SET_LIST:
				goodsItemAdapter.notifyDataSetChanged();
				// update the text on and off tabs, and set visibility
				for (int i = 0; i < tabButtons.length; i++) {
					// Tabs without a category title are hidden; the others show the title whether
					// checked or not.
					if (i < goodsItemAdapter.currentGoodsTabs.size()) {
						String text = goodsItemAdapter.currentGoodsTabs.get(i);
						tabButtons[i].setTextOn(text);
						tabButtons[i].setTextOff(text);
						tabButtons[i].setVisibility(View.VISIBLE);
					} else
						tabButtons[i].setVisibility(View.INVISIBLE);
				}
				break;
			case MSG_SET_TAB:
				setCurrentTab(msg.arg1);
				break;
			case MSG_NOTIFY_TAB_LOADED:
				// arg1 holds a View visibility constant and is applied directly.
				setVisibility(msg.arg1);
				if (msg.arg1 == View.VISIBLE) goodsItemAdapter.notifyDataSetChanged();
				// The loader waits for the INVISIBLE flag before freeing images, so this reply
				// lets it continue.
				if (goodsThread != null) {
					// Tell the loading thread whether the grid was shown or hidden
					goodsThread.wakeUp(msg.arg1 == View.VISIBLE ? GoodsLoadingThread.FLAG_NOTIFY_TAB_LOADED_VISIBLE
						: GoodsLoadingThread.FLAG_NOTIFY_TAB_LOADED_INVISIBLE);
				}
				break;
			default:
				break;
			}
		}

	}

}
