/*
 * Builds a titled pay-table list from JSON. It reads the category title and turns each entry of
 * the item array into a PayTableItem that holds the key and the ratio text.
 */
package alnovio;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayTableCategory extends ListData {
    public String title;

    public PayTableCategory(JSONObject json) throws JSONException {
        this.title = json.getString("PayTableListCategoryTitle");
        JSONArray items = json.getJSONArray("PayTableItemData");
        this.elements = new PayTableItem[items.length()];
        for (int i = 0; i < this.elements.length; i++) {
            JSONObject itemJson = items.getJSONObject(i);
            // A ratio of "3" is stored as "3 : 1". A missing key or ratio makes getString throw
            // JSONException, which aborts the whole category.
            this.elements[i] = new PayTableItem(itemJson.getString("PayTableKey"), itemJson.getString("PayTableRatio") + " : 1");
        }
    }

    @Override
    public MessageType createDatatype() {
        return InfraEventType.LIST;
    }
}
