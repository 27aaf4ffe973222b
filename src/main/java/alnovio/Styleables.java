package alnovio;

import com.telletia.liveholdempro.R;

/** Styleable of the gradient button and text view. */
public final class Styleables
{
	public static final int[] GRADIENT = R.styleable.GradientView;
}
