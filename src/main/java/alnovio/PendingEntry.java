/*
 * Plain record pairing an AdjustImpl with a string key and a long time.
 */
package alnovio;

class PendingEntry 
{
	final AdjustImpl adjust;
	String key;
	long time;
	
	/** Creates new entry */
	PendingEntry(AdjustImpl adjust, String key, long time) 
	{
		this.adjust = adjust;
		this.key = key;
		this.time = time;
	}
}
