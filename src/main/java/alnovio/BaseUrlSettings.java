/*
 * Reads the "baseUrl" setting from a JSON object once, at construction.
 */
package alnovio;

import com.telletia.infra.application.BaseApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseUrlSettings {

    private String baseUrl;

    public BaseUrlSettings(JSONObject basic) {
        try {
            baseUrl = basic.getString("baseUrl");
        } catch (JSONException e) {
            String message = "Failed parsing settings key: " + e.getMessage();
            BaseApplication.reportError(e, message);
        }
    }

    public String getBaseUrl(){
        return baseUrl;
    }
}
