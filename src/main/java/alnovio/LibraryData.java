/*
 * An image library: base URL path, version, image ids and its queue.
 */
package alnovio;

public class LibraryData {
	public String path;
	public int version;
	public ImageQueue queue;
	public int [] ids;
}
