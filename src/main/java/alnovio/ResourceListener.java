/*
 * Told when the queued assets finish loading or when an asset fails.
 */
package alnovio;

import com.badlogic.gdx.assets.AssetDescriptor;

public interface ResourceListener
{
	public void onLoaded();

	public void onFailed(AssetDescriptor descriptor, Throwable exception);

}
