/*
 * Receives JSON responses and connection state changes, and decides per request whether it accepts
 * it.
 */
package alnovio;

import org.json.JSONObject;

public interface JsonCallback {
   void onResponse(JSONObject json);

   void onStateChanged(boolean active);

   boolean accepts(Request2 msg);
}
