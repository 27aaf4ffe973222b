/*
 * Both load overloads of libGDX's AssetManager route into hooks that a subclass can override:
 * name-and-type loads reach loadWithMemoryCheck, and descriptor loads reach onRequest. By default
 * each hook queues the asset through the parent, so overriding a hook changes every load of that
 * form.
 */
package alnovio;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;

/**
 * libGDX's AssetManager under the name the code gives it. Every load passes through
 * loadWithMemoryCheck and onRequest, which subclasses override.
 */
public class AssetLoaderRegistry extends AssetManager {

	public AssetLoaderRegistry() {
		super();
	}

	public AssetLoaderRegistry(FileHandleResolver resolver) {
		super(resolver);
	}

	public int getAssetCount() {
		return getQueuedAssets();
	}

	@Override
	public synchronized <T> void load(String fileName, Class<T> type, AssetLoaderParameters<T> parameter) {
		loadWithMemoryCheck(fileName, type, parameter);
	}

	public synchronized <T> void loadWithMemoryCheck(String fileName, Class<T> type, AssetLoaderParameters<T> parameter) {
		// Calls the parent directly, because this.load would come back into this method.
		super.load(fileName, type, parameter);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public synchronized void load(AssetDescriptor descriptor) {
		onRequest(descriptor);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public synchronized void onRequest(AssetDescriptor descriptor) {
		super.load(descriptor);
	}
}
