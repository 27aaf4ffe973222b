package com.telletia.infra.utils;

import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * Bitmaps kept by name; dispose recycles them all.
 */
public class BitmapCashManager
{
	private final HashMap<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();

	public synchronized void addBitmap(String name, Bitmap bitmap)
	{
		bitmaps.put(name, bitmap);
	}

	public synchronized Bitmap getBitmap(String name)
	{
		return bitmaps.get(name);
	}

	public synchronized void dispose()
	{
		for (Bitmap b : bitmaps.values())
		{
			b.recycle();
		}
		bitmaps.clear();
	}
}
