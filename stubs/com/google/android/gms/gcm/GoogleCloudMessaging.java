// Stand-in for Google Play services' GoogleCloudMessaging: registration answers at once with an id naming the app and its senders; nothing is pushed from outside.
package com.google.android.gms.gcm;

import android.content.Context;
import android.text.TextUtils;
import java.io.IOException;

public class GoogleCloudMessaging {
	private final Context context;

	private GoogleCloudMessaging(Context context) {
		this.context = context;
	}

	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging(context.getApplicationContext());
	}

	public String register(String... senderIds) throws IOException {
		if (senderIds == null || senderIds.length == 0 || TextUtils.isEmpty(senderIds[0]))
			throw new IOException("INVALID_PARAMETERS");
		return context.getPackageName() + ":" + TextUtils.join(",", senderIds);
	}

	public void unregister() throws IOException {
	}
}
