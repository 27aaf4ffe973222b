package com.telletia.infra.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the push broadcasts and hands each one, extras included, to GCMIntentService.
 */
public class GCMBroadcastReceiverInfra extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		context.startService(new Intent(intent).setClass(context, GCMIntentService.class));
	}
}
