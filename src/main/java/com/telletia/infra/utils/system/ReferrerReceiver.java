/*
 * Handles a referrer broadcast in three steps. It first touches the extras to detect a bundle that
 * cannot be read, then stores the referrer string in private preferences. Finally, it passes the
 * same intent to each receiver class named by a meta-data entry whose key starts with forward.
 */
package com.telletia.infra.utils.system;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

import alnovio.Logger;

public class ReferrerReceiver extends BroadcastReceiver {
    @Override public void onReceive(Context context, Intent intent) {
        Logger.info(this, "--------------------Referrer onReceive");
        try {
            Bundle extras = intent.getExtras();
            if (null != extras) {
                // containsKey makes the bundle unparcel its contents, so an unreadable bundle
                // throws here and the broadcast is dropped after logging.
                extras.containsKey(null); // test extras validity
            }
        } catch (Exception e) {
            Logger.info(this, e.getMessage());
            return;
        }
        String referrer = intent.getStringExtra("referrer");
        if (null != referrer) {
            SharedPreferences.Editor editor = context.getSharedPreferences("ReferrerPreference", Context.MODE_PRIVATE).edit();
            editor.putString("ReferrerKey", referrer); // save referrer
            // commit writes synchronously, so the stored referrer is in place before forwarding
            // starts.
            editor.commit();
            try {
                // The meta-data is read from this receiver's own manifest entry, and a missing
                // component is silently ignored.
                Bundle metaData = context.getPackageManager().getReceiverInfo(new ComponentName(context, ReferrerReceiver.class), PackageManager.GET_META_DATA).metaData;
                if (null != metaData) {
                    for (String key : metaData.keySet()) {
                        if (key.startsWith("forward")) {
                            String receiverClassName = (String) metaData.get(key);
                            try {
                                // Each target is created through its public no-argument
                                // constructor and called directly. A failure for one target is
                                // logged, and the loop continues with the next key.
                                final BroadcastReceiver brCvr = (BroadcastReceiver) Class.forName(receiverClassName).newInstance();
                                brCvr.onReceive(context, intent);
                            } catch (Exception e) {
                                Logger.log(this, e, "faild forwarding referrer to " + receiverClassName);
                            }
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e1) {
                // do nothing
            }
        }
        // Runs whether or not a referrer was present, and logs null when it was absent.
        Logger.info(this, "--------------------Referrer referrer = ", referrer);
    }
}
