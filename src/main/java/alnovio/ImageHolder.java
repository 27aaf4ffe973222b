package alnovio;

import android.widget.ImageView;

/** Class to hold view items */
public class ImageHolder 
{
	/**
	 * Set by ThumbnailViewFactory.bindHolder to the item view itself.
	 */
	protected ImageView imageView;

	protected ImageHolder() {}
}
