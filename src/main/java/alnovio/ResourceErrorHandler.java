/*
 * Adapts the libGDX asset error callback. Implementers supply only onError, and the default error
 * method forwards the descriptor and the cause to it.
 */
package alnovio;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetErrorListener;

/**
 * Told when an asset fails to load.
 */
interface ResourceErrorHandler extends AssetErrorListener
{
	void onError(AssetDescriptor descriptor, Throwable throwable);

	@Override
	default void error(AssetDescriptor asset, Throwable throwable)
	{
		onError(asset, throwable);
	}
}
