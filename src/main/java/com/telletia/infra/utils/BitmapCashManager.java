package com.telletia.infra.utils;

import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * Bitmaps decoded from resources, kept by resource name until dispose() recycles them.
 */
public class BitmapCashManager {
	private final HashMap<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();

	public synchronized Bitmap getBitmap(String name) {
		return bitmaps.get(name);
	}

	public synchronized void addBitmap(String name, Bitmap bitmap) {
		bitmaps.put(name, bitmap);
	}

	public synchronized void dispose() {
		for (Bitmap bitmap : bitmaps.values()) {
			bitmap.recycle();
		}
		bitmaps.clear();
	}
}
