/*
 * After each render, syncs the game fragment view's visibility with the table controller's
 * isGameVisible. The static pendingShow flag is set on enter and cleared on hide, so the view is
 * shown at most once per enter. Both changes are posted to the UI thread.
 */
package alnovio;

import android.view.View;

public abstract class FadingBottomBarScreen extends TableGameScreen
{
	/**
	 * Static, so it is shared by every instance and subclass.
	 */
	protected static boolean pendingShow = false;

	public FadingBottomBarScreen(TableGameBase game)
	{
		super(game);
	}

	@Override
	protected void onEnter()
	{
		FadingBottomBarScreen.pendingShow = true;
	}

	@Override
	public void render(float delta)
	{
		super.render(delta);
		updateVisibility();
	}

	/**
	 * Shows or hides the view on the UI thread when the table state changes
	 */
	private void updateVisibility()
	{
		final boolean showBar = GdxActivityHelper.getGameFragment().getTableController().isGameVisible() && FadingBottomBarScreen.pendingShow && GdxActivityHelper.getGameFragment().getView().getVisibility() == View.INVISIBLE;
		final boolean hideBar = !GdxActivityHelper.getGameFragment().getTableController().isGameVisible() && GdxActivityHelper.getGameFragment().getView().getVisibility() == View.VISIBLE;
		if (showBar)
		{
			GdxActivityHelper.getChannelMenu().runOnUiThread(new ShowViewRunnable(this));
		}
		else if (hideBar)
		{
			// Clearing the flag here means the view can't be shown again until another onEnter.
			FadingBottomBarScreen.pendingShow = false;
			GdxActivityHelper.getChannelMenu().runOnUiThread(new HideViewRunnable(this));
		}
	}

	public boolean isPendingShow()
	{
		return FadingBottomBarScreen.pendingShow;
	}
}
