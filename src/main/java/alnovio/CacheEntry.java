/*
 * Result of a cache lookup: whether the entry exists, and its bytes.
 */
package alnovio;

public class CacheEntry {
	public boolean exists;
	public byte[] data;
}
