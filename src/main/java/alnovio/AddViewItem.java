/*
 * Plain data record for one ad tile: its bitmap, view id and click action.
 */
package alnovio;

import android.graphics.Bitmap;

public class AddViewItem {
	public Bitmap bitmap;
	public int viewId;
	public ActionBuilder target;
}
