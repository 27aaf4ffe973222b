package alnovio;

import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/** Class to hold scroller layout for ResponsiveStrip */
public class ScrollLayoutHolder 
{
	public LinearLayout layout;
	public HorizontalScrollView scroller;
	/**
	 * Filled by ResponsiveStrip.onSetup from the screen width and ratios.
	 */
	public int itemWidth;
	public int itemHeight;
}
