package alnovio;

import com.telletia.liveholdempro.R;

/** Sounds of the session bonuses screen. */
public final class Sounds
{
	public static final int bonus = R.raw.daily_bonus_coins;
	public static final int count = R.raw.star;
}
