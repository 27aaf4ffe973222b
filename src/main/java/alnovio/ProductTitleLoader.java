package alnovio;

public class ProductTitleLoader extends ProductInfoLoader
{
	public ProductTitleLoader(FileResolver resolver)
	{
		super(resolver);
	}
	
	@Override
	public ObjectArray<AssetDescriptor> loadProducts(String fileName, FileHandle file, LoaderParameterImpl parameter)
	{
		ObjectArray<AssetDescriptor> assets = super.loadProducts(fileName, file, parameter);
		
		for (AssetDescriptor asset : assets)
		{
			asset.file = resolve(asset.fileName);
		}
		
		return assets;
	}
}
