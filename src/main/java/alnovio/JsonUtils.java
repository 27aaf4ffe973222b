/*
 * Sets one string field in a JSON object given as text, starting from an empty object for null or
 * empty input; any parse or put failure returns "{}".
 */
package alnovio;

import android.text.TextUtils;

import org.json.JSONObject;

public class JsonUtils {
	public static String addJsonField(String jsonStrivng, String fieldName, String value) {
		String jsonRet;
		JSONObject json;
		try {
			if (! TextUtils.isEmpty(jsonStrivng)) {
				json = new JSONObject(jsonStrivng);
			}
			else {
				json = new JSONObject();
			}
			json.put(fieldName, value);
			jsonRet = json.toString();
		} catch (Exception e) {
			e.printStackTrace();
			json = new JSONObject();
			jsonRet = json.toString();
		}
		return jsonRet;
	}

}
