// Stand-in for the Facebook SDK 3.x Response.
package com.facebook;

import com.facebook.model.GraphObject;

public class Response {
	private final GraphObject graphObject;
	private final FacebookRequestError error;

	Response(GraphObject graphObject, FacebookRequestError error) {
		this.graphObject = graphObject;
		this.error = error;
	}

	public final FacebookRequestError getError() {
		return error;
	}

	@SuppressWarnings("unchecked")
	public final <T extends GraphObject> T getGraphObjectAs(Class<T> graphObjectClass) {
		// A plain unchecked cast, where the SDK converts through GraphObject's cast method.
		return (T) graphObject;
	}

	@Override
	public String toString() {
		return "{Response graphObject:" + graphObject + ", error:" + error + "}";
	}
}
