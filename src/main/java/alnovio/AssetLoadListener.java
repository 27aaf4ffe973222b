package alnovio;

/**
 * Hears that an asset of the registry has loaded.
 */
public interface AssetLoadListener
{
	void onLoaded(AssetLoaderRegistry registry, String name, Class type);
}
