/*
 * A mutable holder with the same fields as WidgetServiceData: server data, trusted id and key
 * type, timing values, and the cached image with its URL.
 */
package com.telletia.holdem.widget;

import android.graphics.Bitmap;

import com.telletia.holdem.widget.dataobjects.WidgetData;

public class WidgetServiceDataWrapper {
	public long nextServerConnectionUpdate;
	public WidgetData widgetData;
	public String trustedId;
	public long nextBonusTime;
	public int trustedKeyType;
	public Bitmap image;
	public String lastImageUrl;
	public void resetAllData() {
		trustedId = null;
		widgetData = null;
		nextServerConnectionUpdate = 0;
		// resetAllData uses the same reset values: -1 for bonus time and key type, and 0 for the
		// next connection time.
		nextBonusTime = -1;
		trustedKeyType = -1;
		image = null;
		lastImageUrl = null;
	}
}
