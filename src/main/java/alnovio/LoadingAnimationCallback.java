/*
 * Base asset-load callback that passes a finished load to handleLoaded, together with the data
 * attached through setCallbackData, unless cancel was called first. A cancelled callback instead
 * unloads the file that just finished loading. Any exception from handleLoaded is reported and
 * logged rather than passed to the loader.
 */
package alnovio;

import com.telletia.infra.application.BaseApplication;

/**
 * Handles loading of an item in {@link GameAssetManager }
 * 
 */
abstract public class LoadingAnimationCallback implements AssetLoadListener 
{
	private Object callbackData;
	
	/**
	 * Once set by cancel, this flag is never cleared, so every later load is unloaded too.
	 */
	private boolean cancelled = false;

	@Override
	public void onLoaded(AssetLoaderRegistry assetManager, String fileName, Class classType) 
	{
		if (cancelled)
		{
			GameAssetManager.resolveCurrent().unloadPath(fileName, false);
			return;
		}
		
		try
		{
			handleLoaded(assetManager, fileName, classType, callbackData);
		} catch (Exception e) {
			BaseApplication.reportError(e, "finished loading animation callback exception");
			Logger.logError("NULL", e);
		}
	}

	abstract public void handleLoaded(AssetLoaderRegistry assetManager, String fileName, Class classType, Object callbackData);

	public Object getCallbackData()
	{
		return callbackData;
	}

	public void setCallbackData(Object callbackData)
	{
		this.callbackData = callbackData;
	}

	public void cancel() 
	{
		this.cancelled = true;
	}
}
