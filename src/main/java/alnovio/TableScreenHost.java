/*
 * Contract for loading callbacks, starting and creating transitions, and reaching the asset
 * manager and game type.
 */
package alnovio;

public interface TableScreenHost
{
	void whenLoaded(ResourceListener listeners);

	ScreenBase startTransition(ResourceListener listeners);

	GameAssetManager getAssets();

	GameType getGameType();

	TransitionScreen createTransition();
}
