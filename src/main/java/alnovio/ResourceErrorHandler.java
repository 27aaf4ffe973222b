package alnovio;

import com.badlogic.gdx.assets.AssetDescriptor;

/**
 * Told when an asset fails to load.
 */
interface ResourceErrorHandler
{
	void onError(AssetDescriptor descriptor, Throwable throwable);
}
