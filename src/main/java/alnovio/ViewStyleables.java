/*
 * Aliases generated styleable arrays for reading custom view attributes; a constant's name may
 * differ from its styleable's name.
 */
package alnovio;

import com.telletia.liveholdempro.R;

/** Styleables of the custom views. */
public final class ViewStyleables
{
	public static final int[] GradientView = R.styleable.GradientView;
	public static final int[] RANK_BAR_VIEW = R.styleable.RankBarView;
	public static final int[] VERTICAL_SEEK_BAR = R.styleable.VerticalSeekBar;
	public static final int[] THEME = R.styleable.SeekBarTheme;
}
