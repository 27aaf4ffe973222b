/*
 * Applies queue events to one DownloadRequest. Each progress event stores its result as the Bitmap
 * of the item matching the request's "name" parameter, and COMPLETE or COMPLETE_WITH_FAILURE tells
 * the callback, when set, true or false.
 */
package alnovio;

import android.graphics.Bitmap;

class DownloadListener implements EventHandler
{
	final DownloadHelper helper;
	
	private DownloadRequest request;
	
	public DownloadListener(DownloadHelper helper, DownloadRequest request)
	{
		this.helper = helper;
		this.request = request;
	}
	@Override
	public void onDispatchEvent(DispatchEvent e)
	{
		// Other dispatch macro types are ignored; only type 8 is cast to LoadEvent.
		if(e.getDispatchMacroType() != 8)
			return;
		
		helper.refCount--;
		
		LoadEvent le = (LoadEvent)e;
		ImageRequest it = le.request;
		
		Logger.debug("LoyaltyAsyncHelper", "receving event:" + le.getType());
		
		switch(le.getType())
		{
		
		case COMPLETE_WITH_FAILURE:
			if(request.callback != null)
			{
				request.callback.onResult(false, request);
			}
			break;
		case COMPLETE:
			if(request.callback != null)
			{
				request.callback.onResult(true, request);
			}
			break;
		case PROGRESS:
			String name = (String)it.getParam("name");
			request.items.get(name).bitmap = (Bitmap)it.result.data;
			break;
		}
		
	}
}
