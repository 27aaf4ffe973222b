/*
 * Serves the effects role of GameAssetManager; on dispose it clears the shared effects instance
 * and callback, then runs the base dispose.
 */
package alnovio;

final class EffectsAssetManager extends GameAssetManager {

	EffectsAssetManager() {
		super();
	}
	
	@Override
	public AssetLoaderRegistry getLoaderFor( StorageLocation location ){
		return super.getMemoryLoader( location );
	}
	
	@Override
	public void dispose(){
		effectsInstance = null;
		effectsCallback = null;
		super.dispose();
	}
}
