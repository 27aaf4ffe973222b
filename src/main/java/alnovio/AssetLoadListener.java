package alnovio;

import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;

/**
 * Hears that an asset of the registry has loaded.
 */
public interface AssetLoadListener extends AssetLoaderParameters.LoadedCallback
{
	void onLoaded(AssetLoaderRegistry registry, String name, Class type);

	@Override
	default void finishedLoading(AssetManager manager, String name, Class type) {
		onLoaded((AssetLoaderRegistry) manager, name, type);
	}
}
