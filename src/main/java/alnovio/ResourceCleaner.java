package alnovio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.telletia.infra.application.BaseApplication;

import java.util.HashMap;

/**
 * Keeps the extras of the intent that launched the app from outside (a notification or another
 * app) until they are used, and opens the app with them where their "ddl" action points.
 */
public class ResourceCleaner {

	private static ResourceCleaner instance = new ResourceCleaner();
	private final HashMap<String, String> extras = new HashMap<String, String>();

	public static ResourceCleaner getInstance() {
		return instance;
	}

	public static void cleanUp() {
		instance.clean();
	}

	public synchronized void clean() {
		extras.clear();
	}

	public synchronized boolean contains(String key) {
		return extras.containsKey(key);
	}

	public synchronized String get(String key) {
		return extras.get(key);
	}

	public void processIntent(Intent intent) {
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			synchronized (this) {
				for (String key : bundle.keySet()) {
					extras.put(key, String.valueOf(bundle.get(key)));
				}
			}
		}
		Context context = BaseApplication.getInstance();
		Intent launch = StartupIntents.buildIntent(context, new StartupParams(intent));
		if (launch != null) {
			if (bundle != null) {
				launch.putExtras(bundle);
			}
			launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(launch);
		}
	}
}
