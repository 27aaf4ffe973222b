package alnovio;

import com.amazon.inapp.purchasing.Item;

import java.util.Map;
import java.util.Set;

/**
 * At most one of these fires per accepted requestItemData call, and the store then drops the
 * listener.
 */
public interface ItemDataListener
{
	/**
	 * Called upon failure to fetch item data.
	 */
	public void onItemDataFailed();

	/**
	 * Supply a map of item data (sku name in key + item as value)
	 */
	public void onItemDataSuccess(Map<String, Item> items);

	/**
	 * Called when only some of the product data was fetch successfully;
	 */
	public void onItemDataPartiallySucceeded(Map<String, Item> items, Set<String> unavailableIds);

}
