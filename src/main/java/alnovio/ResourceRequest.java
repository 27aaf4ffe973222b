/*
 * Pairs an asset descriptor with the storage location whose registry should load it.
 */
package alnovio;

import com.badlogic.gdx.assets.AssetDescriptor;

public class ResourceRequest<T>
{
	public final StorageLocation location;
	public final AssetDescriptor<T> resource;
	
	public ResourceRequest(StorageLocation location, AssetDescriptor<T> resource)
	{
		this.location = location;
		this.resource = resource;
	}
	
}
