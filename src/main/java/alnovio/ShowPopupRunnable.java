/*
 * When run, shows a navigation result on the host activity; a host activity must exist at that
 * point.
 */
package alnovio;

class ShowPopupRunnable implements Runnable
{
	final BaseGame game;
	final NavigationResult popup;
	
	ShowPopupRunnable(BaseGame game, NavigationResult popup)
	{
		this.game = game;
		this.popup = popup;
	}
	@Override
	public void run()
	{
		game.getHostScreen().showScreen(popup);
	}
}
