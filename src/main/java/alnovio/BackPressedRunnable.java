/*
 * When run, forwards a back press to the game's host activity, and does nothing if there is no
 * host.
 */
package alnovio;

class BackPressedRunnable implements Runnable
{
	final BaseGame game;
	BackPressedRunnable(BaseGame game)
	{
		this.game = game;
	}
	@Override
	public void run()
	{
		ActivityHost hostScreen = game.getHostScreen();
		if (hostScreen != null) hostScreen.onBackPressed();
	}
}
