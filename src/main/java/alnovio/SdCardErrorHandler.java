/*
 * Error handler for the SD-card asset registry: logs the failing file name and throwable, then
 * notifies and clears the owning ResourceLoader's listeners.
 */
package alnovio;

import com.badlogic.gdx.assets.AssetDescriptor;

class SdCardErrorHandler implements ResourceErrorHandler
{
	final ResourceLoader owner;

	SdCardErrorHandler(ResourceLoader owner)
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
