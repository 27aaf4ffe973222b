/*
 * Builds a grid request that always sets AssetGroup to 1 and adds AssetId only when it is
 * non-negative; isReady, isActive and isLoggedIn all report false.
 */
package alnovio;

public class AssetQuery extends GridRequest
{
	public AssetQuery(int WidgetId, int Width, int Height, int MinWidth, String Max_size, int version, boolean group, int assetId) {
		super(WidgetId, Width, Height, MinWidth, Max_size, version, group);

		setField("AssetGroup", 1);

		if (assetId >= 0)
			setField("AssetId", assetId);
	}

	@Override public boolean isReady() {	return false; }
	@Override public boolean isActive() {	return false; }
	@Override public boolean isLoggedIn() { return false; }
}
