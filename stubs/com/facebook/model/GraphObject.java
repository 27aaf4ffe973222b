// Stand-in for the Facebook SDK 3.x model.GraphObject: a view over a JSON object.
package com.facebook.model;

import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

public interface GraphObject {
	Object getProperty(String name);

	final class Factory {
		public static GraphObject create(JSONObject json) {
			return new Impl(json);
		}
	}

	final class Impl implements GraphUser, GraphMultiResult {
		private final JSONObject json;

		Impl(JSONObject json) {
			this.json = json;
		}

		/**
		 * Nested objects and arrays come back as raw org.json values, while the Facebook SDK wraps
		 * them as GraphObject and GraphObjectList.
		 */
		public Object getProperty(String name) {
			return json.opt(name);
		}

		public String getId() {
			return json.optString("id", null);
		}

		public GraphObjectList<GraphObject> getData() {
			JSONArray array = json.optJSONArray("data");
			if (array == null)
				return null;
			ListImpl list = new ListImpl();
			for (int i = 0; i < array.length(); i++)
				list.add(new Impl(array.optJSONObject(i)));
			return list;
		}

		@Override
		public String toString() {
			return json.toString();
		}
	}

	final class ListImpl extends ArrayList<GraphObject> implements GraphObjectList<GraphObject> {
	}
}
