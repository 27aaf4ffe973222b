/*
 * Wraps an ImageRequest in its own ImageQueue and turns that queue's load events into
 * LoadResultEvents for its listeners. The static sendRequest builds the request, copying any
 * bundle extras into it, and calls startRequest, which hands the key and version to the queue.
 * When the queue reports COMPLETE or FAILURE, RequestListener calls onResult, which maps the type
 * and dispatches it together with the result of prepareRequest.
 */
package alnovio;

import android.os.Bundle;

public class DataRequest extends EventDispatcher
{
	public boolean persistent = true;
	private ImageQueue store;
	private ImageRequest request;
	private String key;
	private int version;
	
	/**
	 * Makes the cache lookup in prepareRequest run only on its first call; loaded becomes true
	 * when that lookup finds an entry.
	 */
	private boolean needsLoad = true;
	private boolean loaded = false;
	protected RequestListener listener;
	
	public DataRequest(String key, int version, ImageRequest request)
	{
		this.listener = new RequestListener(this);
		this.store = new ImageQueue();
		this.store.setRequest(request);
		// listen for the load result
		this.store.addLoadListener(LoadEventType.COMPLETE, this.listener);
		this.store.addLoadListener(LoadEventType.FAILURE, this.listener);
		this.request = request;
		this.version = version;
		this.key = key;
		// Forward results to the request's handler if it has one
		if (request != null)
		{
			// With a handler, the caller's callback gets both outcomes directly from this
			// dispatcher.
			if (request.handler != null)
			{
				addListener(LoadResult.COMPLETE, request.handler);
				addListener(LoadResult.FAILURE, request.handler);
			}
		}
	}
	
	public void startRequest()
	{
		store.load(key, version, request);
	}
	
	/**
	 * Always finishes the request and releases it only when removeEvent is true; request must
	 * still be non-null.
	 */
	public void completeRequest(boolean removeEvent)
	{
		request.finish();
		if (removeEvent)
		{
			request.release();
		}
	}
	
	/**
	 * On the first call with a cache hit, the entry is applied and loaded is set, but this call
	 * still returns store.findRequest; every later call returns null.
	 */
	public ImageRequest prepareRequest()
	{
		if (loaded)
		{
			return null;
		}
		
		if (needsLoad)
		{
			needsLoad = false;
			CacheEntry cacheEntry = ImageQueue.findCacheEntry(key, version);
			if (cacheEntry.exists)
			{
				ImageQueue.applyCacheEntry(cacheEntry, key, version);
				loaded = true;
			}
		}
		
		request.cachedResource = ImageQueue.lookup(key);
		// Copied on each call, so a change to persistent after construction takes effect on the
		// next call.
		store.persistent = persistent;
		return store.findRequest(request.getCacheKey());
	}
	
	@Override
	public void release()
	{
		super.release();
		completeRequest(true);
		request = null;
	}
	
	void onResult(LoadEvent event)
	{
		// Here we use equality of the references but not objects
		if (event.request == request && ((event.origin == null) || (event.origin.handler != null)))
		{
			// Dispatch new event
			LoadResult result = null;
			
			switch (event.getLoadType())
			{
				case COMPLETE:
					result = LoadResult.COMPLETE;
					break;
				case FAILURE:
					result = LoadResult.FAILURE;
					break;
			}
			
			dispatch(new LoadResultEvent(result, prepareRequest()));
		}
	}
	
	/**
	 * Starts a request for the key. Returns false if the key is null.
	 */
	public static boolean sendRequest(String key, int version, boolean persistent, EventHandler callback)
	{
		return sendRequest(key, version, persistent, callback, null);
	}
	
	public static boolean sendRequest(String key, int version, boolean persistent, EventHandler callback, Bundle bundle)
	{
		boolean isValidaRequest = false;
		if (key != null)
		{
			ImageRequest request = new ImageRequest(key, callback, SaveMode.SAVE_TO_DB, BitmapLoader.class);
			// persistent sets keepOnCache here, and it is separate from the DataRequest.persistent
			// field, which starts true.
			request.keepOnCache = persistent;
			
			if (bundle != null)
			{
				for (String k : bundle.keySet())
					request.putParam(k, bundle.get(k));
			}
			
			DataRequest uniqueRequest = new DataRequest(key, version, request);
			uniqueRequest.startRequest();
			isValidaRequest = true;
		}
		
		return isValidaRequest;
	}
}
