/*
 * Reposts a notification when a broadcast arrives, using the notification id held by the given
 * service. It then stops that service, so one broadcast ends the service's work.
 */
package alnovio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telletia.infra.managers.notifications.DoubleNotifyService;

public class NotificationBroadcastReceiver extends BroadcastReceiver
{
	final DoubleNotifyService service;
	
	public NotificationBroadcastReceiver(DoubleNotifyService argService)
	{
		super();
		service = argService;
	}
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		Logger.debug("notification-listener", "listener service triggered!");
		// The id comes from the service passed in at construction, so this receiver only reposts
		// that service's notification.
		NotificationHelper.getInstance(context).renotify(DoubleNotifyService.getNotificationId(service));
		// stop the listener service - it has nothing more to do
		service.stopSelf();
	}
}
