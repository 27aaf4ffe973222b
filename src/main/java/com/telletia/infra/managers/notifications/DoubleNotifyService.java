/*
 * Keeps a service running that registers a user-present broadcast receiver once a notification id
 * arrives, and stops it on request. Each start command does one of two things: a "stop" extra
 * equal to 1 stops the service, and anything else records the id and registers the receiver the
 * first time. onDestroy unregisters the receiver. The receiver is built in the constructor with
 * the service itself as its argument. The static getNotificationId accessor exposes the last
 * recorded id to other classes.
 */
package com.telletia.infra.managers.notifications;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import alnovio.Logger;
import alnovio.NotificationBroadcastReceiver;

/**
 * Listens for USER_PRESENT broadcasts while a notification id is set.<br>
 * Started with the "stop" extra set to 1, the service stops itself.
 */
public class DoubleNotifyService extends Service {

    /**
     * Created once per service instance and reused across start commands, so registering and
     * unregistering act on the same object.
     */
    BroadcastReceiver userPresentReceiver = null;
    private int notificationId;
    /**
     * Guards against registering the same receiver twice when several start commands carry an id.
     */
    private boolean receiverRegistered = false;

    public DoubleNotifyService() {
        userPresentReceiver = new NotificationBroadcastReceiver(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Logger.logWithTag("notification-listener", new Object[]{"listener service started with stop:"
                + intent.getIntExtra("stop", 0) + ", id:" + intent.getIntExtra("id", -1)});
        // A stop command leaves notificationId and the receiver untouched; unregistering happens
        // later in onDestroy.
        if (intent.getIntExtra("stop", 0) == 1) {
            stopSelf(); // stop the service
        } else {
            // Each non-stop command overwrites the id, e.g. ids 5 then 7 leave 7, while the
            // receiver stays registered from the first call. An intent without an id resets the
            // field to -1.
            notificationId = intent.getIntExtra("id", -1);
            // -1 is the default used when the id extra is absent, so such a command registers
            // nothing.
            if (notificationId != -1) {
                // create the filter and register the receiver
                if (!receiverRegistered) {
                    IntentFilter filter = new IntentFilter(Intent.ACTION_USER_PRESENT);
                    registerReceiver(userPresentReceiver, filter);
                    receiverRegistered = true;
                }
            }
        }
        // Not sticky: after its process is killed, the system does not recreate the service unless
        // start intents are still pending.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        Logger.logWithTag("notification-listener", new Object[]{"listener service stopping... id:" + notificationId});

        // unregisterReceiver throws IllegalArgumentException for a receiver that was never
        // registered, e.g. when the service only ever received stop commands.
        try {
            unregisterReceiver(userPresentReceiver);
        } catch (IllegalArgumentException e) {
            // ignore exception when no receiver has been registered
        }
    }

    /**
     * Reads the field of the given instance rather than of any shared state.
     */
    public static int getNotificationId(DoubleNotifyService doubleNotifyService) {
        return doubleNotifyService.notificationId;
    }

}
