/*
 * Takes the parent loader's dependency list and returns copies whose file names have been decoded
 * with FileManager.decodePathBase64, keeping the type, parameters and file handle unchanged.
 */
package alnovio;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.BitmapFontLoader.BitmapFontParameter;

public class LocalizedSkuDetailsLoader extends SkuDetailsLoader
{
	public LocalizedSkuDetailsLoader(FileHandleResolver resolver)
	{
		super(resolver);
	}
	
	@Override
	public Array<AssetDescriptor> loadSkuDetails(String fileName, FileHandle file, BitmapFontParameter parameter)
	{
		Array<AssetDescriptor> assets = super.loadSkuDetails(fileName, file, parameter);
		// A new array is built instead of editing the parent's descriptors in place. An empty
		// parent list gives an empty result.
		Array<AssetDescriptor> result = new Array<AssetDescriptor>();
		
		for (AssetDescriptor desc : assets)
		{
			AssetDescriptor modified = new AssetDescriptor(FileManager.decodePathBase64(desc.fileName), desc.type, desc.params);
			// The name-based constructor does not carry the handle over, so the original handle is
			// copied across explicitly.
			modified.file = desc.file;
			result.add(modified);
		}
		
		return result;
	}
}
