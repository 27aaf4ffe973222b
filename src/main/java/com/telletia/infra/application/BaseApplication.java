/*
 * Serves as the process-wide application object. onCreate builds configuration objects through
 * abstract factory methods. startGame then wires up data stores, networking, managers and popups
 * in a fixed order, and runs only once until resetState. Subclasses hook in through onPostCreate,
 * onSetup, onGameStart, onStarted and onScreenSizeChanged. dispose tears down what startGame
 * built. A static instance, a static key-value store and a static initialized flag are shared
 * across the process, and a main-thread Handler runs posted work.
 */
package com.telletia.infra.application;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;

import com.appjolt.sdk.Appjolt;
import com.telletia.infra.activities.base.BaseActivity;

import alnovio.AnalyticsConfig;
import alnovio.BaseDataStore;
import alnovio.BillingProvider;
import alnovio.BillingProviderFactory;
import alnovio.BuildConfig;
import alnovio.CacheFiles;
import alnovio.CacheManager;
import alnovio.ChainedTask;
import alnovio.ClientHub;
import alnovio.ActivityHost;
import alnovio.AppRestarter;
import alnovio.Config;
import alnovio.ConnectionManager;
import alnovio.AppShutdownAction;
import alnovio.DispatchEvent;
import alnovio.DownloadGame;
import alnovio.DynamicLinksManager;
import alnovio.ErrorReporter;
import alnovio.EventDispatcher;
import alnovio.EventHandler;
import alnovio.EventTarget;
import alnovio.EventTracker;
import alnovio.FileCache;
import alnovio.FileEncoding;
import alnovio.FinishedEvent;
import alnovio.FinishedType;
import alnovio.FirstRunDetector;
import alnovio.GameApi;
import alnovio.GcmRegistrar;
import alnovio.HttpTransport;
import alnovio.IdGenerator;
import alnovio.LanguageManager;
import alnovio.Logger;
import alnovio.LoginManager2;
import alnovio.ManagerRegistry;
import alnovio.NetworkClient;
import alnovio.NetworkConfig;
import alnovio.NetworkConnection;
import alnovio.PackageUtils;
import alnovio.Preferences;
import alnovio.Profiler;
import alnovio.Releasable;
import alnovio.ResourceCleaner;
import alnovio.ScaledBitmapLoader;
import alnovio.ScreenFactory;
import alnovio.ServerCommandSender;
import alnovio.ServerPopupInfo;
import alnovio.SoundManager;
import alnovio.BackgroundSoundPlayer;
import alnovio.SoundType;
import alnovio.StringIds;
import alnovio.ThirdPartyController;
import alnovio.VerificationAction;
import alnovio.CrashReporter;

import java.io.IOException;
import java.util.Hashtable;

/**
 * base class for the {@link Application} feature.
 */
public abstract class BaseApplication extends Application implements Releasable, EventTarget {

	private static final String TAG = BaseApplication.class.getSimpleName();
	/**
	 * Set at the start of onCreate and never cleared, so getInstance returns null only before
	 * that.
	 */
	private static BaseApplication sInstance;
	private Handler mainHandler;
	private ScaledBitmapLoader renderManager;
	private BaseDataStore userData;
	private FileCache fileCache;
	private NetworkClient network;
	private EventTracker telemetry;
	private ConnectionManager connection;
	/**
	 * Static, so entries are shared by every caller in the process until dispose clears them;
	 * Hashtable synchronizes each call and throws NullPointerException on a null key or value.
	 */
	private static Hashtable<String, Object> globalStore = new Hashtable<String, Object>();
	/**
	 * Loaded once by getScreenshot and reused; volatile so a value written on one thread is seen
	 * by others.
	 */
	private static volatile Bitmap cachedScreenshot;
	/**
	 * True only between the end of startGame and the next dispose.
	 */
	public static boolean initialized = false;
	private NetworkConnection sessionManager;
	private LanguageManager gameClient;
	private GameApi gameApi;
	private ScreenFactory appSettings;
	private ServerCommandSender gameState;
	private int versionCode;
	private EventDispatcher eventDispatcher = new EventDispatcher(this);
	/**
	 * Guards startGame so it runs once; resetState sets it back to false.
	 */
	private boolean started = false;
	private BackgroundSoundPlayer soundPlayer;
	private BillingProviderFactory popupManager;
	private Preferences preferences;
	private AnalyticsConfig analyticsConfig;
	private NetworkConfig networkConfig;
	private AppRestarter lifecycleHelper;
	private String sessionId;

	public static ServerCommandSender getGameState(BaseApplication a) {
		return a.gameState;
	}

	public static String getTag() {
		return TAG;
	}

	public static BaseDataStore getUserData(BaseApplication a) {
		return a.userData;
	}

	@Override
	public final void onCreate() {
		Logger.debug(TAG, "Starting crashlytics");
		CrashReporter.init(this);
		// Must be set before the resource lookup below, which goes through getInstance().
		sInstance = this;
		// preferences has to exist before startGame, because initGame builds the user data, game
		// state and app settings from it.
		preferences = createPreferences();
		fileCache = createFileCache();
		analyticsConfig = createAnalyticsConfig();
		networkConfig = createNetworkConfig();
		mainHandler = new Handler();
		String buildString = getInstance().getResources().getString(
				StringIds.versionString);
		// Takes the digits before the first '@', so a version string of "42@release" gives 42.
		// With no '@', indexOf returns -1 and substring throws; any non-digit before the '@' makes
		// parseInt throw NumberFormatException.
		versionCode = Integer.parseInt(buildString.substring(0,
				buildString.indexOf('@')));
		lifecycleHelper = new AppRestarter();
		super.onCreate();
		Logger.debug("AppJolt", "Starting App-Jolt");
		// Any Throwable from this init is logged and reported, so startup still reaches
		// onPostCreate; reportError works here because CrashReporter was initialized first.
		try {
			Appjolt.init(this);
		} catch (Throwable th) {
			Logger.error("AppJolt", "AppJolt exception on init. Throwable:" + th);
			reportError(th, "AppJolt exception on init");
		}
		onPostCreate();
	}

	protected void onPostCreate() {
		// override for customized post creation logic
	}

	private void initGame(ActivityHost host) {
		telemetry = new EventTracker();
		Profiler.instance.start();
		userData = preferences.createUserData();
		gameState = preferences.createGameState();
		appSettings = preferences.createAppSettings();
		sessionManager = createSessionManager();
		gameApi = new GameApi();

		// The language manager is built only in online mode and only if none exists yet, so a
		// later startGame reuses the first one.
		if (isOnlineEnabled() && gameClient == null)
			gameClient = new LanguageManager(getResolutions());

		onSetup(host);
	}

	/**
	 * Order matters here. initGame creates telemetry and sessionManager before they are started.
	 * CacheManager is initialized before applyScreenSize reads it. The network is started before
	 * the ConnectionManager that wraps it.
	 */
	public final void startGame(ActivityHost host) {
		if (started)
			return;
		started = true;

		initGame(host);
		telemetry.start();
		CacheManager.INSTANCE.init("rpc");
		userData.isLoaded();
		IdGenerator.INSTANCE.init();
		FirstRunDetector.getInstance().detect(this);
		applyScreenSize();

		network = new NetworkClient(new HttpTransport());
		network.start();
		connection = new ConnectionManager(network);
		connection.start();

		sessionManager.start();
		ManagerRegistry.registerAll();
		onGameStart();
		ManagerRegistry.startAll();

		LoginManager2.getInstance().setState(0);
		DynamicLinksManager.INSTANCE.init();
		GcmRegistrar.INSTANCE.onStart();
		SoundManager.INSTANCE.initialize();
		initPopups();
		onStarted(host);
		// Set last, so it becomes true only once every step above has finished without throwing.
		initialized = true;
	}

	/** Called after the managers are registered and before they are started. */
	protected void onGameStart() {
		// override
	}

	/**
	 * Each call replaces renderManager with a fresh loader from createRenderManager, then sizes it
	 * for the given dimensions and isTablet().
	 */
	public void initScreen(float width, float height) {
		renderManager = createRenderManager();
		renderManager.updateScreenSize(width, height, isTablet());
	}

	protected ScaledBitmapLoader createRenderManager() {
		return new ScaledBitmapLoader();
	}


	public NetworkClient getNetwork() {
		return network;
	}

	public ConnectionManager getConnection() {
		return connection;
	}

	/**
	 * Picks the screen size for this launch. It uses the values put under ScreenWidthActual and
	 * ScreenHeightActual in the global store, which removeGlobal consumes here. If either is
	 * missing, it uses the values CacheManager saved on an earlier launch. Changed values are
	 * saved back and the result goes to initScreen.
	 */
	private void applyScreenSize() {
		Integer finalScreenSizeWidth = (Integer) BaseApplication
				.removeGlobal("ScreenWidthActual");
		Integer finalScreenSizeHeight = (Integer) BaseApplication
				.removeGlobal("ScreenHeightActual");

		// Example: a width in the store but no height dispatches FINISHED and falls back to the
		// cached pair; if either cached key is missing too, startup fails with
		// IllegalStateException.
		if (null == finalScreenSizeHeight || null == finalScreenSizeWidth) {
			dispatch(new FinishedEvent(FinishedType.FINISHED));
			if (!CacheManager.INSTANCE.contains("ScreenHeightActual")
					|| !CacheManager.INSTANCE
							.contains("ScreenWidthActual")) {
				// all hope is lost, we have no previously saved values
				throw new IllegalStateException("Invalid screen size!");
			}
			finalScreenSizeWidth = Integer.parseInt(CacheManager.INSTANCE
					.getString("ScreenWidthActual"));
			finalScreenSizeHeight = Integer.parseInt(CacheManager.INSTANCE
					.getString("ScreenHeightActual"));
		} else if (!CacheManager.INSTANCE
				.contains("ScreenHeightActual")
				&& !CacheManager.INSTANCE
						.contains("ScreenWidthActual")) {
			// Reached when both fresh values exist and neither key is cached; if only one key is
			// cached, the next branch dispatches FINISHED instead.
			onScreenSizeChanged(finalScreenSizeWidth, finalScreenSizeHeight);
		} else {
			dispatch(new FinishedEvent(FinishedType.FINISHED));
		}
		String previousWidth = CacheManager.INSTANCE
				.getString("ScreenWidthActual");
		String previousHeight = CacheManager.INSTANCE
				.getString("ScreenHeightActual");
		// -1 marks a missing saved value, so any positive size differs from it and is stored
		// below.
		int previousScreenSizeWidth = previousWidth == null ? -1
				: Integer.parseInt(previousWidth);
		int previousScreenSizeHeight = previousHeight == null ? -1
				: Integer.parseInt(previousHeight);

		// Only changed dimensions are written. For example, cached 1080x1920 and new 1080x2160
		// rewrite just the height. A failed write is reported but does not stop startup.
		if (previousScreenSizeWidth != finalScreenSizeWidth) {
			// Save the screen size for next launch
			if (!CacheManager.INSTANCE.putString("ScreenWidthActual",
					Integer.toString(finalScreenSizeWidth))) {
				reportError(new Throwable(),
						"Failed saving screen width size into local DB! "
								+ finalScreenSizeWidth);
			}
		}
		if (previousScreenSizeHeight != finalScreenSizeHeight) {
			// Save the screen size for next launch
			if (!CacheManager.INSTANCE.putString("ScreenHeightActual",
					Integer.toString(finalScreenSizeHeight))) {
				reportError(new Throwable(),
						"Failed saving screen height size into local DB! "
								+ finalScreenSizeHeight);
			}
		}
		initScreen(finalScreenSizeWidth, finalScreenSizeHeight);
	}

	/** override to receive OnStarted event */
	protected void onStarted(ActivityHost host) {
		// override
	}

	/** Override to init your game classes */
	protected void onSetup(ActivityHost host) {
		// override
	}

	/**
	 * telemetry, renderManager, sessionManager, connection and network are dereferenced without
	 * null checks, so this expects startGame and initScreen to have run. Managers are stopped
	 * first, then the session manager, the connection and finally the network.
	 */
	public final void dispose() {
		Logger.debug(TAG, "doDispose()");
		release();
		ThirdPartyController.releaseSessionObjects();
		renderManager.clearCache();
		if (userData != null)
			userData.release();
		eventDispatcher.release();
		telemetry.release();
		GcmRegistrar.INSTANCE.clearRegistration();
		SoundManager.INSTANCE.release();
		DynamicLinksManager.INSTANCE.release();
		IdGenerator.INSTANCE.release();
		if (soundPlayer != null) {
			soundPlayer.release();
			soundPlayer = null;
		}
		Profiler.instance.stop();
		if (gameClient != null)
			gameClient.release();
		stopServices();
		initialized = false;
		// Drops every entry in the shared static store, including any screen size not yet
		// consumed.
		globalStore.clear();
		releasePopups();
		ResourceCleaner.cleanUp();
		FirstRunDetector.reset(this);
		ManagerRegistry.stopAll();
		sessionManager.stop();
		connection.stop();
		network.stop();
		BaseActivity.clearSystemMessageListener();
	}

	/**
	 * Clearing started lets the next startGame run the full sequence again.
	 */
	public final void resetState() {
		Logger.debug(TAG, "onDispose()");
		started = false;
		lifecycleHelper.restart();
	}

	/**
	 * Runs on the Looper that was current when mainHandler was created in onCreate, which for an
	 * Application is the main thread.
	 */
	public void post(Runnable runnable) {
		mainHandler.post(runnable);
	}

	public void postDelayed(Runnable runnable, long delayMillis) {
		mainHandler.postDelayed(runnable, delayMillis);
	}

	/**
	 * Removes pending posts of this exact Runnable; one already running is unaffected.
	 */
	public void cancelPost(Runnable runnable) {
		// Cancel posted jobs
		mainHandler.removeCallbacks(runnable);
	}

	public static void putGlobal(String key, Object value) {
		globalStore.put(key, value);
	}

	public static Object getGlobal(String key) {
		return globalStore.get(key);
	}

	public static Object removeGlobal(String key) {
		return globalStore.remove(key);
	}

	public static BaseApplication getInstance() {
		return sInstance;
	}

	public ServerCommandSender getDataStore() {
		return gameState;
	}

	public NetworkConnection createSessionManager() {
		return new NetworkConnection();
	}

	public NetworkConnection getSessionManager() {
		return sessionManager;
	}

	public BaseDataStore getUserSession() {
		return userData;
	}

	public ScreenFactory getAppSettings() {
		return appSettings;
	}

	public int getVersionCode() {
		return versionCode;
	}

	/**
	 * show exit screen popup
	 * 
	 * @param parent
	 *            the parent activity
	 * @param showVerification
	 *            true if should check if app need verification
	 */
	public void exitApp(final Activity parent, boolean showVerification) {
		// Gives the activity an empty Intent first, so getIntent() no longer returns the one it
		// was launched with.
		parent.setIntent(new Intent());
		showExitDialog(parent, showVerification, null);
	}

	/**
	 * show exit screen popup
	 * 
	 * @param parent
	 *            the parent activity
	 * @param showVerification
	 *            true if should check if app need verification
	 * @param referrerUri
	 *            referrer uri passed to the exit action
	 */
	public void showExitDialog(final Activity parent, boolean showVerification,
			Uri referrerUri) {

		Logger.debug(TAG, "exitApp", "showVerification = ", showVerification);

		// exitAction is the fallback and runs directly when no verification is asked for or the
		// parent is not a BaseActivity.
		final AppShutdownAction exitAction = new AppShutdownAction(parent, null, referrerUri);
		final ChainedTask chain;
		if (showVerification) {
			ChainedTask verificationAction = null;

			// The first installed app with notifyAnyway set makes the Yes button run its
			// VerificationAction; with none, Yes runs exitAction.
			for (DownloadGame ai : userData.getInstalledApps())
				if (ai.notifyAnyway) {
					verificationAction = new VerificationAction(parent, ai);
					break;
				}

			chain = verificationAction == null ? exitAction
					: verificationAction;

			String title = userData.translate("EXIT_APP_TITLE");
			// More than 5000 XP picks EXIT_APP_TEXT; 5000 or less picks EXIT_APP_TEXT_LOW_BALANCE.
			String body = userData.getProfileXp() > 5000 ? userData
					.translate("EXIT_APP_TEXT") : userData
					.translate("EXIT_APP_TEXT_LOW_BALANCE");
			String btnYes = userData.translate("BUTTON_YES");
			String btnNo = userData.translate("BUTTON_NO");
			ServerPopupInfo msgbox = ClientHub.getInstance().getMessages()
					.createServerPopupInfo();
			msgbox.setTexts(title, null, body);
			// Yes runs chain; No is built without a task.
			msgbox.setButtons(ClientHub.getInstance().getMessages()
					.createButtonInfo(chain, btnYes), ClientHub.getInstance().getMessages()
					.createButtonInfo(btnNo));
			msgbox.priority = Integer.MIN_VALUE + 2;

			// Only a BaseActivity can show the popup; any other activity exits at once, skipping
			// both the dialog and the verification.
			if (parent instanceof BaseActivity)
				((BaseActivity) parent).showPopupDialog(msgbox);
			else
				exitAction.runWithChildren();
		} else {
			exitAction.runWithChildren();
		}
	}

	public abstract FileEncoding getNavigator();

	public ScaledBitmapLoader getScreen() {
		return renderManager;
	}

	public Bitmap getScreenshot() {
		// Loaded on the first call and kept, so later calls return the same bitmap even after
		// initScreen replaces renderManager.
		if (cachedScreenshot == null)
			cachedScreenshot = renderManager.loadBitmap(9, false);
		return cachedScreenshot;
	}

	public abstract Bitmap getLoadingImage();

	public final LanguageManager getGameClient() {
		return gameClient;
	}

	public GameApi getGameApi() {
		return gameApi;
	}

	public EventTracker getTelemetry() {
		return telemetry;
	}

	public final int getBuildVersion() {
		return BuildConfig.buildVersion;
	}

	public final int getLaunchLayout() {
		return StringIds.launchLayout;
	}

	protected abstract int[] getResolutions();

	protected int getSoundResourceId() {
		return -1;
	}

	public boolean isTestMode() {
		return false;
	}

	public abstract String getApiKey();

	public abstract String getServerUrl();

	private void stopServices() {
		CacheFiles.initCacheDirs();
	}

	public void registerListener(Enum<?> e, EventHandler li) {
		eventDispatcher.addListener(e, li);
	}

	@Override
	public void dispatch(DispatchEvent event) {
		eventDispatcher.dispatch(event);
	}

	protected void onScreenSizeChanged(int width, int height) {
		// override
	}

	public boolean hasListener(Enum<?> e, EventHandler li) {
		return eventDispatcher.removeListener(e, li);
	}

	public abstract boolean isOnlineEnabled();

	public abstract boolean isAnalyticsEnabled();

	public abstract boolean isTablet();

	/**
	 * The player is built lazily, and only when a subclass returns a sound id other than -1. A
	 * construction error is logged and leaves soundPlayer null, so the next call tries again.
	 * Playback starts, looping, only if the player is not already playing and sound is enabled.
	 */
	public void playBackgroundSound() {
		int soundId = getSoundResourceId();

		if (soundPlayer == null && soundId != -1)
			try {
				soundPlayer = new BackgroundSoundPlayer(soundId,
						SoundType.SOUND_EFFECT);
			} catch (IllegalArgumentException e) {
				Logger.error(TAG, e);
			} catch (SecurityException e) {
				Logger.error(TAG, e);
			} catch (IllegalStateException e) {
				Logger.error(TAG, e);
			} catch (IOException e) {
				Logger.error(TAG, e);
			} catch (Exception e) {
				Logger.error(TAG, e);
			}

		if (soundPlayer != null
				&& !soundPlayer.isPlaying()
				&& SoundManager.INSTANCE.isSoundEnabled()) {
			soundPlayer.setLooping(true);
			soundPlayer.start();
		}
	}

	public void stopBackgroundSound() {
		if (soundPlayer != null)
			soundPlayer.stop();
	}

	public boolean showPopup(BaseActivity baseActivity,
			ChainedTask onSuccessCallback, ChainedTask onFailCallback,
			ChainedTask onCancelCallback) {
		// popupManager is set only from startGame until dispose, and is dereferenced here without
		// a check.
		return popupManager.init(baseActivity,
				onSuccessCallback, onFailCallback, onCancelCallback);
	}

	public BillingProvider getPopupState() {
		return popupManager.getProvider();
	}

	public abstract ClientHub createUiContext();

	public void resumePopups() {
		// Passes false and keeps the reference, whereas releasePopups passes true and then sets it
		// to null.
		if (popupManager != null)
			popupManager.dispose(false);
	}

	private void initPopups() {
		popupManager = new BillingProviderFactory();
		popupManager.create();
	}

	private void releasePopups() {
		if (popupManager != null) {
			popupManager.dispose(true);
			popupManager = null;
		}
	}

	protected abstract Preferences createPreferences();

	public Preferences getPreferences() {
		return preferences;
	}

	protected abstract FileCache createFileCache();

	public FileCache getFileCache() {
		return fileCache;
	}

	protected abstract AnalyticsConfig createAnalyticsConfig();

	public AnalyticsConfig getAnalyticsConfig() {
		return analyticsConfig;
	}

	protected abstract NetworkConfig createNetworkConfig();

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getSessionId() {
		return this.sessionId;
	}

	public void logError(Throwable throwable, String location) {
		// A null throwable is replaced with a new one, so the report still carries a stack trace
		// from this call.
		if (null == throwable) {
			// auto exception reporting
			throwable = new Throwable();
		}

		// Needs userData from startGame. Example: account 77 on server 3 with location "login"
		// yields "AccountId=77  tavorServerId=3" then a newline and "login".
		String locationVal = "AccountId="
				+ (getInstance().getUserSession().getLoginDetails() == null ? "null"
						: getInstance().getUserSession().getLoginDetails().getAccountId())
				+ "  tavorServerId=" + LoginManager2.getServerId();
		if (location != null) {
			locationVal += ("\n" + location);
		}
		ErrorReporter.reportError(Config.serverUrl, throwable, locationVal,
				null, Float.toString(PackageUtils.getAppVersion())
						+ " type = " + PackageUtils.getClientName(true), false);
	}

	public static void reportError(Throwable th, String... description) {
		// Does nothing until CrashReporter is initialized; after that, each description line is
		// logged before the exception, and description is null only when a caller passes a null
		// array explicitly.
		if (CrashReporter.getInstance().isInitialized()) {
			if (null != description) {
				for (String s : description) {
					CrashReporter.log(s);
				}
			}
			CrashReporter.logException(th);
		}
	}

	public int getLauncherIcon() {
		return getApplicationInfo().icon;
	}
}
