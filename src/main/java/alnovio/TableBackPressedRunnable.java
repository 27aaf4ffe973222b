/*
 * Like BackPressedRunnable, but bound to a table game: forwards a back press to the game's host
 * activity if one exists.
 */
package alnovio;

class TableBackPressedRunnable implements Runnable
{
	final TableGameBase screen;
	
	TableBackPressedRunnable(TableGameBase screen)
	{
		this.screen = screen;
	}
	
	@Override
	public void run()
	{
		ActivityHost hostScreen = screen.getHostScreen();
		if (hostScreen != null) hostScreen.onBackPressed();
	}
}
