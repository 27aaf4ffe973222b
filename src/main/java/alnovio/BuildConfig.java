package alnovio;

import com.telletia.liveholdempro.R;

/** Build number and notification icons. */
public final class BuildConfig
{
	public static final int buildVersion = 100;
	public static final int appIcon = R.drawable.icon;
	public static final int smallIcon = R.drawable.icon;
}
