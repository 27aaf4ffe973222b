/*
 * Serves the primary role of GameAssetManager; on dispose it clears the shared primary instance
 * and callback, then runs the base dispose.
 */
package alnovio;

final class PrimaryAssetManager extends GameAssetManager {

	PrimaryAssetManager() {
		super();
	}
	
	@Override
	public AssetLoaderRegistry getLoaderFor( StorageLocation location ){
		return super.getMemoryLoader( location );
	}
	
	@Override
	public void dispose() {
		primaryCallback = null;
		primaryInstance = null;
		super.dispose();
	}
}
