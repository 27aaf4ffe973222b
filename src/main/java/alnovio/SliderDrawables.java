package alnovio;

import com.telletia.liveholdempro.R;

/** Slider dialog drawables. */
public final class SliderDrawables
{
	public static final int SLIDER_ACTIVE = R.drawable.progress_bar_full;
	public static final int SLIDER_INACTIVE = R.drawable.progress_bar_empty;
}
