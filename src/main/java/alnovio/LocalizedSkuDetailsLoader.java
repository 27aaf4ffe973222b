package alnovio;

public class LocalizedSkuDetailsLoader extends SkuDetailsLoader
{
	public LocalizedSkuDetailsLoader(FileResolver resolver)
	{
		super(resolver);
	}
	
	@Override
	public ObjectArray<AssetDescriptor> loadSkuDetails(String fileName, FileHandle file, ProductLoadOptions parameter)
	{
		ObjectArray<AssetDescriptor> assets = super.loadSkuDetails(fileName, file, parameter);
		ObjectArray<AssetDescriptor> result = new ObjectArray<AssetDescriptor>();
		
		for (AssetDescriptor desc : assets)
		{
			AssetDescriptor modified = new AssetDescriptor(FileManager.decodePathBase64(desc.fileName), desc.type, desc.parameters);
			modified.file = desc.file;
			result.add(modified);
		}
		
		return result;
	}
}
