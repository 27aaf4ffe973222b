/*
 * UI-thread task that sets the game fragment's visibility to View.VISIBLE.
 */
package alnovio;

import android.view.View;

class ShowViewRunnable implements Runnable
{
	final FadingBottomBarScreen screen;

	ShowViewRunnable(FadingBottomBarScreen fadeinMidbar)
	{
		screen = fadeinMidbar;
	}

	@Override
	public void run()
	{
		GdxActivityHelper.getChannelMenu().setGameFragmentVisibility(View.VISIBLE);
	}
}
