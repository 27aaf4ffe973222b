package alnovio;

import com.telletia.liveholdempro.R;

/** Layout of the session bonuses screen. */
public final class Layouts
{
	public static final int sessionBonuses = R.layout.bonuses_layout;
}
