/*
 * UI-thread task that sets the game fragment's visibility to View.INVISIBLE.
 */
package alnovio;

import android.view.View;

class HideViewRunnable implements Runnable
{
	final FadingBottomBarScreen screen;

	HideViewRunnable(FadingBottomBarScreen fadingScreen)
	{
		screen = fadingScreen;
	}

	@Override
	public void run()
	{
		GdxActivityHelper.getChannelMenu().setGameFragmentVisibility(View.INVISIBLE);
	}
}
