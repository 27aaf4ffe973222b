/*
 * Describes a named batch of downloads: items maps a caller-chosen key to a DownloadItem, and
 * callback receives the batch outcome.
 */
package alnovio;

import java.util.HashMap;
import java.util.Map;

public class DownloadRequest {
	public String name;
	public HashMap<String, DownloadItem> items;
	public RequestCallback callback;
	public Object tag;
	
	public DownloadRequest(String name, Object tag, RequestCallback callback)
	{
		this.name = name;
		items = new HashMap<String, DownloadItem>();
		this.tag = tag;
		this.callback = callback;
	}
	/**
	 * Reusing a key replaces the earlier item, since items is a HashMap.
	 */
	public void addItem(String key, String url)
	{
		items.put(key, new DownloadItem(url));
	}
	
	@Override
	public String toString()
	{
		// Lists key, URL and bitmap per item; a bitmap not yet loaded prints as "null".
		StringBuffer buffer = new StringBuffer(name);
		buffer.append(" [");
		for(Map.Entry<String, DownloadItem> entry : items.entrySet())
		{
			buffer.append(entry.getKey()).append(",").append(entry.getValue().url).append(",").append(entry.getValue().bitmap).append(" / ");
		}
		return buffer.append(" ]").toString();
	}
}
