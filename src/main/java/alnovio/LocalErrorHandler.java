/*
 * Error handler for the local asset registry: logs the failing file name and throwable, then
 * notifies and clears the owning ResourceLoader's listeners.
 */
package alnovio;

import com.badlogic.gdx.assets.AssetDescriptor;

class LocalErrorHandler implements ResourceErrorHandler
{
	final ResourceLoader owner;

	LocalErrorHandler(ResourceLoader owner)
	{
		this.owner = owner;
	}

	@Override
	public void onError(AssetDescriptor descriptor, Throwable throwable)
	{
		DebugLog.error(ResourceLoader.logTag, throwable, descriptor.fileName);
		this.owner.notifyAllFailed(descriptor, throwable);
	}

}
