/*
 * Serves the app role of GameAssetManager; on dispose it runs the base dispose, then clears the
 * shared app instance and callback.
 */
package alnovio;

final class AppAssetManager extends GameAssetManager {

	AppAssetManager() {
		super();
	}
	
	@Override
 	public AssetLoaderRegistry getLoaderFor( StorageLocation location ){
		return super.getMemoryLoader(location);
	}
	
	@Override
	public void dispose(){
		super.dispose();
		appCallback = null;
		appInstance = null;
	}

}
