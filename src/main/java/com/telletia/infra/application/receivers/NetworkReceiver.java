/*
 * Forwards connectivity broadcasts to the session event bus as a NetworkChangeEvent carrying both
 * the broadcast network info and the currently active one. Nothing is posted unless the
 * application instance and its game API exist and online use is enabled.
 */
package com.telletia.infra.application.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.telletia.infra.application.BaseApplication;

import alnovio.NetworkChangeEvent;
import alnovio.Logger;

/**
 * Receiver for network-change events.
 */
public class NetworkReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		
		if (BaseApplication.getInstance()!=null && BaseApplication.getInstance().getGameApi()!=null && BaseApplication
				.getInstance().isOnlineEnabled()) {
			// Only CONNECTIVITY_ACTION broadcasts are processed; other actions are ignored.
			if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				// Notify change
				final NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
				String typeName = networkInfo.getTypeName();
				Logger.log( this, "Network Change notification: " +typeName
						+ ", subtype: " + networkInfo.getSubtypeName()
						+ ", available: " + networkInfo.isAvailable() );

				ConnectivityManager cm = (ConnectivityManager)BaseApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
				// With no active network (null) the event is still posted with null active info.
				// Only a notification whose type differs from the active one is dropped, for
				// example WIFI active with a MOBILE broadcast.
				NetworkInfo ni = cm.getActiveNetworkInfo();

				// Ignore notifications about a network other than the currently active one
				if (ni != null && !ni.getTypeName().equals(typeName)) {
					Logger.log( this, "Network ignoring notification",
							"current", ni.getType(),
							"new", typeName);
				} else {
					BaseApplication.getInstance().getSessionManager().getBus().post(new NetworkChangeEvent(networkInfo, ni));
				}
			}
		}
	}

}
