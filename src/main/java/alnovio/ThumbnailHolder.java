package alnovio;

import android.graphics.Bitmap;

import java.util.ArrayList;

/** Holds a thumbnail bitmap and its entries */
public final class ThumbnailHolder {
	
	public Bitmap thumbnail;
	public ArrayList<DynamicLinkChild> entries;
	/**
	 * Only the fragment is set here; thumbnail and entries start null.
	 */
	final BitmapCacheFragment fragment;
	public ThumbnailHolder(BitmapCacheFragment fragment) {
		this.fragment = fragment;
	}
}
