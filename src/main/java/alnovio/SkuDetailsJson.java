/*
 * Parses one Google Play product-details JSON string once, in the constructor, into read-only
 * fields, and keeps the raw text for toString. A malformed string makes the constructor throw
 * JSONException, so no half-built object exists.
 */
package alnovio;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One product's details as Google Play sends them.
 */
class SkuDetailsJson {
    private final String json;
    private final String sku, type, price, title, description;

    SkuDetailsJson(String json) throws JSONException {
        this.json = json;
        JSONObject o = new JSONObject(json);
        // optString gives an empty string, never null, for a missing key, so every getter returns
        // a non-null value.
        sku = o.optString("productId");
        type = o.optString("type");
        price = o.optString("price");
        title = o.optString("title");
        description = o.optString("description");
    }

    String getSku() {
        return sku;
    }

    String getType() {
        return type;
    }

    String getPrice() {
        return price;
    }

    String getTitle() {
        return title;
    }

    String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        // Returns the exact text passed in, not a re-serialized form.
        return json;
    }
}
