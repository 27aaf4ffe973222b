/*
 * Keeps a home-screen app widget current from a background loop inside an Android service, and
 * fetches account and bonus data from a game server. The constructor registers the new instance in
 * DragonWidget.service and stops any earlier one. onStart or onStartCommand then starts a
 * ServiceThread. Each pass of that thread, under its sync object, reads the stored login, decides
 * whether to open a server connection, redraws the widget, may launch an activity, and then waits.
 * Server replies arrive as events: CONNECT sends a CheckWidgetData request, while DATA stores the
 * new WidgetData, sets the next bonus and next server call, downloads the avatar on its own thread
 * and may post notifications. Other code pushes data through the static methods and then calls
 * wakeUpService so the loop runs again at once; the shared state lives in a static
 * WidgetServiceDataWrapper, so it outlives any one service instance.
 */
package com.telletia.holdem.widget;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;

import com.telletia.holdem.protocol.ApplicationAPI;
import com.telletia.holdem.widget.dataobjects.WidgetData;
import com.telletia.holdem.widget.protocol.WidgetConnectorWithParser;
import com.telletia.holdem.widget.protocol.WidgetDataEvent;
import com.telletia.infra.R;
import com.telletia.infra.conn.StringProtocol;
import com.telletia.infra.conn.StringProtocolBundle;
import com.telletia.infra.events.EventListener;
import com.telletia.infra.events.IEventListener;
import com.telletia.infra.protocol.ProtocolException;
import com.telletia.infra.utils.AppGenUtils;
import com.telletia.infra.utils.DBAdapter;
import com.telletia.infra.utils.ExternalFileManager;
import com.telletia.infra.utils.MyLog;
import com.telletia.infra.utils.Protector;
import com.telletia.infra.utils.TimeString;
import com.telletia.infra.utils.UrlBitmapFactory;
import com.telletia.infra.utils.system.ScreenEvent;
import com.telletia.infra.utils.system.ScreenEventReceiver;

import j2ab.android.rpcapp.texasholdem.application.screens.SelectAddressActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

public class WidgetService extends Service implements IEventListener {

	/**
	 * Delay before the first server call of a service created while no other instance was
	 * registered; a replacing instance gets no delay.
	 */
	private static final int FIRST_TIME_DELAY = 10 * 1000;

	/**
	 * How long the unflipped face (bonus timer or claim icon) stays on screen before updateView
	 * flips it.
	 */
	private static final int VIEW_TIME_REGULAR = 30 * 1000;

	/**
	 * How long the flipped face (play-now or prize) stays on screen before updateView flips back.
	 */
	private static final int VIEW_TIME_FLIP = 2 * 1000;

	/**
	 * Stars per rank tier in setRank; rank 7 gives tier 1 with two stars lit.
	 */
	private static final int NUM_OF_STARS = 5;

	/**
	 * Minimum gap between two server calls started by onServiceProcess; callServer stamps the time
	 * even if the connection later fails.
	 */
	private static final long MINIMU_TIME_BEFORE_CALLSERVER = 60 * 1000;

	/**
	 * After the application last reported its own connection, the widget waits this long (ten
	 * minutes) before calling the server itself.
	 */
	private static final long DELAY_AFTER_EXIT_APPLICATION = 10 * 60 * 1000;

	/**
	 * Fallback period in milliseconds when no WidgetData exists yet, used for random scheduling,
	 * resetNextUpdate and the bound in validateNextUpdate.
	 */
	private static final int DEFAULT_FREQUENCY = 30 * 60 * 1000;

	/**
	 * Width of the window just before nextBonusTime in which a server call is allowed, so data is
	 * fresh when the bonus falls due.
	 */
	private static final long CHECK_TIME_BEFORE_BONUS = 30 * 1000;

	/**
	 * Marker for "not set": no login type, no port from settings, or no star view.
	 */
	static final int NONE = -1;

	/**
	 * Which widget face updateView builds; NONE is only the starting value, since every branch of
	 * the decision replaces it.
	 */
	private enum Mode {
		NONE, CLAIM_NOW_ICON, CLAIM_NOW_PRISE, STOPER, PLAY_NOW, FIRST_RUN, NO_TIMER
	}

	/**
	 * Loop thread of this instance; null until startService creates it and again after
	 * killServiceThread joins it.
	 */
	private ServiceThread serviceThread;

	/**
	 * Paired flags so that one start request delivered to both onStart and onStartCommand starts
	 * the service only once.
	 */
	private boolean gotStartCommand = false;
	private boolean gotStart = false;

	private WidgetConnectorWithParser connectorWithParser;
	private long lastCallToServer = 0;
	/**
	 * Spreads the next server call over a random part of the update period.
	 */
	private static Random random = new Random();
	/**
	 * Toggled by updateView on the timing set by VIEW_TIME_REGULAR and VIEW_TIME_FLIP to alternate
	 * the two faces.
	 */
	private boolean isFliped = false;
	private long nextViewChangeTime;

	/**
	 * Static, so calls made while no service runs still delay the widget's own server calls.
	 */
	private static long lastApplicationConnection = 0;

	/**
	 * Static holder for data, login, image and schedule, shared by every service instance over
	 * time.
	 */
	private static WidgetServiceDataWrapper widgetServiceDataWrapper = new WidgetServiceDataWrapper();

	/**
	 * Absolute time before which onServiceProcess makes no server call.
	 */
	private long firstTimeDalay;
	/**
	 * When false, createNotification shows nothing; readData reloads it from the database.
	 */
	private boolean notificationsPolicy = true;
	private ScreenEventReceiver screenEventReciever;

	/**
	 * Static; false while the screen is off or locked, which makes the loop sleep until the next
	 * server update instead of every second.
	 */
	private static boolean screenActive = true;

	/**
	 * Hash of the last server notification's title and message, used to avoid posting the same
	 * text twice.
	 */
	private int myLastMagicNumber = 0;

	public WidgetService() {
		super();

		// A still-registered older instance is stopped, and this one may call the server without
		// the first-time delay.
		if (DragonWidget.service != null) {
			DragonWidget.service.killService();
			firstTimeDalay = 0;
		} else {
			firstTimeDalay = System.currentTimeMillis() + FIRST_TIME_DELAY;
		}

		DragonWidget.service = this;
		// Makes a server update due at once, still subject to the other gates in onServiceProcess.
		DragonWidget.service.setNextServerConnectionUpdate(System.currentTimeMillis());
		// Makes the first updateView pass flip the view immediately.
		nextViewChangeTime = System.currentTimeMillis();

	}

	@Override
	public void onCreate() {
		super.onCreate();

		// Cancels a pending alarm that targets this service with the same intent, now that the
		// service is running.
		DragonWidget.onServiceCreated(getApplicationContext());
		cancleAlarm();
	}

	/**
	 * Does nothing once data has arrived with the service marked inactive; otherwise starts the
	 * service through the system or wakes the running loop.
	 */
	public static void start(Context context) {
		if (widgetServiceDataWrapper.widgetData == null
			||
			widgetServiceDataWrapper.widgetData.isServiceActive()) {

			if (DragonWidget.service == null) {
				context.startService(new Intent(context, WidgetService.class));
			} else {
				DragonWidget.service.wakeUpService();
			}
		}
	}

	public static void stop() {
		if (DragonWidget.service != null) {
			DragonWidget.service.killService();
		}
	}

	/**
	 * Acts on whichever instance DragonWidget.service holds, not necessarily this one, and clears
	 * the static reference before stopSelf so later start calls create a fresh service.
	 */
	void killService() {
		MyLog.printLog("WidgetService", "-------killService", "DragonWidget.service == null: ", DragonWidget.service == null);

		WidgetService oldService = DragonWidget.service;

		DragonWidget.service = null;

		if (oldService != null) {
			oldService.stopSelf();
		}
	}

	/**
	 * Clears alive and then wakes the loop so its wait ends early and it sees the flag; join
	 * blocks until the current pass finishes and the connector is closed.
	 */
	private void killServiceThread() {
		if (serviceThread != null) {

			serviceThread.alive = false;
			wakeUpService();

			try {
				serviceThread.join();

			} catch (InterruptedException e) {
			}

			serviceThread = null;
		}
	}

	/** Only one of onStart and onStartCommand starts the service for a given start request */
	@SuppressWarnings("deprecation")
	@Override
	public void onStart(final Intent intent, final int startId) {
		// If onStartCommand already started this request, clears both flags instead of starting
		// again, so the next request is handled fresh.
		if (!gotStartCommand) {
			startService(intent, 1, startId);
			gotStart = true;
		} else {
			gotStartCommand = false;
			gotStart = false;
		}
	}

	@Override
	public int onStartCommand(final Intent intent, final int flags, final int startId) {
		// Mirror of onStart: starts unless onStart already did, then resets the pair.
		if (!gotStart) {
			startService(intent, 1, startId);
			gotStartCommand = true;
		} else {
			gotStart = false;
			gotStartCommand = false;
		}

		// If the system kills the service it recreates it with a null intent. startService ignores
		// the intent, so that is harmless.
		return START_STICKY;
	}

	/**
	 * Stops the loop before unregistering the screen receiver so no pass runs afterwards.
	 */
	@Override
	public void onDestroy() {
		MyLog.printLog(this, "onDestroy");

		super.onDestroy();

		killServiceThread();

		screenEventReciever.unregister(this);

		// Clears the static reference only if it still points here, because a replacement instance
		// may already be registered.
		if (DragonWidget.service == this) {
			DragonWidget.service = null;
		}

		// With nextBonusTime at -1, the final redraw shows the NO_TIMER face if data and login are
		// present.
		widgetServiceDataWrapper.nextBonusTime = -1;
		updateView();
	}

	/**
	 * Applies the same activity gate as start. The screen receiver is created once per instance,
	 * and the loop thread is created once; later requests only wake it.
	 */
	private void startService(final Intent intent, final int flags, final int startId) {

		if (widgetServiceDataWrapper.widgetData == null
			||
			widgetServiceDataWrapper.widgetData.isServiceActive()) {

			if (screenEventReciever == null) {
				screenEventReciever = new ScreenEventReceiver();
				screenEventReciever.addEventListener(ScreenEvent.MicroEvents.KEY_GUARD_UNLOCK, this);
				screenEventReciever.addEventListener(ScreenEvent.MicroEvents.SCREEN_OFF, this);
				screenEventReciever.addEventListener(ScreenEvent.MicroEvents.SCREEN_ON, this);
				screenEventReciever.addEventListener(ScreenEvent.MicroEvents.SCREEN_ON_LOCKED, this);

				screenEventReciever.register(this);
			}

			if (serviceThread == null) {
				serviceThread = new ServiceThread();
				serviceThread.start();
			} else {
				wakeUpService();
			}
		}
	}

	/**
	 * notifyAll needs the monitor. If the loop is in the middle of a pass it holds syncObj, so the
	 * caller blocks until the loop reaches wait, and the wake then ends that wait.
	 */
	void wakeUpService() {
		if (serviceThread != null) {
			synchronized (serviceThread.syncObj) {
				serviceThread.syncObj.notifyAll();
			}
		}
	}

	/** CREATE NOTIFICATION WINDOW */
	private void createNotification(int id, final String title, final String text, final String action) {
		// Skipped entirely when notificationsPolicy is false. A notification with the same id
		// replaces the previous one. Clicking it sends a broadcast to DragonWidget with the given
		// action string.
		MyLog.printLog(this, "Notification constructed");

		if (notificationsPolicy) {
			// get the notification manager
			final String ns = Context.NOTIFICATION_SERVICE;
			NotificationManager mNotificationManager = (NotificationManager) getSystemService(ns);

			// the icon for the status bar
			final int icon = R.drawable.icon;

			// the text to display in the ticker
			final CharSequence tickerText = title;

			// the time that the notification is thrown
			final long when = System.currentTimeMillis();

			// what Context to use
			Context context = getApplicationContext();

			// The text of the notification in expanded form
			CharSequence contentTitle = title;
			CharSequence contentText = text;

			// encapsulates the intent which fires when the user clicks the
			// notification in the expanded form
			PendingIntent contentIntent = creatPendingIntent(action);

			Notification notification = new Notification(icon, tickerText, when);

			// play the default sound
			notification.defaults = Notification.DEFAULT_SOUND;
			notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);

			// set some values
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.flags |= Notification.FLAG_SHOW_LIGHTS;

			// send the notification
			mNotificationManager.notify(id, notification);
		}
	}

	/**
	 * Does nothing without a registered service. Otherwise it stores the data, which may start an
	 * image download, restarts the bonus countdown from the settings and wakes the loop.
	 */
	public static void updateWidgetData(WidgetData data) {
		if (DragonWidget.service != null) {
			DragonWidget.action = DragonWidget.Actions.NONE;
			DragonWidget.service.setData(data);
			DragonWidget.service.resetNextBonusTime();
			DragonWidget.service.wakeUpService();
		}
	}

	/**
	 * Changes the count in place; ignored until the first WidgetData exists.
	 */
	public static void updateNewConversationCount(int newConversations) {
		if (widgetServiceDataWrapper.widgetData != null) {

			widgetServiceDataWrapper.widgetData.newConversations = newConversations;

			if (DragonWidget.service != null) {
				DragonWidget.service.wakeUpService();
			}
		}
	}

	/**
	 * Also stamps the application connection time, which holds off the widget's own server calls
	 * for DELAY_AFTER_EXIT_APPLICATION.
	 */
	public static void updateAccount(long dimonds, long gold, int rank, String imageUrl) throws ProtocolException {

		if (widgetServiceDataWrapper.widgetData != null) {

			lastApplicationConnection = System.currentTimeMillis();

			widgetServiceDataWrapper.widgetData.setBalance(dimonds, gold, rank);
			widgetServiceDataWrapper.widgetData.setImage(imageUrl);

			if (DragonWidget.service != null) {
				DragonWidget.service.updateImage();
				DragonWidget.service.wakeUpService();
			}

		}
	}

	public static void setLastApplicationConnection(long lastSocketConnection) {

		lastApplicationConnection = lastSocketConnection;

		if (DragonWidget.service != null) {
			DragonWidget.service.wakeUpService();
		}
	}

	/**
	 * Held only on the running instance; readData overwrites it from the database on passes where
	 * login details are missing.
	 */
	public static void updateNotificationPolicy(boolean mode) {
		if (DragonWidget.service != null) {
			DragonWidget.service.notificationsPolicy = mode;
			DragonWidget.service.wakeUpService();
		}
	}

	/**
	 * Clears the shared data so the redraw shows the FIRST_RUN face.
	 */
	public static void resetWidget() {
		DragonWidget.action = DragonWidget.Actions.NONE;
		widgetServiceDataWrapper.resetAllData();

		if (DragonWidget.service != null) {
			DragonWidget.service.updateView();
		}
	}

	/**
	 * Accepts only key type 0 or 1 with a non-empty id and login name; any other input, or an
	 * encryption failure, clears the login so no server calls are made.
	 */
	private void setLoginDetails(String id, String loginName, int trustedKeyType) {

		if (DragonWidget.service != null) {

			if ((trustedKeyType == 1 || trustedKeyType == 0)
					&& id != null && id.length() != 0
					&& loginName != null && loginName.length() != 0) {

				if (id.equals("00000000-0000-0000-0000-000000000000")) {
					DragonWidget.postErrorToServer(null, "Account ID is EMPTY_GUID");
					resetLoginDetails();
				} else {
					widgetServiceDataWrapper.trustedKeyType = trustedKeyType;

					try {
						// trustedId holds the encrypted login name and id joined by "|", for
						// example "bob|abc" for name bob and id abc; it is sent as TrustedKey by
						// checkWidgetData.
						widgetServiceDataWrapper.trustedId = Protector.encrypt(loginName + "|" + id, "KEY_PLACEHOLDER0");

						MyLog.printLog(DragonWidget.service, "login data", trustedKeyType);
					} catch (Exception error) {
						resetLoginDetails();
						DragonWidget.postErrorToServer(error, "Encrypt fail");
					}
				}
			} else {
				resetLoginDetails();
			}
		}
	}

	public static void resetLoginDetails() {
		widgetServiceDataWrapper.trustedKeyType = NONE;
		widgetServiceDataWrapper.trustedId = null;
	}

	/**
	 * getNext is in seconds: a value of 90 puts the bonus 90000 ms from now.
	 */
	private void resetNextBonusTime() {
		if (widgetServiceDataWrapper.widgetData != null) {
			widgetServiceDataWrapper.nextBonusTime = System.currentTimeMillis()
					+ widgetServiceDataWrapper.widgetData.getSettings().getNext() * 1000L;
		}
	}

	/**
	 * A call needs all of these: a login, the first-time delay passed, 60 s since the last call,
	 * and ten minutes since the application's last connection. It also needs one of these: no data
	 * yet, the scheduled update passed, or being inside the 30 s before the bonus. With
	 * nextBonusTime at -1 that window never matches.
	 */
	private void onServiceProcess() {

		long currentTime = System.currentTimeMillis();

		// Runs first so that a schedule lying too far ahead becomes due now.
		validateNextUpdate();

		if (widgetServiceDataWrapper.trustedId != null
			&&
			firstTimeDalay < currentTime
			&&
			lastCallToServer + MINIMU_TIME_BEFORE_CALLSERVER < currentTime
			&&
			lastApplicationConnection + DELAY_AFTER_EXIT_APPLICATION < currentTime
			&&
			(widgetServiceDataWrapper.widgetData == null
				|| widgetServiceDataWrapper.nextServerConnectionUpdate < currentTime
				|| ((widgetServiceDataWrapper.nextBonusTime - CHECK_TIME_BEFORE_BONUS) < currentTime && currentTime < widgetServiceDataWrapper.nextBonusTime))) {

			MyLog.printLog(this, "Connection to server...");
			callServer();

			if (widgetServiceDataWrapper.widgetData != null) {
				// Next call is at a random point within one frequency period; a frequency of 600 s
				// gives up to 600000 ms ahead.
				setNextServerConnectionUpdate(System.currentTimeMillis()
						+ random.nextInt(widgetServiceDataWrapper.widgetData.getSettings().getFrequency() * 1000));
			} else {
				setNextServerConnectionUpdate(System.currentTimeMillis()
						+ random.nextInt(DEFAULT_FREQUENCY));
			}
		}
	}

	/**
	 * If the next update lies more than one period ahead, it is set to 0, making it due. This
	 * happens when new data shortens the frequency: with a schedule 20 minutes away and a new
	 * frequency of 600 s, the update is due at once.
	 */
	private void validateNextUpdate() {

		long currentTime = System.currentTimeMillis();
		long maxNextUpdate = widgetServiceDataWrapper.widgetData != null
				? widgetServiceDataWrapper.widgetData.getSettings().getFrequency() * 1000
				: DEFAULT_FREQUENCY;

		if (widgetServiceDataWrapper.nextServerConnectionUpdate - currentTime > maxNextUpdate) {
			widgetServiceDataWrapper.nextServerConnectionUpdate = 0;
		}
	}

	/**
	 * Schedules a full period ahead, unlike the random delay used after a call.
	 */
	private void resetNextUpdate() {
		if (widgetServiceDataWrapper.widgetData != null) {
			setNextServerConnectionUpdate(System.currentTimeMillis()
					+ widgetServiceDataWrapper.widgetData.getSettings().getFrequency() * 1000);
		} else {
			setNextServerConnectionUpdate(System.currentTimeMillis()
					+ DEFAULT_FREQUENCY);
		}
	}

	private void setNextServerConnectionUpdate(long nextUpdate) {
		widgetServiceDataWrapper.nextServerConnectionUpdate = nextUpdate;
	}

	/**
	 * The address comes from ApplicationAPI or else the resources. The port comes from settings
	 * unless it is negative; then ApplicationAPI's port is used if it is positive, and the
	 * resources otherwise. Any earlier connector is disconnected before it is replaced. Replies
	 * come back through onReceivingEvent.
	 */
	private void callServer() {
		lastCallToServer = System.currentTimeMillis();
		Resources resource = getResources();
		String address = ApplicationAPI.SERVER_ADDRESS != null ? ApplicationAPI.SERVER_ADDRESS : resource.getString(R.attr.SERVER_ADDRESS);
		String defaultaddress = resource.getString(R.attr.DEFAULT_SERVER_ADDRESS);
		int port;
		if (widgetServiceDataWrapper.widgetData != null) {
			port = widgetServiceDataWrapper.widgetData.getSettings().getPort();

		} else {
			port = NONE;
		}

		if (port < 0) {
			port = ApplicationAPI.SERVER_PORT > 0 ? ApplicationAPI.SERVER_PORT : resource.getInteger(R.attr.WIDGET_PORT);
		}

		if (connectorWithParser != null) {
			connectorWithParser.disconnect();
		}
		connectorWithParser = new WidgetConnectorWithParser(address, port, defaultaddress);
		connectorWithParser.addEventListener(WidgetDataEvent.MicroEvents.DATA, this);
		connectorWithParser.addEventListener(WidgetDataEvent.MicroEvents.CONNECT, this);
		connectorWithParser.connect();
	}

	/**
	 * Runs on every pass but reads only while the login is missing. It opens the database, reads
	 * the login method, picks the name key by method (1 or 0), reads and trims the account id, and
	 * passes them to setLoginDetails. A failed open returns quietly, and the read is tried again
	 * on the next pass.
	 */
	private void readData() {

		if (widgetServiceDataWrapper.trustedKeyType == NONE
			||
			widgetServiceDataWrapper.trustedId == null) {

			DBAdapter myDataBase = null;

			try {
				myDataBase = new DBAdapter(getApplicationContext(), "Telletia", "StoredData",
						413, 405, null);

				myDataBase.open();
			} catch (Exception e) {
				if (myDataBase != null) {
					myDataBase.close();
				}

				return;
			}

			try {
				String trustedKeyTypeString = getStringFromDataBase("Login method", myDataBase);

				if (trustedKeyTypeString == null) {
					// The finally block below still closes the database; trustedKeyType stays as
					// it was, so the next pass reads again.
					return;
				}

				// A non-numeric value throws here; it is caught below and reported as a database
				// error.
				widgetServiceDataWrapper.trustedKeyType = Integer.parseInt(trustedKeyTypeString);
				String loginName = null;

				// Any type other than 1 or 0 leaves loginName null, so setLoginDetails clears the
				// login.
				switch (widgetServiceDataWrapper.trustedKeyType) {
					case 1:
						loginName = getStringFromDataBase("FB uid", myDataBase);
						break;

					case 0:
						loginName = getStringFromDataBase("Login name", myDataBase);
						break;
				}

				String id = getStringFromDataBase("Account id", myDataBase);

				if (loginName != null) {
					loginName = loginName.trim();
				}

				if (id != null) {
					id = id.trim();
				}

				setLoginDetails(id, loginName, widgetServiceDataWrapper.trustedKeyType);

				notificationsPolicy = true;
				byte[] value = myDataBase.getParamValueByParamName("Notifications");

				// A first byte of 1 means on; a missing or empty value keeps the default of on.
				if (value != null && value.length > 0) {
					notificationsPolicy = (value[0] == 1);
				}

			} catch (Exception error) {
				MyLog.printException(this, error);
				DragonWidget.postErrorToServer(error, "Database error");
			} finally {
				if (myDataBase != null) {
					myDataBase.close();
				}

			}
		}
	}

	/**
	 * Runs on WIDGET_ERROR. It also deletes the stored account id so readData cannot restore the
	 * login, and removes the login temp file. If the database cannot be opened it returns before
	 * deleting the file.
	 */
	private void clearLoginDetails() {
		widgetServiceDataWrapper.trustedKeyType = NONE;
		widgetServiceDataWrapper.trustedId = null;

		DBAdapter myDataBase = null;

		try {
			myDataBase = new DBAdapter(getApplicationContext(), "Telletia", "StoredData",
					413, 405, null);

			myDataBase.open();
		} catch (Exception e) {
			if (myDataBase != null) {
				myDataBase.close();
			}

			return;
		}

		myDataBase.deleteRowByKeyName("Account id");
		myDataBase.close();

		try {
			ExternalFileManager.deleteFile(this, getPackageName() + "." + "login.tmp");
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns null when the key is missing; otherwise decodes the stored bytes as UTF-8.
	 */
	private String getStringFromDataBase(String key, DBAdapter dataBase) {
		byte[] data = dataBase.getParamValueByParamName(key);
		String returnString = null;

		if (data != null) {
			try {
				returnString = new String(data, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return returnString;
	}

	private void tryStartActivity() {
		// One-shot flag raised elsewhere and cleared here, so the activity opens once for each
		// request.
		if (DragonWidget.needToStartActivity) {
			DragonWidget.needToStartActivity = false;

			Intent activityIntent = new Intent(getApplicationContext(), SelectAddressActivity.class);
			activityIntent.putExtra("LoginSource", 1);
			// A service has no activity task of its own, so starting an activity from it needs
			// FLAG_ACTIVITY_NEW_TASK.
			activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activityIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			activityIntent.setAction(Intent.ACTION_MAIN);

			startActivity(activityIntent);
		}
	}

	public void updateView() {

		// Does nothing while no widget is placed.
		if (DragonWidget.widgetInstalled) {

			long currentTime = System.currentTimeMillis();

			// Starting unflipped, the first due flip shows the flipped face for 2 s; the next flip
			// shows the unflipped face for 30 s, and so on.
			if (currentTime > nextViewChangeTime) {

				if (isFliped) {
					nextViewChangeTime = currentTime + VIEW_TIME_REGULAR;
				} else {
					nextViewChangeTime = currentTime + VIEW_TIME_FLIP;
				}

				isFliped = !isFliped;
			}

			Mode mode = Mode.NONE;

			// Missing data or login gives FIRST_RUN; a bonus time of -1 gives NO_TIMER; a past
			// bonus time gives the prize or claim icon; a future one gives play-now or the timer,
			// chosen by isFliped.
			if (widgetServiceDataWrapper.widgetData != null
				&&
				widgetServiceDataWrapper.trustedId != null) {

				if (widgetServiceDataWrapper.nextBonusTime == -1) {

					mode = Mode.NO_TIMER;

				} else if (widgetServiceDataWrapper.nextBonusTime < currentTime) {
					if (isFliped) {
						mode = Mode.CLAIM_NOW_PRISE;
					} else {
						mode = Mode.CLAIM_NOW_ICON;
					}

				} else {

					if (isFliped) {
						mode = Mode.PLAY_NOW;
					} else {
						mode = Mode.STOPER;
					}

				}
			} else {
				mode = Mode.FIRST_RUN;
			}

			RemoteViews updateViews = null;
			PendingIntent pendingIntent = null;

			switch (mode) {
				case FIRST_RUN:

					pendingIntent = creatPendingIntent("ResumeActivity");

					updateViews = new RemoteViews(getPackageName(),
							R.layout.panel_play_now);

					updateViews.setTextViewText(R.id.panel_play_now_description,
							"You are not logged in.");

					updateViews.setOnClickPendingIntent(R.id.panel_play_now_background, pendingIntent);
					updateViews.setOnClickPendingIntent(R.id.panel_play_now_timerMessage, pendingIntent);
					updateViews.setOnClickPendingIntent(R.id.panel_play_now_playNowButton, pendingIntent);

					break;

				case NO_TIMER:
					pendingIntent = creatPendingIntent("ResumeActivity");

					updateViews = new RemoteViews(getPackageName(),
							R.layout.panel);

					updateViews.setViewVisibility(R.id.panel_wonChip, View.INVISIBLE);
					updateViews.setTextViewText(R.id.panel_timerMessage, "CLICK TO START");
					updateViews.setTextViewText(R.id.watch_title,
							"");

					setRank(widgetServiceDataWrapper.widgetData.getRank(), updateViews);

					updateViews.setOnClickPendingIntent(R.id.panel_background, pendingIntent);
					updateViews.setOnClickPendingIntent(R.id.panel_wonChip, pendingIntent);
					updateViews.setOnClickPendingIntent(R.id.panel_timerMessage, pendingIntent);

					updateData(updateViews);

					setRank(widgetServiceDataWrapper.widgetData.getRank(), updateViews);
					break;

				case CLAIM_NOW_ICON:
					pendingIntent = creatPendingIntent("ResumeActivityAndClaim");

					updateViews = new RemoteViews(getPackageName(),
							R.layout.panel_claim);

					setRank(widgetServiceDataWrapper.widgetData.getRank(), updateViews);

					updateViews.setOnClickPendingIntent(R.id.panel_claim_claimNowButton, pendingIntent);
					updateViews.setOnClickPendingIntent(R.id.panel_claim_background, pendingIntent);

					updateData(updateViews);

					break;

				case CLAIM_NOW_PRISE:

					pendingIntent = creatPendingIntent("ResumeActivityAndClaim");

					updateViews = new RemoteViews(getPackageName(),
							R.layout.panel);

					updateViews.setViewVisibility(R.id.panel_wonChip, View.VISIBLE);
					updateViews.setTextViewText(R.id.panel_timerMessage,
							widgetServiceDataWrapper.widgetData.getSettings().getBonus() + "");
					updateViews.setTextViewText(R.id.watch_title,
							"YOU WIN");

					setRank(widgetServiceDataWrapper.widgetData.getRank(), updateViews);

					updateViews.setOnClickPendingIntent(R.id.panel_background, pendingIntent);
					updateViews.setOnClickPendingIntent(R.id.panel_wonChip, pendingIntent);
					updateViews.setOnClickPendingIntent(R.id.panel_timerMessage, pendingIntent);

					updateData(updateViews);
					break;

				case PLAY_NOW:
					pendingIntent = creatPendingIntent("ResumeActivity");

					updateViews = new RemoteViews(getPackageName(),
							R.layout.panel_play_now);

					updateViews.setTextViewText(R.id.watch_title,
							"NEXT BONUS IN");

					updateViews.setTextViewText(R.id.panel_play_now_timerMessage,
							TimeString.parse((widgetServiceDataWrapper.nextBonusTime - System.currentTimeMillis()) / 1000 + 1));

					updateViews.setOnClickPendingIntent(R.id.panel_play_now_background, pendingIntent);
					updateViews.setOnClickPendingIntent(R.id.panel_play_now_timerMessage, pendingIntent);
					updateViews.setOnClickPendingIntent(R.id.panel_play_now_playNowButton, pendingIntent);

					break;

				case STOPER:
					pendingIntent = creatPendingIntent("ResumeActivity");

					updateViews = new RemoteViews(getPackageName(),
							R.layout.panel);

					updateViews.setViewVisibility(R.id.panel_wonChip, View.INVISIBLE);
					updateViews.setTextViewText(R.id.panel_timerMessage,
							TimeString.parse((widgetServiceDataWrapper.nextBonusTime - System.currentTimeMillis()) / 1000 + 1));
					updateViews.setTextViewText(R.id.watch_title,
							"NEXT BONUS IN");

					setRank(widgetServiceDataWrapper.widgetData.getRank(), updateViews);

					updateViews.setOnClickPendingIntent(R.id.panel_background, pendingIntent);
					updateViews.setOnClickPendingIntent(R.id.panel_wonChip, pendingIntent);
					updateViews.setOnClickPendingIntent(R.id.panel_timerMessage, pendingIntent);

					updateData(updateViews);

					setRank(widgetServiceDataWrapper.widgetData.getRank(), updateViews);
					break;
			}

			// The avatar, once downloaded, is drawn on every face.
			if (widgetServiceDataWrapper.image != null) {
				updateViews.setImageViewBitmap(R.id.watch_image, widgetServiceDataWrapper.image);
			}

			// The message badge is shown only for a positive count and is hidden otherwise.
			if (widgetServiceDataWrapper.widgetData != null && widgetServiceDataWrapper.widgetData.newConversations > 0) {
				updateViews.setViewVisibility(R.id.watch_num_of_messages, View.VISIBLE);
				updateViews.setViewVisibility(R.id.watch_num_of_messages_background, View.VISIBLE);
				updateViews.setTextViewText(R.id.watch_num_of_messages, Integer
						.toString(widgetServiceDataWrapper.widgetData.newConversations));
			} else {
				updateViews.setViewVisibility(R.id.watch_num_of_messages, View.INVISIBLE);
				updateViews.setViewVisibility(R.id.watch_num_of_messages_background, View.INVISIBLE);

			}

			ComponentName thisWidget = new ComponentName(this, DragonWidget.class);

			AppWidgetManager manager = AppWidgetManager.getInstance(this);
			// Logs the parts instead of updating when any part is missing.
			if (thisWidget == null || updateViews == null || manager == null) {
				MyLog.printLog(this, thisWidget, updateViews, manager);
			} else {

				try {
					// Pushes the same views to every placed instance of DragonWidget; errors are
					// logged and the loop goes on.
					manager.updateAppWidget(manager.getAppWidgetIds(thisWidget), updateViews);
				} catch (Exception error) {
					MyLog.printException(this, error);
				}
			}

		}
	}

	/**
	 * The intents differ by action, so each action string keeps its own PendingIntent;
	 * FLAG_UPDATE_CURRENT refreshes the extras of an existing one.
	 */
	private PendingIntent creatPendingIntent(String action) {
		Intent intent = new Intent(this, DragonWidget.class);
		intent.setAction(action);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		return pendingIntent;
	}

	/**
	 * Rank counts from 1. For rank 7: rank becomes 6, the tier is 1 (drawable widget_rank_2) and
	 * stars 1 and 2 are set. Tiers above 7 use widget_rank_0. A rank of 0 makes previousstars -1,
	 * so no star is set. Stars past previousstars keep their layout image.
	 */
	private void setRank(int rank, RemoteViews updateViews) {
		rank--;
		int num = rank / NUM_OF_STARS;
		int previousstars = rank % NUM_OF_STARS;
		int starRankId;

		for (int i = 0; i <= previousstars; i++) {

			switch (num) {
				case 0:
					starRankId = R.drawable.widget_rank_1;
					break;
				case 1:
					starRankId = R.drawable.widget_rank_2;
					break;
				case 2:
					starRankId = R.drawable.widget_rank_3;
					break;
				case 3:
					starRankId = R.drawable.widget_rank_4;
					break;
				case 4:
					starRankId = R.drawable.widget_rank_5;
					break;
				case 5:
					starRankId = R.drawable.widget_rank_6;
					break;
				case 6:
					starRankId = R.drawable.widget_rank_7;
					break;
				case 7:
					starRankId = R.drawable.widget_rank_8;
					break;
				default:
					starRankId = R.drawable.widget_rank_0;

			}
			int id = getStarId(i);
			updateViews.setImageViewResource(id, starRankId);
		}
	}

	/**
	 * Maps a star index from 0 to 4 to its view; setRank passes at most 4, since previousstars is
	 * a remainder of 5.
	 */
	private int getStarId(int star) {
		int id;

		switch (star) {

			case 0:

				id = R.id.star1;
				break;
			case 1:
				id = R.id.star2;
				break;

			case 2:
				id = R.id.star3;
				break;

			case 3:
				id = R.id.star4;
				break;

			case 4:
				id = R.id.star5;
				break;

			default:
				id = NONE;

		}

		return id;
	}

	@Override
	public void onReceivingEvent(EventListener event) {
		// Dispatches on the macro type: screen events and widget data events go to their handlers.
		MyLog.printLog(this, "onReceivingEvent", event.getMicroType());

		switch (event.getMacroType()) {
			// screen events
			case 9:
				onGettingScreenEvent((ScreenEvent) event);
				break;

			// widget data events
			case 1001:
				onGettingWidgetEvent((WidgetDataEvent) event);
				break;
		}

	}

	private void onGettingWidgetEvent(WidgetDataEvent event) {
		switch (event.getMicroType()) {
			// Sends the check request once connected; if it cannot be sent, for lack of a
			// connector or a login, the connection is dropped.
			case CONNECT:
				if (!checkWidgetData()) {
					killConnector();
				}
				break;
			case CONNECTION_ERROR:
				killConnector();
				break;

			// Replaces the shared data. Null resets the widget. Otherwise it notifies of message
			// changes, updates the image, bonus time and next update, then closes the connection,
			// so each server call is one exchange.
			case DATA:

				WidgetData newData = event.getData();

				WidgetData oldData = widgetServiceDataWrapper.widgetData;

				widgetServiceDataWrapper.widgetData = newData;

				if (newData == null) {
					resetWidget();
				} else {

					if (newData.newConversations > 0) {
						// Notifies on the first data or when the count changes: 3 then 3 posts
						// nothing, 3 then 4 posts one.
						if ((oldData != null && oldData.newConversations != newData.newConversations) || oldData == null) {
							// New Message
							createNotification(5021986, "New Message", "You have "
									+ widgetServiceDataWrapper.widgetData.newConversations + " unread messages",
									"Notification inbox");
						}
					}

					if (newData.getBaseDownloadUrl() != null) {
						UrlBitmapFactory.baseUrl = newData.getBaseDownloadUrl();
					}

					updateImage();
					resetNextBonusTime();
					resetNextUpdate();
				}

				killConnector();

				if (newData != null && newData.getNotificationData() != null) {
					// The hash of title and message also serves as the notification id, so the
					// same text is not posted twice in a row.
					int myMagicNumber = (newData.getNotificationData().getTitle() + newData.getNotificationData()
							.getMessage()).hashCode();
					if (myMagicNumber != myLastMagicNumber) {
						myLastMagicNumber = myMagicNumber;
						createNotification(myLastMagicNumber, newData.getNotificationData().getTitle(), newData
								.getNotificationData().getMessage(), "Notification server");
					}
				}
				break;
			case WIDGET_ERROR:
				// Clears the login, so no more server calls are made until readData finds a stored
				// login again.
				clearLoginDetails();
		}

	}

	/**
	 * Screen off or locked stops the one-second redraw cycle. Any other screen event restores it
	 * and wakes the loop. Ignored when no service is registered.
	 */
	private void onGettingScreenEvent(ScreenEvent event) {

		if (DragonWidget.service != null) {
			switch (event.getMicroType()) {
				case SCREEN_OFF:
				case SCREEN_ON_LOCKED:

					screenActive = false;

					break;

				default:

					screenActive = true;
					wakeUpService();

			}

		}

	}

	/**
	 * Builds a StringProtocol request with type, key type, encrypted key and game id, and sends it
	 * in a bundle. Returns whether it was sent.
	 */
	private boolean checkWidgetData() {

		MyLog.printLog(this, "checkWidgetData", "connectorWithParser == null:", connectorWithParser == null,
				"trustedId == null:", widgetServiceDataWrapper.trustedId == null);

		boolean sent = false;
		if (connectorWithParser != null && widgetServiceDataWrapper.trustedId != null) {
			StringProtocolBundle bundle = new StringProtocolBundle(0);

			StringProtocol message = new StringProtocol();
			message.put("~Type", "CheckWidgetData");
			message.put("TrustedKeyType", "" + widgetServiceDataWrapper.trustedKeyType);
			message.put("TrustedKey", widgetServiceDataWrapper.trustedId);
			message.put("GameID", "1");

			bundle.setMessage(message.toString());

			connectorWithParser.send(bundle);

			sent = true;

		}

		return sent;
	}

	/**
	 * Downloads only when the URL differs from the last one loaded. A URL without an http or https
	 * prefix is treated as relative and gets the base download URL put in front.
	 */
	private void updateImage() {
		if (widgetServiceDataWrapper.widgetData != null
			&&
			!widgetServiceDataWrapper.widgetData.getImageUrl().equals(widgetServiceDataWrapper.lastImageUrl)) {

			String imageUrl = widgetServiceDataWrapper.widgetData.getImageUrl();

			if (!imageUrl.startsWith("http://") && !imageUrl.startsWith("https://")) {
				imageUrl = widgetServiceDataWrapper.widgetData.getBaseDownloadUrl().concat(imageUrl);
			}

			new HTTPDownload(imageUrl);
		}
	}

	/**
	 * Listeners are removed before disconnecting, so the closing connection sends no more events
	 * here.
	 */
	private void killConnector() {
		if (connectorWithParser != null) {
			connectorWithParser.removeAllListeners();
			connectorWithParser.disconnect();
			connectorWithParser = null;
		}
	}

	/**
	 * The service is only started, never bound.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		MyLog.printLog(this, "onBind");
		return null;
	}

	/**
	 * Reads widgetData without a null check; it is called only from faces chosen when data exists.
	 */
	private void updateData(RemoteViews updateViews) {

		updateViews.setTextViewText(R.id.balance_dimondBalance,
				AppGenUtils.getNumberDividerFormat(widgetServiceDataWrapper.widgetData.getDimonds()));

		updateViews.setTextViewText(R.id.balance_goldBalance,
				AppGenUtils.getNumberDividerFormat(widgetServiceDataWrapper.widgetData.getGold()));
	}

	/**
	 * Stores the data and starts an avatar download if its URL changed.
	 */
	public synchronized void setData(WidgetData data) {
		widgetServiceDataWrapper.widgetData = data;
		updateImage();
	}

	/**
	 * Called on the download thread; clears the remembered URL so a later updateImage call no
	 * longer sees this image as loaded.
	 */
	public void onBitmapFactoryError(String error, String imageUrl) {
		MyLog.printLog(this, "Widget image setting faild", imageUrl);

		widgetServiceDataWrapper.lastImageUrl = "";
	}

	/**
	 * Called on the download thread; the next updateView pass draws the new image.
	 */
	public void onGettingBitmap(Bitmap image, String imageUrl) {
		widgetServiceDataWrapper.lastImageUrl = imageUrl;
		widgetServiceDataWrapper.image = image;
	}

	/**
	 * Each instance starts its own thread from the constructor, fetches the URL, decodes the bytes
	 * and reports back to the service.
	 */
	private class HTTPDownload implements Runnable {
		String url;

		public HTTPDownload(String url) {
			this.url = url;
			new Thread(this).start();
		}

		@Override
		public void run() {
			postDataToListenet(postHttpConnection(url));
		}

		private void postDataToListenet(byte[] data) {
			// Null data (a non-200 reply, an error or an empty body) reports nothing and leaves
			// lastImageUrl unchanged, so a later updateImage call tries again.
			if (data != null) {
				// Create Bitmap
				Bitmap img = BitmapFactory.decodeByteArray(data, 0, data.length);
				if (img != null) {
					onGettingBitmap(img, url);
				} else {
					onBitmapFactoryError("Can't load image", url);
				}
			}
		}

		/**
		 * Reads the whole body in 10 KB chunks after a 3 s connect timeout; returns null unless
		 * the reply is HTTP 200 with a non-empty body. The stream and connection are closed in
		 * finally.
		 */
		private byte[] postHttpConnection(String url) {

			byte[] data = null;

			int byteData;
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			byte[] buffer = new byte[10240];
			InputStream inputStream = null;
			HttpURLConnection urlConnection = null;

			try {
				URL myURL = new URL(url);
				urlConnection = (HttpURLConnection) myURL.openConnection();
				urlConnection.setConnectTimeout(3000);
				if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
					inputStream = urlConnection.getInputStream();

					byteArrayOutputStream.reset();

					while (true) {
						byteData = inputStream.read(buffer);

						if (byteData == -1) {
							break;
						}

						byteArrayOutputStream.write(buffer, 0, byteData);
					}

					if (byteArrayOutputStream.size() > 0) {
						data = byteArrayOutputStream.toByteArray();
					}

					try {
						byteArrayOutputStream.close();
					} catch (IOException exeption) {
						MyLog.printException(this, exeption);
					}
				}
			} catch (Exception exeption) {
				MyLog.printException(this, exeption, "postHttpConnection");
			} finally {

				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						MyLog.printException(this, e);
					}
				}

				if (urlConnection != null) {
					urlConnection.disconnect();
				}
			}

			return data;
		}
	}

	/**
	 * Each pass holds syncObj while it reads the login, maybe calls the server, redraws and maybe
	 * starts an activity, then waits. wakeUpService ends the wait early; clearing alive ends the
	 * loop after the current pass.
	 */
	private class ServiceThread extends Thread {
		boolean alive = true;
		Object syncObj = new Object();

		@Override
		public void run() {

			while (alive) {
				synchronized (syncObj) {
					long waitTime;
					readData();
					onServiceProcess();
					updateView();
					tryStartActivity();

					if (DragonWidget.widgetInstalled && screenActive) {
						// constantly check the animation
						waitTime = 1000;
					} else {
						// Sleeps until the next scheduled server update but at least 1 s: an
						// update 5 minutes away waits 300000 ms unless woken.
						waitTime = Math.max(widgetServiceDataWrapper.nextServerConnectionUpdate - System.currentTimeMillis(), 1000);
					}

					try {
						syncObj.wait(waitTime);
					} catch (InterruptedException e) {
						MyLog.printException(this, e);
					}
				}
			}

			if (connectorWithParser != null) {
				connectorWithParser.disconnect();
				connectorWithParser.removeAllListeners();
			}

		}
	}

	/**
	 * Cancels an alarm whose PendingIntent matches this service's plain intent with request code
	 * 0.
	 */
	private void cancleAlarm() {

		MyLog.printLog(this, "Alarm been set off");

		AlarmManager alarm = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarm.cancel(PendingIntent.getService(this, 0, new Intent(this, WidgetService.class),
				PendingIntent.FLAG_UPDATE_CURRENT));
	}
}
