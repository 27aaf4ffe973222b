/*
 * Deferred action that, when run, calls playAll on the held PreloaderScreen's progressBar.
 */
package alnovio;

class BottomBarRefreshAction implements PendingAction
{
	final PreloaderScreen stage;

	BottomBarRefreshAction(PreloaderScreen abstractStage)
	{
		stage = abstractStage;
	}

	@Override
	public void run()
	{
		stage.progressBar.playAll();
	}
}
