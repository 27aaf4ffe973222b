/*
 * Resource ids of the slider background in its active and inactive states.
 */
package alnovio;

import com.telletia.liveholdempro.R;

/** Slider dialog drawables. */
public final class SliderDrawables
{
	public static final int SLIDER_ACTIVE = R.drawable.age_gate_bg_active;
	public static final int SLIDER_INACTIVE = R.drawable.age_gate_bg;
}
