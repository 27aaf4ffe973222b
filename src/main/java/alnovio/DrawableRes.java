/*
 * Names the empty rank bar and its fill by their generated drawable resource ids.
 */
package alnovio;

import com.telletia.liveholdempro.R;

/** Rank bar drawables. */
public final class DrawableRes
{
	public static final int rankBarBackground = R.drawable.ranking_empty;
	public static final int rankBarFill = R.drawable.rank_bar_drawable;
}
