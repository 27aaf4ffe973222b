/*
 * Atlas loading for the libGDX AssetManager, where the default loadProducts simply calls
 * TextureAtlasLoader's own dependency lookup, so the behaviour stays unchanged unless a subclass
 * overrides it.
 */
package alnovio;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.TextureAtlasLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;

/**
 * libGDX's TextureAtlasLoader under the name the code gives it; its dependencies pass through
 * loadProducts, which subclasses override.
 */
@SuppressWarnings("rawtypes")
public class ProductInfoLoader extends TextureAtlasLoader {

	public ProductInfoLoader(FileHandleResolver resolver) {
		super(resolver);
	}

	@Override
	public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, TextureAtlasParameter parameter) {
		return loadProducts(fileName, file, parameter);
	}

	/**
	 * The parameter is widened to AssetLoaderParameters, so an override that passes any other
	 * parameter type makes the cast back to TextureAtlasParameter throw ClassCastException, while
	 * null passes the cast.
	 */
	public Array<AssetDescriptor> loadProducts(String fileName, FileHandle file, AssetLoaderParameters<TextureAtlas> parameter) {
		return super.getDependencies(fileName, file, (TextureAtlasParameter) parameter);
	}
}
