/*
 * Starts one batch per DownloadRequest. Each item becomes a bitmap request named by its map key,
 * and all of them run on a new ImageQueue whose completion, failure and progress events go to one
 * DownloadListener for that request.
 */
package alnovio;

import java.util.Map;

public class DownloadHelper 
{
	/**
	 * Raised once per download call and lowered by the listener once per handled load event.
	 */
	int refCount = 0;
	public void download(DownloadRequest request)
	{
		refCount++;
		
		Logger.debug("LoyaltyAsyncHelper", "downloading request:" + request + " refCount:" + refCount);

		DownloadListener listener = new DownloadListener(this, request);
		
		ImageRequest [] tasks = new ImageRequest[request.items.size()];
		int count = 0;
		
		for(Map.Entry<String, DownloadItem> entry : request.items.entrySet())
		{
			ImageRequest task = new ImageRequest(entry.getValue().url, listener, SaveMode.SAVE_TO_DB, BitmapLoader.class);
			task.setParam("name", entry.getKey());
			tasks[count++] = task;
		}
		
		ImageQueue queue = new ImageQueue();
		queue.addListener(LoadEventType.COMPLETE_WITH_FAILURE, listener);
		queue.addListener(LoadEventType.COMPLETE, listener);
		queue.addListener(LoadEventType.PROGRESS, listener);
		queue.addListener(LoadEventType.FAILURE, listener);
		queue.enqueue(null, -1, tasks);
	}
}
