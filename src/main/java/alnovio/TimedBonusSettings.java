/*
 * Base for timed bonus settings. After the superclass parses the common bonus data, it reads an
 * optional wall-post action, may schedule a reminder alarm, and records when the bonus becomes
 * eligible. All its keys sit under sectionKey + getConfigPrefix() + ".", and since the constructor
 * calls getConfigPrefix(), an override must not rely on subclass fields.
 */
package alnovio;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.telletia.holdem.application.TelletiaPokerApplication;
import com.telletia.infra.application.BaseApplication;
import com.telletia.infra.gcm.GCMIntentService;

public abstract class TimedBonusSettings extends AbstractBonusData
{
	public ActionBuilder wallPost;

	public long eligibleDate;


	public TimedBonusSettings(ProtocolMessage st) throws ProtocolParseException
	{
		this(st, "");
	}

	public TimedBonusSettings(ProtocolMessage st, String sectionKey) throws ProtocolParseException
	{
		super(st, sectionKey);
		final String postSectionKey = getConfigPrefix() + ".";
		final ConfigObjectFactory messageFactory = (ConfigObjectFactory)ClientHub.getInstance().getMessages();
		// With prefix "MainMenuTimedBonusSetting." and an empty section key, the wall-post key
		// prefix is "MainMenuTimedBonusSetting.WallPost.".
		wallPost = messageFactory.createOptionalAction(st, sectionKey + postSectionKey + "WallPost.", false);
		setupNotification(st, sectionKey, postSectionKey);

		// nextTime counts seconds from now: nextTime 3600 gives eligibleDate = now + 3,600,000 ms.
		this.eligibleDate = System.currentTimeMillis() + (this.nextTime * 1000L);
	}

	/**
	 * An alarm is scheduled only when mode is 1, the loaded popups report reminders active, and
	 * the notification data read under "<section><prefix>Notification." is valid; otherwise
	 * nothing happens.
	 */
	private void setupNotification(ProtocolMessage st, String sectionKey, String postSectionKey)
	{
		//Notification
		if (this.mode == 1)
		{
			final String notificationPrefix = sectionKey + postSectionKey + "Notification.";

			NotificationData notificationData = new NotificationData(BaseApplication.getInstance(), st, notificationPrefix);
			GameAssetLoader gameAssetLoader = TelletiaPokerApplication.applyScreenSize().initPopups();
			if(gameAssetLoader != null && gameAssetLoader.loadRemindersActive())
			{
				if (notificationData.isValid())
				{
					scheduleAlarm(st, notificationPrefix);
				}
			}
		}
	}

	private void scheduleAlarm(ProtocolMessage st, String notificationPrefix)
	{
		final BaseApplication myApp = BaseApplication.getInstance();
		Intent intent = new Intent(myApp, GCMIntentService.class);
		// The whole message is passed in string form together with the prefix; the alarm below
		// uses the same now + nextTime * 1000 formula as eligibleDate, with its own clock read.
		intent.putExtra("TimedNotificationSTKey", st.toString());
		intent.putExtra("TimedNotificationPrefixKey", notificationPrefix);
		// Request code is 0, so intents that differ only in extras map to one PendingIntent, whose
		// extras are updated, and set() replaces any earlier alarm for it.
		PendingIntent pendingIntent = PendingIntent.getService(myApp, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager)myApp.getSystemService(Context.ALARM_SERVICE);
		alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (this.nextTime * 1000L), pendingIntent);
	}

	/**
	 * A plain substring test on the message's string form, so it also matches when sectionKey
	 * occurs inside a longer key or a value.
	 */
	public static boolean containsKey(ProtocolMessage message, String sectionKey)
	{
		return message.toString().contains(sectionKey);
	}

	@Override
	public void appendTo(StringBuffer stringBuffer)
	{
		super.appendTo(stringBuffer);
		stringBuffer.append("bonusEligibleDate = " + eligibleDate);
		stringBuffer.append("\n");
		if (wallPost != null)
		{
			wallPost.appendTo(stringBuffer);
		}
		stringBuffer.append("----\n");
	}

	@Override
	protected MessageType createDatatype()
	{
		return GameTypeId.TIMED_BONUS;
	}

	@Override
	public abstract String getConfigPrefix();
}
