/*
 * List view for pending buddy entries that hands item additions and updates to a
 * BuddyPendingHandler as Message objects instead of changing the list itself. The constructor
 * wires a BuddyPendingAdapter and the handler to this view, then tunes the layout fields by screen
 * size. Static getters expose those fields, the listener and the handler for a given view.
 */
package com.telletia.holdem.components.game;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ListView;

import com.telletia.holdem.application.TelletiaPokerApplication;

import alnovio.BuddyPendingAdapter;
import alnovio.BuddyPendingHandler;
import alnovio.BuddyPendingItem;
import alnovio.BuddyPendingListener;
import alnovio.BuddyUpdate;
import alnovio.ScreenSize;

import java.util.ArrayList;

public class BuddyPendingView extends ListView {

	private int columnCount = 5;
	private int maxCount = 10;
	private int spacing = 5;
	private float scale = 3.5f;
	private int topPadding = 0;

	public BuddyPendingAdapter adapter;
	public ArrayList<BuddyPendingItem> items = new ArrayList<BuddyPendingItem>();
	private BuddyPendingListener listener;

	public BuddyPendingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		adapter = new BuddyPendingAdapter(this, context);
		setAdapter(adapter);
		// The adapter and handler are built before applyScreenSize runs, so during their
		// construction the layout fields still hold the defaults above.
		handler = new BuddyPendingHandler(this, null);

		applyScreenSize();

	}

	public static BuddyPendingListener getListener(BuddyPendingView buddyPendingView) {
		return buddyPendingView.listener;
	}

	public static int getColumnCount(BuddyPendingView view) {
		return view.columnCount;
	}

	public static int getMaxCount(BuddyPendingView view) {
		return view.maxCount;
	}

	private Handler handler;

	public static Handler getHandler(BuddyPendingView view) {
		return view.handler;
	}

	public static int getSpacing(BuddyPendingView view) {
		return view.spacing;
	}

	public static float getScale(BuddyPendingView view) {
		return view.scale;
	}

	public static int getTopPadding(BuddyPendingView view) {
		return view.topPadding;
	}

	/**
	 * Posts the item to the handler with what code 2 and returns the size read beforehand plus one
	 * for a non-null item, else that size; items itself is not changed here.
	 */
	public int addItem(BuddyPendingItem item) {
		int idx = items.size();
		Message.obtain(handler, 2, item).sendToTarget();
		return (item != null ? idx + 1 : idx);

	}

	public int getItemCount() {
		return items.size();
	}

	public void sendUpdate(BuddyUpdate object) {
		// Posts the update with what code 0; it is queued and handled later by the handler, not
		// during this call.
		Message.obtain(handler, 0, object).sendToTarget();
	}

	public void setListener(BuddyPendingListener listener) {
		this.listener = listener;
	}

	private void applyScreenSize() {
		ScreenSize size = TelletiaPokerApplication.applyScreenSize().getScreen().getScreenSize();

		// Only SMALL changes spacing, columns, max count and scale; XX_LARGE and WUXGA only add
		// top padding; other sizes keep the field defaults.
		switch (size) {
			case SMALL: {
				spacing = 2;
				columnCount = 2;
				maxCount = 5;
				scale = 4.5f;
				break;
			}
			case XX_LARGE:
			case WUXGA: {
				topPadding = 30;
				break;
			}
		};

	}

}
