/*
 * Builds and posts a system notification from a NotificationData through one shared instance per
 * process. show moves the work off the main thread, because building can download images over the
 * network. postNotification builds the Notification, remembers it with its type and action lookup
 * data, and posts it using the type as its id. When double-notify is requested and the screen is
 * locked, it also starts DoubleNotifyService, and renotify can later repost the remembered
 * notification for a matching type; the synchronized methods share that remembered state.
 */
package alnovio;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.telletia.infra.managers.notifications.DoubleNotifyService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class NotificationHelper {
    private static NotificationHelper instance;
    private Context context;
    /**
     * The notification, its type and its action data are replaced together by each successful
     * postNotification and read by renotify.
     */
    private Notification notification;
    private int notificationType;
    private ArrayList<PendingActionInfo> actions;

    /**
     * Only the first caller's context is used; later calls get the existing instance whatever
     * context they pass.
     */
    public static NotificationHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (NotificationHelper.class) {
                if (instance == null) {
                    instance = new NotificationHelper(context);
                }
            }
        }

        return instance;
    }

    private NotificationHelper(Context context) {
        // The application context is kept so the singleton does not hold on to whichever component
        // first called getInstance.
        this.context = context.getApplicationContext();
    }

    /**
     * On the main thread the work runs on a new NotificationThread and show returns at once; on
     * any other thread it finishes before show returns.
     */
    public void show(NotificationData data, boolean script) {
        Logger.debug("notification-manager", new Object[]{"new notification request received with notification-type:" + data.notificationType + "; double-notify:" + script});
        if(ThreadUtils.isMainThread(Thread.currentThread())) {
            NotificationThread runnable = new NotificationThread(this, data, script);
            runnable.start();
        } else {
            this.postNotification(data, script);
        }
    }

    /**
     * Double-notify applies only when the device is locked at posting time. When building returns
     * null nothing is stored, so the earlier notification stays the one renotify can repeat.
     * DoubleNotifyService gets the type under id, the same value used as the notification id.
     */
    final synchronized void postNotification(NotificationData data, boolean doublenotify) {
        boolean useScript = doublenotify && this.isDeviceLocked().booleanValue();
        Notification built = this.buildNotification(data, useScript);
        if (built != null) {
            this.notification = built;
            this.notificationType = data.notificationType;
            this.actions = data.getActionInfos();
            this.updateNotification();
            if (useScript) {
                Logger.debug("notification-manager", new Object[]{"double-notification activated for notification-type:" + data.notificationType + ". listener service about to start..."});
                Intent intent = new Intent(this.context, DoubleNotifyService.class);
                intent.putExtra("id", this.notificationType);
                this.context.startService(intent);
            }
        } else {
            Logger.debug("notification-manager", new Object[]{"cannot create notification for notification-type:" + data.notificationType});
        }

    }

    /**
     * Reposts only when the stored notification has the requested type and shouldRenotify returns
     * false, which means the first action's PendingIntent can still be found. With no stored
     * actions shouldRenotify returns true, so nothing is reposted.
     */
    protected synchronized void renotify(int notificationType) {
        Logger.debug("notification-manager", new Object[]{"re-notify requested for notification-type:" + notificationType});
        if (this.notification != null && this.notificationType == notificationType && !this.shouldRenotify()) {
            this.updateNotification();
        }

    }

    /**
     * True when there is no action data or the first entry's PendingIntent can no longer be found.
     */
    private boolean shouldRenotify() {
        boolean retVal = true;
        if (this.actions != null && this.actions.size() > 0) {
            PendingActionInfo pendingActionInfo = this.actions.get(0);
            retVal = !this.hasPendingIntent(pendingActionInfo);
        }

        return retVal;
    }

    private boolean hasPendingIntent(PendingActionInfo info) {
        // FLAG_NO_CREATE only looks up an existing pending intent
        PendingIntent broadcastIntent = PendingIntent.getBroadcast(this.context, info.requestCode, info.intent, info.flags | PendingIntent.FLAG_NO_CREATE);
        // Broadcast and activity lookups use the same request code, intent and flags, and a hit in
        // either counts.
        PendingIntent activityIntent = PendingIntent.getActivity(this.context, info.requestCode, info.intent, info.flags | PendingIntent.FLAG_NO_CREATE);
        return broadcastIntent != null || activityIntent != null;
    }

    /**
     * Because the type is the id, a new message of the same type replaces the previous one; a
     * RuntimeException from the manager is logged and the notification is dropped.
     */
    private void updateNotification() {
        try {
            NotificationManager notificationManager = (NotificationManager)this.context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(this.notificationType);
            notificationManager.notify(this.notificationType, this.notification);
        } catch (RuntimeException exception) {
            Logger.error("notification-manager", new Object[]{"Unhandled runtime exception. Notification will not be displayed."});
        }

    }

    /**
     * Returns null only for invalid data. Images are downloaded inline here, so this must not run
     * on the main thread.
     */
    private Notification buildNotification(NotificationData data, boolean script) {
        Notification retVal = null;
        RemoteViews colors = null;
        if (!data.isValid()) {
            Logger.debug("notification-manager", new Object[]{"notification message data is not valid, notification aborted. notificationType:" + data.notificationType});
        } else {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this.context);
            builder.setSmallIcon(BuildConfig.smallIcon);
            builder.setTicker(data.ticker);
            builder.setContentTitle(data.title);
            builder.setContentText(data.message);
            builder.setSubText(data.subtext);
            builder.setContentInfo(data.contentInfo);
            builder.setOnlyAlertOnce(false);
            builder.setPriority(Notification.PRIORITY_DEFAULT);
            if (script) {
                // Dismissing the notification sends stop=1 to DoubleNotifyService through a
                // service PendingIntent with the fixed request code 88.
                Intent intent = new Intent(this.context, DoubleNotifyService.class);
                intent.putExtra("stop", 1);
                PendingIntent deleteIntent = PendingIntent.getService(this.context, 88, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                builder.setDeleteIntent(deleteIntent);
            }

            int count = data.getActionCount();

            int startCount;
            NotificationAction action;
            // Action 0 becomes the tap target; later actions become buttons only when their text
            // is non-empty, so a secondary without text is dropped.
            for (startCount = 0; startCount < count; ++startCount) {
                action = data.getAction(startCount);
                if (startCount == 0) {
                    builder.setContentIntent(action.getPendingIntent());
                } else if (action.getActionText() != null && action.getActionText().length() > 0) {
                    builder.addAction(BuildConfig.appIcon, action.getActionText(), action.getPendingIntent());
                }
            }

            // startCount is reused as the light colour: it keeps this preset unless LightsColor
            // parses, and any parse exception keeps the preset.
            startCount = 13314559;
            if (!TextUtils.isEmpty(data.lightsColor)) {
                try {
                    startCount = Color.parseColor(data.lightsColor);
                } catch (Exception exception) {
                }
            }

            // The lights stay on for 1000 ms and off for 5000 ms.
            builder.setLights(startCount, 1000, 5000);
            Bitmap contentImage = null;
            if (!TextUtils.isEmpty(data.contentImageUrl)) {
                contentImage = this.downloadBitmap(data.contentImageUrl);
                if (contentImage == null) {
                    // On Lollipop and later a failed download leaves no large icon; older
                    // platforms use the app icon instead.
                    if (DeviceUtils.getSdkVersion() >= Build.VERSION_CODES.LOLLIPOP) {
                        Logger.debug("notification-manager", new Object[]{"left icon failed to download. Letting Android take care of it."});
                    } else {
                        Logger.debug("notification-manager", new Object[]{"left icon failed to download. reverting to app icon."});
                        contentImage = BitmapFactory.decodeResource(this.context.getResources(), BuildConfig.appIcon);
                    }
                }

                if (contentImage != null) {
                    builder.setLargeIcon(contentImage);
                }
            }

            // Style 1 needs expandedText and style 2 needs expandedImageUrl; if style 2's image
            // fails to download, no style is set and the plain layout remains.
            if (data.style == 1 && data.expandedText != null) {
                NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                bigTextStyle.bigText(data.expandedText);
                builder.setStyle(bigTextStyle);
            } else {
                Bitmap expandedImage;
                NotificationCompat.BigPictureStyle bigPictureStyle;
                if (data.style == 2 && data.expandedImageUrl != null) {
                    expandedImage = this.downloadBitmap(data.expandedImageUrl);
                    if (expandedImage != null) {
                        bigPictureStyle = new NotificationCompat.BigPictureStyle();
                        bigPictureStyle.bigPicture(expandedImage);
                        builder.setStyle(bigPictureStyle);
                    }
                } else if (data.style == 3 && (!TextUtils.isEmpty(data.title) || !TextUtils.isEmpty(data.message))) {
                    colors = new RemoteViews(this.context.getPackageName(), LayoutIds2.notificationLayout);
                    int secondaryTitleId;
                    int secondaryMessageId;
                    int secondarySubtextId;
                    // The secondary* locals hold the ids of whichever set is shown: the primary
                    // views when textStyleEnabled is true, the secondary views otherwise, with the
                    // other set hidden.
                    if (data.textStyleEnabled) {
                        secondaryTitleId = EventCategory.primaryTitle;
                        secondaryMessageId = EventCategory.primaryMessage;
                        secondarySubtextId = EventCategory.primarySubtext;
                        colors.setViewVisibility(EventCategory.secondaryTitle, View.GONE);
                        colors.setViewVisibility(EventCategory.secondaryMessage, View.GONE);
                        colors.setViewVisibility(EventCategory.secondarySubtext, View.GONE);
                    } else {
                        secondaryTitleId = EventCategory.secondaryTitle;
                        secondaryMessageId = EventCategory.secondaryMessage;
                        secondarySubtextId = EventCategory.secondarySubtext;
                        colors.setViewVisibility(EventCategory.primaryTitle, View.GONE);
                        colors.setViewVisibility(EventCategory.primaryMessage, View.GONE);
                        colors.setViewVisibility(EventCategory.primarySubtext, View.GONE);
                    }

                    if (!TextUtils.isEmpty(data.title)) {
                        colors.setTextViewText(secondaryTitleId, data.title);
                        colors.setTextViewText(secondaryMessageId, data.message);
                    } else {
                        // Without a title, the title and message views are hidden and the message
                        // goes into the subtext view.
                        colors.setViewVisibility(secondaryTitleId, View.GONE);
                        colors.setViewVisibility(secondaryMessageId, View.GONE);
                        colors.setViewVisibility(secondarySubtextId, View.VISIBLE);
                        colors.setTextViewText(secondarySubtextId, data.message);
                    }

                    // Both colours share one try block, so an unparsable title colour also skips
                    // the message colours.
                    try {
                        if (!TextUtils.isEmpty(data.customTitleColor)) {
                            colors.setTextColor(secondaryTitleId, Color.parseColor(data.customTitleColor));
                        }

                        if (!TextUtils.isEmpty(data.customMessageColor)) {
                            colors.setTextColor(secondaryMessageId, Color.parseColor(data.customMessageColor));
                            colors.setTextColor(secondarySubtextId, Color.parseColor(data.customMessageColor));
                        }
                    } catch (IllegalArgumentException exception) {
                        Logger.debug("notification-manager", new Object[]{"text color parsing failed with message:" + exception.getMessage()});
                    }

                    if (contentImage != null) {
                        colors.setImageViewBitmap(EventCategory.largeIcon, contentImage);
                    } else {
                        colors.setViewVisibility(EventCategory.largeIcon, View.GONE);
                    }

                    // The builder's large icon is cleared, so in this style the image appears only
                    // through the layout's largeIcon view.
                    builder.setLargeIcon((Bitmap) null);
                    if (!TextUtils.isEmpty(data.customBackUrl)) {
                        Bitmap backImage = this.downloadBitmap(data.customBackUrl);
                        if (backImage != null) {
                            colors.setImageViewBitmap(EventCategory.backgroundImage, backImage);
                        } else if (contentImage == null) {
                            Logger.debug("notification-manager", new Object[]{"background failed to download and no left icon defined. forcing left icon."});
                            Bitmap appIcon = BitmapFactory.decodeResource(this.context.getResources(), BuildConfig.appIcon);
                            if (appIcon != null) {
                                colors.setImageViewBitmap(EventCategory.largeIcon, appIcon);
                                // This undoes the GONE set above.
                                colors.setViewVisibility(EventCategory.largeIcon, View.VISIBLE);
                            }
                        }
                    }

                    builder.setContent(colors);
                }
            }

            retVal = builder.build();
            // On API 10 and below the custom layout is also assigned directly to contentView on
            // the built notification.
            if (DeviceUtils.getSdkVersion() <= Build.VERSION_CODES.GINGERBREAD_MR1 && colors != null) {
                retVal.contentView = colors;
            }

            if (!TextUtils.isEmpty(data.sound)) {
                // Any non-empty Sound value turns on the default sound; the value itself is not
                // used.
                retVal.defaults |= Notification.DEFAULT_SOUND;
            }

            // The notification is removed when tapped.
            retVal.flags |= Notification.FLAG_AUTO_CANCEL;
            // FLAG_SHOW_LIGHTS makes the lights set above take effect.
            retVal.flags |= Notification.FLAG_SHOW_LIGHTS;
        }

        return retVal;
    }

    /**
     * Returns null when no stream opens, when reading throws an IOException or when the bytes do
     * not decode. On API 10 and below the whole image is first copied into memory, one read call
     * per byte, and then decoded from the array. The finally block closes the stream on every
     * path.
     */
    private Bitmap downloadBitmap(String url) {
        Bitmap bitmap = null;
        InputStream connection = null;

        try {
            Logger.debug("notification-manager", new Object[]{"about to download image from [" + url + "]"});
            connection = HttpUtils.openStreamFollowingRedirects(null, url);
            if (connection != null) {
                // old platforms decode from a fully buffered copy of the stream
                if (DeviceUtils.getSdkVersion() <= Build.VERSION_CODES.GINGERBREAD_MR1) {
                    ByteArrayOutputStream bitmapData = new ByteArrayOutputStream();

                    int data;
                    while ((data = connection.read()) != -1) {
                        bitmapData.write(data);
                    }

                    Logger.debug("notification-manager", new Object[]{"image decode using buffer with size:" + bitmapData.size()});
                    bitmap = BitmapFactory.decodeByteArray(bitmapData.toByteArray(), 0, bitmapData.size());
                    bitmapData.close();
                } else {
                    bitmap = BitmapFactory.decodeStream(connection);
                }

                Logger.debug("notification-manager", new Object[]{"image decode succeeded with bitmap:" + bitmap});
                connection.close();
            }
        } catch (IOException exception) {
            Logger.debug("notification-manager", new Object[]{"image downlad failed with exception " + exception.getMessage()});
        } finally {
            if (connection != null) {
                try {
                    connection.close();
                } catch (IOException ignored) {
                }
            }

        }

        return bitmap;
    }

    /**
     * Treats the device as locked while the keyguard restricts input; the result is boxed into a
     * Boolean.
     */
    private Boolean isDeviceLocked() {
        KeyguardManager myKM = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return myKM.inKeyguardRestrictedInputMode();
    }
}
