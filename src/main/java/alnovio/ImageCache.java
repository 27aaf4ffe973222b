/*
 * A SparseArray of Bitmaps keyed by int, adding no members.
 */
package alnovio;

import android.graphics.Bitmap;
import android.util.SparseArray;

public class ImageCache extends SparseArray<Bitmap> {
}
