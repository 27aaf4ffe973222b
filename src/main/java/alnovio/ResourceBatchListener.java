package alnovio;

import java.util.List;

/**
 * Notifies when progress on multiple asset loading has been made.
 * 
 */
public interface ResourceBatchListener
{

	/**
	 * Notifies that one item has been fully loaded.
	 *   
	 * @param filename the name of the resource loaded.
	 */
	public void onItemLoaded(String filename);

	/**
	 * The resource loading procedure has been completed,
	 * all loading request have been fulfilled.
	 *  
	 * @param resources the resources that have been loaded. 
	 */
	public void onAllLoaded(List<ResourceRequest<?>> resources);
	
}
