package alnovio;

import java.util.List;

/**
 * Implements a custom way of counting and forwarding the loading progress of 
 * multiple resources to {@link ResourceBatchListener}. 
 * 
 */
public class ResourceLoadCounter extends LoadingAnimationCallback
{
	private List<ResourceRequest<?>> resources;
	
	private ResourceBatchListener listener;
	
	private int loadedCount = 0;
	
	public ResourceLoadCounter(List<ResourceRequest<?>> resources, ResourceBatchListener listener)
	{
		this.resources = resources;
		this.listener = listener;
	}
	
	public void loadAll() 
	{
		// A null or empty list completes at once, with that list passed to onAllLoaded.
		if (resources == null || resources.isEmpty())
		{
			if (listener != null)
				listener.onAllLoaded(resources);
			return;
		}

		for (ResourceRequest<?> request:resources)
		{
			// This one callback serves every request, so their completions share loadedCount.
			GameAssetManager.resolveCurrent().loadInto(request, this);
		}
	}
	
	@Override
	public void handleLoaded(AssetLoaderRegistry assetManager, String fileName, Class classType, Object callbackData) 
	{
		// call listener only if we are expecting more items to be loaded
		if (resources != null && resources.size() > 0)
		{
			// Completion is counted, not matched by name, so a file reported twice counts twice.
			loadedCount++;
			
			if (listener != null)
				listener.onItemLoaded(fileName);
		}

		// all resources loaded, reset counter for next batch
		if (resources != null && loadedCount == resources.size())
		{
			if (listener != null)
				listener.onAllLoaded(resources);
			
			loadedCount = 0;
		}
	}

}
