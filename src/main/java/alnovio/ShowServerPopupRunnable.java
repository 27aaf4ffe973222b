/*
 * Shows the popup on the game's host screen, which is looked up only when run.
 */
package alnovio;

class ShowServerPopupRunnable implements Runnable
{
	final BaseGame game;
	final ServerPopupInfo dialog;
	ShowServerPopupRunnable(BaseGame game, ServerPopupInfo dialog)
	{
		this.game = game;
		this.dialog = dialog;
	}
	@Override
	public void run()
	{
		game.getHostScreen().showPopupDialog(dialog);
	}
}
