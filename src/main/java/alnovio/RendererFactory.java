/*
 * Builds the game core by asking the app-wide UI factory for a main game for the given screen,
 * cast to MainGame.
 */
package alnovio;

public class RendererFactory extends GameFragment
{
	
	@Override
	protected BaseGame createGameCore(ActivityHost screen)
	{
		return createRendererFor(screen);
	}

	protected MainGame createRendererFor(ActivityHost screen)
	{
		return (MainGame) ((GameUiFactory) AppContext.instance.get()).createMainGame(screen);
	}
}
