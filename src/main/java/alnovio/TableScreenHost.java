package alnovio;

/**
 * Per-game host that preloads resources and builds the fading bottom bar screen for a table.
 */
public interface TableScreenHost
{
	void preload(ResourceListener listeners);

	FadingBottomBarScreen createFadingScreen(ResourceListener listeners);

	void reset();

	GameAssetManager getAssets();

	GameType getGameType();

	TransitionScreen getTransition();
}
