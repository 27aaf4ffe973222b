/*
 * The constructor parses Google Play's purchase JSON once, keeping the raw string and signature
 * exactly as given. It pulls out orderId, packageName, productId as sku, developerPayload, and
 * purchaseToken as token. All fields are final, so an instance never changes after it is built.
 */
package alnovio;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Google Play purchase: the purchase JSON as Play signed it, its signature and the item type.
 */
public class Purchase {
    private final String itemType;
    private final String originalJson;
    private final String signature;
    private final String orderId;
    private final String packageName;
    private final String sku;
    private final String developerPayload;
    private final String token;

    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        this.itemType = itemType;
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
        // Malformed JSON throws JSONException out of the constructor. optString gives an empty
        // string instead of null for a missing key, so none of the extracted fields is ever null.
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        orderId = o.optString("orderId");
        packageName = o.optString("packageName");
        sku = o.optString("productId");
        developerPayload = o.optString("developerPayload");
        token = o.optString("purchaseToken");
    }

    public String getItemType() {
        return itemType;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        // The raw JSON is printed in full after the item type.
        return "Purchase(type:" + itemType + "):" + originalJson;
    }
}
