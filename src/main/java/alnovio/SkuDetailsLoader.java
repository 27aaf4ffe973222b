package alnovio;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.loaders.BitmapFontLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;

/**
 * libGDX's BitmapFontLoader under the name the code gives it; its dependencies pass through
 * loadSkuDetails, which subclasses override.
 */
@SuppressWarnings("rawtypes")
public class SkuDetailsLoader extends BitmapFontLoader {

	public SkuDetailsLoader(FileHandleResolver resolver) {
		super(resolver);
	}

	@Override
	public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, BitmapFontParameter parameter) {
		return loadSkuDetails(fileName, file, parameter);
	}

	public Array<AssetDescriptor> loadSkuDetails(String fileName, FileHandle file, BitmapFontParameter parameter) {
		return super.getDependencies(fileName, file, parameter);
	}
}
