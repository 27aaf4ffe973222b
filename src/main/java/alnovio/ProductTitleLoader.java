/*
 * Takes the parent loader's dependency descriptors and sets each one's file to the handle this
 * loader's resolver returns for its file name, changing the descriptors in place. An empty list is
 * returned unchanged.
 */
package alnovio;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;

public class ProductTitleLoader extends ProductInfoLoader
{
	public ProductTitleLoader(FileHandleResolver resolver)
	{
		super(resolver);
	}
	
	@Override
	public Array<AssetDescriptor> loadProducts(String fileName, FileHandle file, AssetLoaderParameters parameter)
	{
		Array<AssetDescriptor> assets = super.loadProducts(fileName, file, parameter);
		
		for (AssetDescriptor asset : assets)
		{
			asset.file = resolve(asset.fileName);
		}
		
		return assets;
	}
}
