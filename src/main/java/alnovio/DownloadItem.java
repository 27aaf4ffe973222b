/*
 * Holds one item's URL and, once loaded, its Bitmap.
 */
package alnovio;

import android.graphics.Bitmap;

public class DownloadItem {
	String url;
	Bitmap bitmap;
	DownloadItem(String url)
	{
		this.url = url;
	}
}
