/*
 * Loads libGDX assets through two AssetLoaderRegistry instances, and each request picks one by
 * StorageLocation. One registry resolves internal files; the other uses EncodedSkuMapper with its
 * own TextureAtlas and BitmapFont loaders. enqueueAll queues requests and adds a listener, and
 * checkReady must be called repeatedly to advance loading. When both registries finish, listeners
 * get onLoaded and are cleared; an error from either registry gives them onFailed and also clears
 * them.
 */
package alnovio;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;

public class ResourceLoader
{
	static final String logTag = ResourceLoader.class.getSimpleName();

	protected Set<ResourceListener> listeners = new HashSet<ResourceListener>();

	/**
	 * This initializer runs before the constructor body, so an override of createLoader runs
	 * before the subclass's own fields are set.
	 */
	private final AssetLoaderRegistry localLoader = createLoader(new InternalFileHandleResolver());

	private final AssetLoaderRegistry sdCardLoader;

	protected AssetLoaderRegistry createLoader(FileHandleResolver fileResolver)
	{
		return new AssetLoaderRegistry(fileResolver);
	}

	@SuppressWarnings("unchecked")
	public ResourceLoader()
	{
		// onConfigure applies only to the local registry, and registerTypeAdapters applies only to
		// the SD-card one.
		onConfigure(localLoader);
		localLoader.setErrorListener(new LocalErrorHandler(this));

		sdCardLoader = createLoader(new EncodedSkuMapper());
		registerTypeAdapters(sdCardLoader);
		sdCardLoader.setErrorListener(new SdCardErrorHandler(this));
	}

	protected void registerTypeAdapters(AssetLoaderRegistry registry)
	{
		registry.setLoader(TextureAtlas.class, new ProductTitleLoader(new EncodedSkuMapper()));
		registry.setLoader(BitmapFont.class, new LocalizedSkuDetailsLoader(new EncodedSkuMapper()));
	}

	protected void onConfigure(AssetLoaderRegistry loader)
	{
	}

	public <T> T getResource(String filename, StorageLocation location)
	{
		AssetLoaderRegistry loader = getLoaderFor(location);
		return loader.get(filename);
	}

	public void enqueueAll(List<ResourceRequest<?>> requests, ResourceListener listener)
	{
		if (listener != null)
			this.listeners.add(listener);

		for (ResourceRequest<?> request : requests)
			addRequest(request);
	}

	public <T> T load(ResourceRequest<T> request)
	{
		AssetLoaderRegistry loader = addRequest(request);
		loader.finishLoading();
		return loader.get(request.resource.fileName);
	}

	protected AssetLoaderRegistry addRequest(ResourceRequest<?> request)
	{
		AssetLoaderRegistry loader = getLoaderFor(request.location);
		loader.load(request.resource);

		return loader;
	}

	public void checkReady()
	{
		// With nothing queued in either registry, no update runs and listeners are not notified.
		if ((localLoader.getAssetCount() > 0 || sdCardLoader.getAssetCount() > 0))
		{
			// && short-circuits, so the SD-card registry is updated only after the local one
			// reports done.
			if (localLoader.update() && sdCardLoader.update())
			{
				onResourcesLoaded();
			}
		}
	}

	protected void onResourcesLoaded()
	{
		DebugLog.debug(logTag, "onResourcesLoaded");
		notifyAllLoaded();
	}

	public boolean isIdle()
	{
		return localLoader.getAssetCount() == 0 && sdCardLoader.getAssetCount() == 0;
	}

	public boolean isPending(String fileName)
	{
		return localLoader.isLoaded(fileName) || sdCardLoader.isLoaded(fileName);
	}

	public float getProgress()
	{
		// A plain average: local at 1.0 and SD card at 0.0 give 0.5.
		return (localLoader.getProgress() + sdCardLoader.getProgress()) / 2.0F;
	}

	public void cancel(String fileName)
	{
		// The local registry is checked first; a name loaded in neither registry is left alone.
		if (localLoader.isLoaded(fileName))
		{
			localLoader.unload(fileName);
		} else if (sdCardLoader.isLoaded(fileName))
		{
			sdCardLoader.unload(fileName);
		}
	}

	protected AssetLoaderRegistry getLoaderFor(StorageLocation location)
	{
		AssetLoaderRegistry result = null;

		switch (location) {
		case LOCAL:
			result = localLoader;
			break;

		case SD_CARD:
			result = sdCardLoader;
			break;

		default:
			// A null location throws NullPointerException from the switch before this default is
			// reached.
			throw new IllegalArgumentException("Unfamiliar file location");
		}

		return result;
	}

	public void dispose()
	{
		DebugLog.debug(logTag, "dispose");
		localLoader.dispose();
		sdCardLoader.dispose();
	}

	private void notifyAllLoaded()
	{
		if (this.listeners != null)
		{
			for (ResourceListener listener : this.listeners)
				listener.onLoaded();

			// Cleared after notifying, so each listener hears once; since the set is a HashSet, a
			// listener added twice is notified once.
			this.listeners.clear();
		}
	}

	void notifyAllFailed(AssetDescriptor descriptor, Throwable throwable)
	{
		if (this.listeners != null)
		{
			for (ResourceListener listener : this.listeners)
				listener.onFailed(descriptor, throwable);

			this.listeners.clear();
		}
	}

}
