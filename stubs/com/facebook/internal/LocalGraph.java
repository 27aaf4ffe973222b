// Stand-in for the Facebook Graph server: keeps posts and app requests in memory; the friends are -Dstandin.facebook.friends (comma-separated names), their pictures on the game server stand-in's web side.
package com.facebook.internal;

import android.os.Bundle;
import com.facebook.FacebookException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LocalGraph {
	private static final Map<String, JSONObject> objects = new LinkedHashMap<String, JSONObject>();
	private static int lastId;

	public static synchronized JSONObject answer(String account, String path, Bundle params, String method) {
		if (account == null)
			throw new FacebookException("An access token is required to request this resource.");
		path = path.startsWith("/") ? path.substring(1) : path;
		try {
			// Any DELETE removes each comma-separated id and reports success even when none
			// exists, while the Graph API answers an unknown object with an error.
			if (method.equals("DELETE")) {
				for (String id : path.split(","))
					objects.remove(id);
				return new JSONObject().put("success", true);
			}
			// The user's id and name are both just the account string.
			if (path.equals("me") && method.equals("GET"))
				return new JSONObject().put("id", account).put("name", account);
			if ((path.equals("me/feed") || path.equals("me/photos")) && method.equals("POST")) {
				JSONObject post = create(account, "post");
				for (String key : params.keySet())
					if (params.get(key) instanceof String)
						post.put(key, params.getString(key));
				return new JSONObject().put("id", post.getString("id")).put("post_id", post.getString("id"));
			}
			if (path.equals("me/invitable_friends") && method.equals("GET")) {
				JSONArray data = new JSONArray();
				for (String name : System.getProperty("standin.facebook.friends", "").split(","))
					if (name.trim().length() > 0)
						data.put(new JSONObject().put("id", name.trim()).put("name", name.trim())
								.put("picture", new JSONObject().put("data", new JSONObject().put("url", picture(name.trim())).put("is_silhouette", false))));
				return new JSONObject().put("data", data);
			}
			if (path.endsWith("/apprequests") && method.equals("GET")) {
				String to = path.substring(0, path.indexOf('/'));
				JSONArray data = new JSONArray();
				for (JSONObject o : objects.values())
					if (o.getString("type").equals("apprequest") && o.getJSONArray("to").toString().contains("\"" + to + "\""))
						data.put(o);
				return new JSONObject().put("data", data);
			}
		} catch (JSONException e) {
			throw new FacebookException(e.getMessage());
		}
		throw new FacebookException("Unknown path components: /" + path);
	}

	public static synchronized String addRequest(String account, List<String> to, String message, String data) {
		try {
			// The sender and the recipients are stored as plain ids, not as the id-and-name
			// objects that the Graph API returns.
			JSONObject request = create(account, "apprequest").put("to", new JSONArray(to)).put("message", message).put("data", data);
			return request.getString("id");
		} catch (JSONException e) {
			throw new FacebookException(e.getMessage());
		}
	}

	/** A friend's picture on the game server stand-in's web side (standin.web), which serves a placeholder for each. */
	private static String picture(String name) {
		try {
			return System.getProperty("standin.web", "") + "Facebook/" + java.net.URLEncoder.encode(name, "UTF-8").replace("+", "%20") + ".png";
		} catch (java.io.UnsupportedEncodingException e) {
			throw new FacebookException(e.getMessage());
		}
	}

	private static JSONObject create(String account, String type) throws JSONException {
		String id = account + "_" + (++lastId);
		JSONObject o = new JSONObject().put("id", id).put("type", type).put("from", account);
		objects.put(id, o);
		return o;
	}
}
