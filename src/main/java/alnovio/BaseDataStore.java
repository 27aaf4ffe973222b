/*
 * Keeps the app's session state in memory: the server clock offset, account profile, game
 * settings, resource packs, translations, marketing data and login details. Much of it is also
 * saved through CacheManager.INSTANCE and in encrypted login files. Setters have side effects:
 * setGameSettings saves the raw settings and a goods-version marker, and setProfile queues image
 * requests. The results of those requests come back through onDispatchEvent and go out to
 * listeners registered with addListener as PROFILE_IMAGE_READY. Login details load lazily in
 * getOrLoadLoginDetails (cache first, then the app file, then the shared files), and
 * saveLoginDetails and saveLoginFiles write them back. A static map keyed by class name lets one
 * object leave values for a later instance of the same class.
 */
package alnovio;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.telletia.infra.application.BaseApplication;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public abstract class BaseDataStore implements Releasable, EventTarget, EventHandler {
	
	/**
	 * Local clock minus server clock in milliseconds, set by setServerTime; for example a local
	 * time of 10000 and a server time of 9000 give 1000.
	 */
	private long serverTimeOffset;
	public long getServerTimeOffset() { return serverTimeOffset; }
	/**
	 * Converts the local clock back to server time; with an offset of 1000 and a local time of
	 * 12000 this returns 11000.
	 */
	public long getServerTime() { return System.currentTimeMillis() - serverTimeOffset; }
	
	private String userId;
	public String getUserId() { return userId; }
	
	/**
	 * Each profile getter below returns 0 or null while no profile is set, so callers can use them
	 * before login completes.
	 */
	protected AccountProfile profile; 

	public long getProfileXp() {
		return (profile != null) ? profile.balance : 0;
	}
	
	public long getProfileGems() {
		return (profile != null) ? profile.diamondsBalance : 0;
	}
	
	public int getProfileLevel() {
		return (profile != null) ? profile.position : 0;
	}
	
	public long getProfileCreatedTime() {
		return (profile != null) ? profile.periodicExperience : 0;
	}
	
	public String getProfileName() {
		return (profile != null) ? profile.accountId : null;
	}
	
	/**
	 * Falls back to the application's screenshot when hasProfileImage is false or when no bitmap
	 * has arrived yet, so this only returns null if the screenshot is null.
	 */
	public Bitmap getProfileImage() {
		return ( ! hasProfileImage() || profileImage == null) ? 
				BaseApplication.getInstance().getScreenshot() : profileImage;
	}
	
	public String getProfileId() {
		return (profile != null) ? profile.imageUrl : null;
	}
	
	public String getProfileToken() {
		return (profile != null) ? profile.name : null;
	}
	
	public int getProfileAge() {
		return (profile != null) ? profile.rank : 0;
	}
	
	public AccountProfile getProfile() { return profile; }
	
	private BaseGameSettings gameSettings;	
	public BaseGameSettings getGameSettings() {
		return gameSettings;
	}
	
	private StoreGoodsList[] resourcePacks;
	public StoreGoodsList[] getResourcePacks() {
		return resourcePacks;
	}
	
	private DailyBonusesList config;
	public DailyBonusesList getConfig() {
		return config;
	}	
	
	private LoginDetails loginDetails;
	public LoginDetails getLoginDetails() {
		return loginDetails;
	}
	
	private int version;
	public int getVersion() { return version; }
	
	private int revision;
	public int getRevision() { return revision; }
	
	private String clientId;	

	/**
	 * -1 means "no language": the game client's saved id comes first, then the cached string is
	 * parsed. If both are missing the result stays -1, and a non-numeric cached value makes
	 * Integer.parseInt throw.
	 */
	public int getLanguageId() {
		LanguageManager manager = BaseApplication.getInstance().getGameClient();
		int languageId = manager != null ? manager.getSavedLanguageId() : -1;
		if (languageId == -1) {
			String cachedLanguageId = CacheManager.INSTANCE.getString("KEY_LANGUAGE_ID");
			languageId = cachedLanguageId != null ? Integer.parseInt(cachedLanguageId) : languageId;
		}
		return languageId;
	}
	
	private ProtocolMessage translations = null;

	public String translate(String key) {
		// Returns "" until translations are loaded; after that an unknown key comes back
		// unchanged, so the UI shows the key instead of blank text.
		String translation = "";
		if(translations != null) {
			String value = translations.get(key);
			if (value != null) {
				translation = value;
			} else {
				translation = key;
			}
		}
		return translation;
	}
	
	private MarketingAccountInfo marketing;
	public MarketingAccountInfo getMarketing() {
		return marketing;
	}
	
	private ArrayList<DownloadGame> installedApps;
	public DownloadGame[] getInstalledApps() {
		DownloadGame[] apps;
		// Returns a new array each call, empty rather than null before addInstalledApp has run, so
		// changes to the result do not touch installedApps.
		if (installedApps == null) {
			apps = new DownloadGame[0];
		} else {
			apps = new DownloadGame[installedApps.size()];
			installedApps.toArray(apps);
		}
		return apps;
	}

	private Bitmap profileImage;
	
	/**
	 * Set to a profile image URL when loading it failed; a non-null value makes hasProfileImage
	 * true, so setProfile does not request the same URL again.
	 */
	private String profileImageId;
	
	/**
	 * URL the current profileImage was loaded from; hasProfileImage compares it with the profile's
	 * imageUrl to detect a stale bitmap.
	 */
	private String imageOwnerId;
			
	private EventDispatcher eventDispatcher = new EventDispatcher(this);	
	
	public void setServerTime(long serverTime) {
		serverTimeOffset = System.currentTimeMillis() - serverTime;
		Logger.debug("BaseDataStore", "serverDeltaTime = " + serverTimeOffset);
	}
	
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	public void setConfig(DailyBonusesList config) {
		this.config = config;
	}
	
	public void setResourcePacks(StoreGoodsList[] resourcePacks) {
		// Passing null clears the packs and caches nothing; otherwise every pack's goods array
		// must be non-null, and all items are flattened into one array for the ResourceCacher.
		this.resourcePacks = resourcePacks;
		if(this.resourcePacks != null) {
			ArrayList<GoodsItem> trophies = new ArrayList<GoodsItem>();
			for (int i = 0; i < resourcePacks.length; i++) {
				GoodsItem[] items = this.resourcePacks[i].goods;
				for (int j = 0; j < items.length; j++) {
					trophies.add(items[j]);
				}
			}
			
			GoodsItem[] allTrophies = new GoodsItem[trophies.size()];
			trophies.toArray(allTrophies);
			
			cacheNewGoods(allTrophies);
		}
	}
	
	public void setVersion(int version) {
		// Negative values are ignored and the previous value is kept; setProfile relies on this
		// when copying profile counters here.
		if(version >= 0) {
			this.version = version;
		}
	}
	
	public void setRevision(int revision) {
		if(revision >= 0) {
			this.revision = revision;
		}
	}
	
	/**
	 * Reads the whole raw resource in one read sized by available() and decodes it with the
	 * platform default charset. It returns false on any read or parse error, leaving earlier
	 * translations in place, and the finally block closes the stream either way.
	 */
	public boolean loadTranslations(int resourceId) {
		boolean success = false;
		InputStream stream = null;
		try {
			stream = BaseApplication.getInstance().getResources().openRawResource(resourceId);
			byte[] buff = new byte[stream.available()];
			stream.read(buff);
			String translationString = new String(buff);
			try {
				translations = ProtocolMessage.parse(translationString);
				success = true;
			} catch (Exception pe) {
				Logger.error(this, pe);
			}
		} catch (Exception e) {
			Logger.error(this, e);
		} finally {
			if(stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return success;
	}
	
	public void setGameSettings(BaseGameSettings gameSettings, String rawString) {
		this.gameSettings = gameSettings;
		if(gameSettings != null) {
			// A null rawString means the settings came from the cache (see restoreGameSettings),
			// so nothing is written back.
			if (rawString != null) {
				// Save Raw String ONLY if new was received from server!
				boolean saved = CacheManager.INSTANCE.putString(SETTINGS_KEY, rawString);
				if(!saved) {
					Logger.debug("BaseDataStore", "GameSettings couldn't be saved!");
				}
			}
			Config.serverUrl = gameSettings.loggerUrl;
			
			// The stored goods version is a float in string form and defaults to 0 when absent or
			// empty. For example, a stored "1.5" and an incoming 2.0 set goodsUpdated and store
			// "2.0", while an equal or lower version leaves both unchanged.
			byte[] prevGoodsVersionBytes = CacheManager.INSTANCE.getBytes(GOODS_VERSION);
			float prevGoodsVersion = 0;
			if(prevGoodsVersionBytes != null && prevGoodsVersionBytes.length > 0) {
				String str = new String(prevGoodsVersionBytes);
				prevGoodsVersion = Float.valueOf(str);
			}
			if (prevGoodsVersion < gameSettings.goodsVersion) {
				goodsUpdated = true;
				String versionString = Float.toString(gameSettings.goodsVersion);
				CacheManager.INSTANCE.putString(GOODS_VERSION, versionString);
			}
		}
	}

	/**
	 * Set by setGameSettings when a newer goods version arrives; nothing in this class resets it.
	 */
	boolean goodsUpdated = false;
	
	public void setProfile(AccountProfile profile) {
		// loginDetails must already exist (from getOrLoadLoginDetails or clearSavedLogin) because
		// its account id is updated here. version and revision take the profile counters, and
		// negative counters are dropped by the setters.
		this.profile = profile;
		if (this.profile != null) {
			loginDetails.setAccountId(profile.accountId);
			setVersion(this.profile.newConversations);
			setRevision(this.profile.newPromotionsCount);
			
			// Clears the failed-load marker when the profile now points to a different image URL,
			// so the new URL is requested instead of being treated as handled.
			if (profileImageId != null) {
				// make sure it's a fresh copy of profile.
				if (!profileImageId.equals(this.profile.imageUrl)) {
					profileImageId = null;
				}
			}
			if (!hasProfileImage()) {
				profileImage = null;
				// The "Profile Image" extra tags this request so onImageLoadResult can tell it
				// apart from other image loads such as the achievement image below.
				ImageRequest imageRequest = new ImageRequest(this.profile.imageUrl, this, SaveMode.DONT_SAVE, BitmapLoader.class);
				imageRequest.putExtra("Profile Image", this.profile.accountId);
				BaseApplication.getInstance().getTelemetry().enqueue(imageRequest);
			}
			
			LastAchievement la = this.profile.lastAchievement;
			if (la != null) {
				// The achievement image is only fetched when its URL is not cached yet; it is
				// saved to the database and notifyListener is false, so loading it does not reach
				// onImageLoadResult.
				if (!CacheManager.INSTANCE.contains(la.url)) {
					ImageRequest imageRequest = new ImageRequest(la.url, this,
							SaveMode.SAVE_TO_DB, 
							BitmapLoader.class);
					imageRequest.notifyListener = false;
					BaseApplication.getInstance().getTelemetry().enqueue(imageRequest);
				}
			}

			Intent widgetDetails = this.profile.createWidgetIntent();
			BaseApplication.getInstance().getApplicationContext().sendBroadcast(widgetDetails);
		}
	}
	
	public void setClientId(String clientId) {
		this.clientId = clientId;
	}
	
	/**
	 * Only marketing.source is saved, and restoreMarketing parses that string back with the
	 * "Account." prefix, so source must hold the serialized protocol message.
	 */
	public void setMarketing(MarketingAccountInfo marketing) {
		this.marketing = marketing;
		if (this.marketing != null) {
			boolean saved = CacheManager.INSTANCE.putString(MARKETING_DATA_KEY, marketing.source);
			if (!saved) {
				Logger.debug("BaseDataStore", "GameSettings couldn't be saved!");
			}
		}
	}
	
	public void restoreGameSettings() throws ProtocolParseException {
		// Does nothing when no settings string is cached. Otherwise the settings are rebuilt with
		// an empty key prefix, flagged as loaded, and applied without a raw string so they are not
		// saved again.
		String raw = CacheManager.INSTANCE.getString(SETTINGS_KEY);
		if (raw != null) {
			ProtocolMessage message = ProtocolMessage.parse(raw);
			BaseGameSettings gameSettings = ClientHub.getInstance().getMessages().createGameSettings(message,"");
			gameSettings.settingsLoaded = true;
			setGameSettings(gameSettings, null);
		}
	}
	
	public void restoreMarketing() throws ProtocolParseException {
		String raw = CacheManager.INSTANCE.getString(MARKETING_DATA_KEY);
		if (raw != null) {
			ProtocolMessage message = ProtocolMessage.parse(raw);
			MarketingAccountInfo marketingInfo = ClientHub.getInstance().getMessages().createMarketingAccountInfo(message, "Account.");
			setMarketing(marketingInfo);
		}
	}

	public void cacheResourcePacks(DownloadGame[] games) {
		// Each game goes through PackageManager.getPackageInfo. When found, it is reported with
		// pendingFlag true. When missing, it is added to installedApps and reported with
		// pendingFlag false only if notifyAnyway is set. The entries go out through the
		// application's data store, not necessarily this instance.
		PackageManager packageManager = BaseApplication.getInstance().getPackageManager();
		ArrayList<DownloadGame> installedPacks = new ArrayList<DownloadGame>(); 
		for (int i = 0; i < games.length; i++) {
			DownloadGame game = games[i];
			try {
				packageManager.getPackageInfo(game.applicationId, 0);
				game.pendingFlag = true;
				installedPacks.add(game);
			} catch(PackageManager.NameNotFoundException nsfe) {
				if (game.notifyAnyway) {
					game.pendingFlag = false;
					installedPacks.add(game);
				}
				addInstalledApp(game);
			}			
		}
		ArrayList<ItemEntry> entries = new ArrayList<ItemEntry>();
		for (DownloadGame game : installedPacks) {
			entries.add(new ItemEntry(game.gameId, game.pendingFlag));
		}
		BaseApplication.getInstance().getDataStore().sendItems(entries);
	}
	
	private void addInstalledApp(DownloadGame game) {
		// Deduplicates by applicationId, and the first game added for an id is kept.
		if (installedApps == null) {
			installedApps = new ArrayList<DownloadGame>();
		}
		boolean alreadyUnlocked = false;
		for (int i = 0; i < installedApps.size(); i++) {
			if (installedApps.get(i).applicationId.equals(game.applicationId)) {
				alreadyUnlocked = true;
				break;
			}
		}
		if (!alreadyUnlocked) {
			installedApps.add(game);
		}
	}

	private void cacheNewGoods(GoodsItem[] goods) {
		// Starts a new ResourceCacher on every call; setResourcePacks is the only caller here.
		new ResourceCacher(this, goods).start();
	}
	
	/**
	 * Returns false for null or empty input and on any parse error, keeping the current
	 * translations.
	 */
	public boolean updateTranslations(byte[] protocol) {
		boolean updated = false;
		if (protocol != null && protocol.length > 0) {
			try {
				String missingKeys = "";
				ProtocolMessage message = ProtocolMessage.parse(new String(protocol, "UTF-8"));				
				// Do recovery in case server sent back a partial string!
				if (translations != null) {
					Iterator<String> it = translations.keySet().iterator();
					while (it.hasNext()) {
						String key = it.next();
						String value = message.get(key);
						if (value == null) {
							message.put(key, translations.get(key));
							missingKeys += key + ",";
						}
					}					
				}
				
				translations = message;
				if (missingKeys.length() > 0) {
					Logger.error("BaseDataStore", null, "Missing translation keys from server= " + missingKeys);
				}
				updated = true;
				
			} catch (Exception e) {
				Logger.debug("BaseDataStore", "~~~~~~~~~~~~~~~~~~ ERROR CREATING TRANSLATION STRING-PROTOCOL (" + e.toString() + ")");
				Logger.error("BaseDataStore", e);
			}
		}
		return updated;
	}
	

	public boolean hasProfileImage() {
		// True either after a failed load was recorded or when a bitmap is held that came from the
		// current profile's image URL.
		return profileImageId != null || (profileImage != null 
				&& profile != null 
				&& profile.imageUrl.equals(imageOwnerId));
	}
	
	public boolean isCurrentProfile(String profileId) {
		// Compares against getProfileName, which returns profile.accountId; a null id or a missing
		// profile gives false.
		return (profileId == null) ? false : profileId.equals(getProfileName());
	}

	public void setProfileStats(AccountBalanceUpdate balanceUpdate) {
		// Only the two balance fields change, and the update is dropped while no profile is set.
		if (balanceUpdate != null && profile != null) {
			profile.balance = balanceUpdate.balance;
			profile.diamondsBalance = balanceUpdate.diamondsBalance;
		}
	}

	/**
	 * When true, requestAdvertiserId answers from advertiserInfo without starting a new fetch;
	 * release resets it.
	 */
	boolean advertiserReady = false;
	
	AdvertisingIdClient.Info advertiserInfo;
	
	public boolean isShortcutCreated() {
		byte[] existingShortcut = CacheManager.INSTANCE.getBytes(SHORTCUT_CREATED);
		// The shortcut counts as created only when the first stored byte is 1; a missing or empty
		// value means false.
		return (existingShortcut != null && existingShortcut.length > 0) ? existingShortcut[0] == 1
				: false;
	}
	
	public boolean isAutoConnectPending() {
		CacheManager cacheManager = CacheManager.INSTANCE;
		// Pending until the key exists. clearAutoConnect stores "" (only presence matters), and
		// clearSavedLogin removes the key, so it becomes pending again.
		return cacheManager.contains(AUTO_CONNECT_THIRD_PARTIES) == false;
	}
	
	public void clearAutoConnect() {
		CacheManager cacheManager = CacheManager.INSTANCE;
		cacheManager.putString(AUTO_CONNECT_THIRD_PARTIES, "");
	}
	
	public String getThirdPartyAccessToken(int loginMethod) {
		String token;
		CacheManager cacheManager = CacheManager.INSTANCE;
		// Tokens are stored per login method by adding the number to the key, so method 1 uses
		// "ThirdPartyAccessToken1".
		token = cacheManager.getString(THIRD_PARTY_ACCESS_TOKEN + loginMethod);
		return token;
	}	
	
	public void setThirdPartyAccessToken(int loginMethod, String token) {
		CacheManager cacheManager = CacheManager.INSTANCE;
		cacheManager.putString(THIRD_PARTY_ACCESS_TOKEN + loginMethod, token);
	}
	
	private void setDeviceId(String deviceId) {
		CacheManager cacheManager = CacheManager.INSTANCE;
		cacheManager.putString("DeviceId", deviceId);
	}
	
	private String getDeviceId() {
		// Generated once and then reused; a missing or empty cached id makes IdGenerator produce a
		// new one, which is saved immediately.
		CacheManager cacheManager = CacheManager.INSTANCE;
		String deviceId = cacheManager.getString("DeviceId");
		if(TextUtils.isEmpty(deviceId)) {
			IdGenerator idGen = IdGenerator.INSTANCE;
			deviceId = idGen.generateId();
			setDeviceId(deviceId);
		}
		return deviceId;
	}
	
	public void requestAdvertiserId(Context context, AdvertiserCallback callback) {
		// No need to run several requests.
		if (advertiserReady) {
			if (advertiserInfo != null) {
				if (callback != null) {
					callback.onResult(advertiserInfo, null);
				}
			} else {
				if (callback != null) {
					callback.onResult(null, null);
				}
			}
		} else {
			Logger.debug("BaseDataStore", "Trying to retrieve the advertiser id");
			GooglePlusManager.fetchAdvertisingId(context, new AdvertiserCallbackWrapper(this, callback));
		}
	}

	public String getUniqueId() {
		// Prefers the advertising id and falls back to the persistent generated device id.
		return (advertiserInfo != null) ? advertiserInfo.getId() : getDeviceId();
	}
	
	public String getUniqueKey() {
		String uniqueId = getUniqueId();
		// The suffix shows where the id came from: "_A" for the generated device id and "_B" for
		// the advertising id, so a device id "abc" gives "abc_A".
		String suffix = getAdvertiserInfo() == null ? "_A" : "_B";
		return uniqueId + suffix;
	}

	public AdvertisingIdClient.Info getAdvertiserInfo() {
		return advertiserInfo;
	}
	
	public boolean isAdvertiserReady() {
		return advertiserReady;
	}
	
	protected boolean loadSettings(int translations_resource_id) {
		// The result of loadTranslations is ignored. Cached settings and marketing are restored
		// only when no settings are in memory, and only a parse failure returns false; when
		// restoreGameSettings throws, restoreMarketing is skipped.
		loadTranslations(translations_resource_id);
		if (gameSettings == null) {
			try {
				restoreGameSettings();
				restoreMarketing();
			} catch (ProtocolParseException ce) {
				Logger.error(this,"Game Settings couldn't be parsed!!!");
				ce.printStackTrace();
				return false;
			}
		}
		return true;
	}
	
	public abstract boolean isLoaded();
	
	@Override
	public void release() {
		// Clears listeners, advertiser state and the failed-image marker only; profile, settings
		// and login details stay in memory.
		if (eventDispatcher != null) {
			eventDispatcher.release();
		}
		advertiserInfo = null;
		advertiserReady = false;
		profileImageId = null;
	}

	// Objects handed over between instances, grouped by the owner's class name.
	private static HashMap<String, HashMap<String, Object>> classObjectData;
	
	public static void setObjectData(Object object, String key, Object value) {
		// Any null argument makes this a no-op. Values are grouped by the object's runtime class
		// name, so any instance of that class can take them, and a later value replaces an earlier
		// one under the same key.
		if (object != null && key != null && value != null) {
			HashMap<String, Object> data = null;
			if (classObjectData == null) {
				classObjectData = new HashMap<String, HashMap<String, Object>>();
			}
			String cn = object.getClass().getName();
			data = classObjectData.get(cn);
			if (data  == null) {
				data = new HashMap<String, Object>();
				classObjectData.put(cn, data);
			}
			
			if (data.containsKey(key)) {
				data.remove(key);
			}
			
			data.put(key,value);
		}
	}
	
	public static Object takeObjectData(Object object, String key) {
		Object obj = null;
		
		// Removes the value while reading it, so each stored value can be taken once; a second
		// call with the same key returns null.
		if (classObjectData != null && object != null && key != null) {
			String cn = object.getClass().getName();
			HashMap<String, Object> data = classObjectData.get(cn);
			obj = data != null ? data.remove(key): null;
			
		}
		return obj;
	}

	public static void clearObjectData(Object target) {
		// Drops every stored value for the target's runtime class, whatever the key.
		if (classObjectData != null && target != null) {
			classObjectData.remove(target.getClass().getName());
		}
	}

	@Override
	public void onDispatchEvent(DispatchEvent e) {
		// Only macro type 7 is handled, and the event is cast to ImageLoadEvent, so any other
		// event class with that type would fail the cast.
		switch (e.getDispatchMacroType()) {
			// image load result
			case 7: {
				onImageLoadResult((ImageLoadEvent)e);
				break;
			}
			default:
				break;
		}
	}
	
	private void onImageLoadResult(ImageLoadEvent e) {
		// Only requests tagged with the "Profile Image" extra are handled.
		switch (e.getResult()) {
			// FAILURE records the URL as handled and then falls through, so a failed load also
			// sets imageOwnerId and profileImage from request.result.data and dispatches
			// PROFILE_IMAGE_READY. If that data is null, getProfileImage shows the screenshot.
			case FAILURE: {
				ImageRequest request = e.request;
				if (e.request.getExtra("Profile Image") != null){
					profileImageId = request.url;
				}
			}
			// falls through
			case SUCCEEDED: {
				ImageRequest request = e.request;
				if (e.request.getExtra("Profile Image") != null){
					imageOwnerId = request.url;
					profileImage = (Bitmap)request.result.data;
					dispatch(new TaskState(LoadStep.PROFILE_IMAGE_READY));
				}
				break;
			}
			default:
				break;
		}
	}
	
	public void addListener(Enum<?> e, EventHandler handler) {
		eventDispatcher.addListener(e, handler);
	}
	
	public boolean removeListener(Enum<?> e, EventHandler handler) {
		return eventDispatcher.removeListener(e, handler);
	}
	
	@Override
	public void dispatch(DispatchEvent e) {
			eventDispatcher.dispatch(e);
	}

	public void clearSavedLogin() {
		// Creates a fresh LoginDetails and removes the cached credentials. The guest account keys
		// are not removed, so the guest account carries over from the cache. The login method is
		// -1, so saveLoginFiles rewrites only the app file and leaves the shared files as they
		// are.
		loginDetails 	= new LoginDetails();
		profile 		= null;
		CacheManager.INSTANCE.remove(LOGIN_USER_KEY);
		CacheManager.INSTANCE.remove(PASSWORD_KEY);
		CacheManager.INSTANCE.remove(LOGIN_METHOD_KEY);
		CacheManager.INSTANCE.remove(FB_UID_KEY);
		CacheManager.INSTANCE.remove(GP_UID_KEY);
		CacheManager.INSTANCE.remove(ACCOUNT_ID_KEY);
		CacheManager.INSTANCE.remove(SIGNATURE);
		loginDetails.setLoginMethod(-1);
		// Removing this key makes getAgeGateStatus return 0 until the status is set again.
		CacheManager.INSTANCE.remove("AgeGateStatus");
		loginDetails.setGuestAccount(CacheManager.INSTANCE.getString(GUEST_ACCOUNT_ID), CacheManager.INSTANCE.getString(GUEST_SIGNATURE));					
		CacheManager.INSTANCE.remove(AUTO_CONNECT_THIRD_PARTIES);
		try {
			saveLoginFiles();
		} catch (Exception e) {
			Logger.error(this, e);
		}
		Context context = BaseApplication.getInstance().getApplicationContext();
		Intent resetWidget = new Intent("com.telletia.widget.ResetLogin");
		context.sendBroadcast(resetWidget);
	}

	private static final int GOOGLE_PLUS_LOGIN_METHOD = 3;
	private void patchGooglePlusLogin() {
		// The flag is stored before any work, so the patch runs at most once even if the file read
		// fails. A login method of 3 (Google+) in the old shared file makes saveLoginFiles rewrite
		// the app file from the current details, plus the newer shared file when the current
		// method is neither -1 nor 2, and then clears the old one.
		if (CacheManager.INSTANCE.getString(GOOGLEPLUS_PATCH_KEY) == null) {
			CacheManager.INSTANCE.putString(GOOGLEPLUS_PATCH_KEY, "yes");
			String base64 = readLoginFile(LOGIN_FILE_ROOT_SHARED);
			if (base64 != null && hasLoginMethod(base64, GOOGLE_PLUS_LOGIN_METHOD)) {
				Logger.debug("BaseDataStore","patching login-details with method G+...");
				saveLoginFiles();
				FileManager.clearFile(LOGIN_FILE_ROOT_SHARED, FileEncoding.EXTENSION_4_BYTES);
			} else {
				Logger.debug("BaseDataStore","patching did not find G+ in old file or old file does not exists.");
			}
		} else {
			Logger.debug("BaseDataStore","patching already run once, not running again.");
		}
	}
	
	/**
	 * Synchronized so only one thread builds loginDetails. The order is: cache, then the app file,
	 * then the shared files. A shared file whose login method is 2 is ignored, and the one-time
	 * patch runs only on this first load.
	 */
	public synchronized LoginDetails getOrLoadLoginDetails() {
		if (loginDetails != null) {
			return loginDetails;
		}
		loginDetails = new LoginDetails();
		boolean restored = restoreLoginFromDb(loginDetails);
		if (!restored) {
			String base64 = readPrimaryLoginFile();
			if (base64 == null) {
				base64 = readSharedLoginFile();
				if (base64 != null && ! hasLoginMethod(base64, 2)) {
					parseLoginDetails(loginDetails, base64);
				}
			} else {
				parseLoginDetails(loginDetails, base64);	
			}
		}
		patchGooglePlusLogin();
		return loginDetails;
	}	
	
	/**
	 * Loads login details from the db cache.
	 * @param loginDetails
	 * @return true if found db cache. False otherwise
	 */
	protected boolean restoreLoginFromDb(LoginDetails loginDetails) {
		
		// Only the signature and the guest account are set here directly. When a login method is
		// cached, saveLoginDetails applies the cached values to the loginDetails field, which also
		// starts a LoginSaver and a widget broadcast. That field is the same object as the
		// parameter only when called from getOrLoadLoginDetails.
		int loginMethod = -1;
		String loginMethodStr = CacheManager.INSTANCE.getString(LOGIN_METHOD_KEY);
		if(loginMethodStr != null) {
		loginMethod = Integer.parseInt(loginMethodStr);
		}
		String loginName = CacheManager.INSTANCE.getString(LOGIN_USER_KEY);
		String password = CacheManager.INSTANCE.getString(PASSWORD_KEY);
		String fbUid = CacheManager.INSTANCE.getString(FACEBOOK_USER_ID);
		String gpUid = CacheManager.INSTANCE.getString(GOOGLEPLUS_USER_ID);
		String accountId = CacheManager.INSTANCE.getString(ACCOUNT_ID_KEY);
		String signature = CacheManager.INSTANCE.getString(SIGNATURE);
		loginDetails.setSignature(signature);
		
		String guestAccountId = CacheManager.INSTANCE.getString(GUEST_ACCOUNT_ID);
		String guestSignature = CacheManager.INSTANCE.getString(GUEST_SIGNATURE);
		loginDetails.setGuestAccount(guestAccountId, guestSignature);
		
		if(loginMethod != -1) {
			saveLoginDetails(loginName, password, loginMethod, fbUid, accountId);		
		}
		boolean detailsExists = loginDetails.getLoginStatus() != LoginStatus.NONE;
		Logger.debug("BaseDataStore", "loadFileLoginDetails", "dbDetailsExists = ", detailsExists, "loginMethod = ", loginMethod);
		return detailsExists;
	}

	protected boolean parseLoginDetails(LoginDetails loginDetails, String base64) {
		
		// Returns false on any decrypt or parse error, and fields already set before the failure
		// stay set. A missing method becomes -1, the Facebook uid is stored under method 1 and the
		// Google+ uid under method 3.
		boolean send = false;
		try {
			String decrypted = Crypto.decrypt(base64, LOGIN_KEY);
			ProtocolMessage message = ProtocolMessage.parse(decrypted);
			String loginName = message.get(LOGIN_USER_KEY);
			String password = message.get(PASSWORD_KEY);
			String methodStr = message.get(LOGIN_METHOD_KEY);
			int loginMethod = methodStr != null ? Integer.parseInt(methodStr) : -1;
			String fbUid = message.get(FACEBOOK_USER_ID);
			String gpUid = message.get(GOOGLEPLUS_USER_ID);
			String accountId = message.get(ACCOUNT_ID_KEY);
			String signature = message.get(SIGNATURE);
			loginDetails.setLoginName(loginName);
			loginDetails.setPassword(password);
			loginDetails.setLoginMethod(loginMethod);
			loginDetails.setLoginUid(1, fbUid);
			loginDetails.setLoginUid(GOOGLE_PLUS_LOGIN_METHOD, gpUid);
			loginDetails.setAccountId(accountId);			
			loginDetails.setSignature(signature);
			String guestAccountId = message.get(GUEST_ACCOUNT_ID);
			String guestSignature = message.get(GUEST_SIGNATURE);
			loginDetails.setGuestAccount(guestAccountId, guestSignature);
			send = true;
		} catch (Exception e) {
			Logger.error("BaseDataStore", e);
		} 
		return send;
	}

	private boolean hasLoginMethod(String base64, int loginMethod) {
		boolean found = false;
		// Any error gives false, including a file with no login method, because
		// Integer.parseInt(null) throws.
		try {
			String decrypted = Crypto.decrypt(base64, LOGIN_KEY);
			ProtocolMessage message = ProtocolMessage.parse(decrypted);
			String methodStr = message.get(LOGIN_METHOD_KEY);
			int loginMethodSaved = Integer.parseInt(methodStr);
			found = loginMethodSaved == loginMethod;
		} catch (Exception e) {
			Logger.error("BaseDataStore", e);
		}
		return found;
	}
	
	private void clearCredentials() {
		// Drops only the guest account; the login name and password are cleared by
		// clearCredentialFields.
		loginDetails.setGuestAccount(null, null);
	}

	private void clearThirdPartyAccess(int methodFacebook) {
		loginDetails.setLoginUid(methodFacebook, null);
	}

	private void clearFbAndGp() {
		clearThirdPartyAccess(1);
		clearThirdPartyAccess(GOOGLE_PLUS_LOGIN_METHOD);
	}

	private void clearCredentialFields() {
		loginDetails.setLoginName(null);
		loginDetails.setPassword(null);
	}

	public void saveLoginDetails(String loginName, String password, int loginMethod, String fbUid, String accountId) {	
		
		// Integer.MIN_VALUE means "keep the current method". A negative method or a null accountId
		// only reports the failure and saves nothing.
		if (loginMethod == Integer.MIN_VALUE) {
			loginMethod = loginDetails.getLoginMethod();
		}
		if (loginMethod < 0 || accountId == null) {
			reportSaveFailure(loginName, password, loginMethod, fbUid, accountId, loginDetails.getSignature());			
		} else {		
			loginDetails.setLoginMethod(loginMethod);
			loginDetails.setAccountId(accountId);
			// Both third-party uids are cleared before the switch, and only fbUid is set again
			// below, under the key of the given login method.
			clearFbAndGp();
			switch (loginMethod) {
			// Method 0 drops the guest account and uses new values where given, else existing
			// ones, but only when both end up non-null. For example, name "x" with password null
			// and an existing password "p" stores "x"/"p".
			case 0: {
				clearCredentials();
				String existingUsername = loginDetails.getLoginName();
				String existingPassword = loginDetails.getPassword();
				String username = loginName != null ? loginName : existingUsername;
				password = password != null ? password : existingPassword;
				if (username != null && password != null) { 
					loginDetails.setLoginName(username);
					loginDetails.setPassword(password);
				}
				break;
			}
			case 1:
			case GOOGLE_PLUS_LOGIN_METHOD: {
				clearCredentials();
				clearCredentialFields();
				break;
			}
			// Method 2 keeps the guest account and drops the name and password; 1 and 3 drop all
			// three.
			case 2:{
				clearCredentialFields();
				break;
			}
			}
			if(fbUid != null) {
				loginDetails.setLoginUid(loginMethod, fbUid);
			}
			
			LoginSaver saver = new LoginSaver(this);
			saver.start();
			Intent saveWidget = loginDetails.toIntent();		
			//send login and password details to android widget broadcast receiver
			if(saveWidget != null) {
				Context context = BaseApplication.getInstance().getApplicationContext();
				context.sendBroadcast(saveWidget);
			}
		}
		
	}

	void saveLoginFiles() {
		ProtocolMessage message = new ProtocolMessage();
		// Only non-null fields are written, but the login method is always added, so the message
		// is never empty and a file is always written.
		if(loginDetails.getLoginName() != null) {
			message.put(LOGIN_USER_KEY, loginDetails.getLoginName());
		}
		if(loginDetails.getPassword() != null) {
			message.put(PASSWORD_KEY, loginDetails.getPassword());
		}
		String methodStr = Integer.toString(loginDetails.getLoginMethod()); 
		message.put(LOGIN_METHOD_KEY, methodStr);
		if(loginDetails.getFacebookUid() != null) {
			message.put(FACEBOOK_USER_ID, loginDetails.getFacebookUid());
		}
		if(loginDetails.getGooglePlusUid() != null) {
			message.put(GOOGLEPLUS_USER_ID , loginDetails.getGooglePlusUid());
		}
		if(loginDetails.getAccountId() != null) {
			message.put(ACCOUNT_ID_KEY, loginDetails.getAccountId());
		}
		if(loginDetails.getSignature() != null) {
			message.put(SIGNATURE, loginDetails.getSignature());
		}		
		if(loginDetails.getGuestAccountId() != null) {
			message.put(GUEST_ACCOUNT_ID, loginDetails.getGuestAccountId());
		}
		if(loginDetails.getGuestSignature() != null) {
			message.put(GUEST_SIGNATURE, loginDetails.getGuestSignature());
		}
		if(!message.isEmpty()) {
			try {
				String strMessage = message.toString();
				String encrypted = Crypto.encrypt(strMessage, LOGIN_KEY);		
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(baos);
				// writeUTF adds a two-byte length prefix, which readLoginFile reads back with
				// readUTF. An encrypted string longer than writeUTF allows throws, and the catch
				// below logs it.
				dos.writeUTF(encrypted);
				byte[] msgBytes = baos.toByteArray();
				FileManager.writeBytes(LOGIN_FILE_NAME, msgBytes, FileEncoding.EXTENSION_4_BYTES);
				// unset login method and method 2 are kept out of the shared files
				if (loginDetails.getLoginMethod() != -1 && loginDetails.getLoginMethod() != 2) {
					Logger.debug("BaseDataStore","saving login details to shared file:" + LOGIN_FILE_ROOT_SHARED2);
					FileManager.writeBytes(LOGIN_FILE_ROOT_SHARED2, msgBytes, FileEncoding.EXTENSION_4_BYTES);				
					// if login detail are not google plus
					if (loginDetails.getLoginMethod() != GOOGLE_PLUS_LOGIN_METHOD) {
						Logger.debug("BaseDataStore","saving login details to shared file:" + LOGIN_FILE_ROOT_SHARED);
						FileManager.writeBytes(LOGIN_FILE_ROOT_SHARED, msgBytes, FileEncoding.EXTENSION_4_BYTES);
					}
				}
			} catch (Exception e) {
				Logger.error(this, e);
			}
		}
	}
	
	private void reportSaveFailure(String loginName, String password,
			int loginMethod, String fbUid, String accountId, String signature) {
		
		// The password and signature are masked, and the new Throwable gives the error log a stack
		// trace pointing here.
		String msg = "Problem saving details to DB with: loginName = " + loginName + "  loginPass = " + 
				mask(password) + "  loginMethod = " + loginMethod + "  loginFbUid = " + fbUid 
				+ "  accountId = " + accountId + "  signature = " + mask(signature);
		
		BaseApplication ba = BaseApplication.getInstance();
		ba.logError(new Throwable(), msg);
	} 
	
	// Keeps secrets out of error reports while still showing whether a value was set.
	private static String mask(String secret) {
		return secret != null ? "***" : null;
	}
	
	private String readPrimaryLoginFile() {
		return readAppLoginFile();
	}
	
	protected String readSharedLoginFile() {
		return readSharedLoginFiles();
	}
	
	protected final String readAbsoluteLoginFile(String path) {
		// Paths use "@ROOT"/"@ABSOLUTE_ROOT" prefixes that FileManager resolves.
		// readRootLoginFile("shared") yields "@ROOTshared/login.dragon", the same path as
		// LOGIN_FILE_ROOT_SHARED, so the folder has no trailing slash.
		return readLoginFile("@ABSOLUTE_ROOT/" + path);
	}
	
	protected final String readRootLoginFile(String folder) {
		return readLoginFile("@ROOT" + folder + "/login.dragon");
	}
	
	// Prefers the newer shared file, falls back to the older one.
	private String readSharedLoginFiles() {
		String base64 = readLoginFile(LOGIN_FILE_ROOT_SHARED2);
		return base64 == null ? readLoginFile(LOGIN_FILE_ROOT_SHARED) : base64;
	}
	
	private String readAppLoginFile() {
		return readLoginFile(LOGIN_FILE_NAME);
	}
	
	private String readLoginFile(String path) {
		// Returns the stored base64 string, or null when the file is missing or any read fails;
		// both streams are closed in every case.
		Logger.debug("BaseDataStore", "trying login-details read from file:" + path);
		DataInputStream dis = null;
		InputStream is = null;
		try {
			is = FileManager.openStream(path, true, FileEncoding.EXTENSION_4_BYTES);
			if (is != null) {
				dis = new DataInputStream(is);
				String base64 = dis.readUTF();
				Logger.debug("BaseDataStore", "login-details read found " + base64.length() + " bytes");
				return base64;
			}
		} catch (Throwable t) {
			Logger.error("BaseDataStore", t);
		} finally {
			try {
				if (dis != null) {
					dis.close();
				}
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				Logger.error("BaseDataStore", e);
			}
		}
		Logger.debug("BaseDataStore", "login-details read found nothing");
		return null;
	}
	
	public static final String LOGIN_FILE_ROOT_SHARED = "@ROOTshared/login.dragon";
	public static final String LOGIN_FILE_ROOT_SHARED2 = "@ROOTshared/login2.dragon";
	private static final String LOGIN_FILE_NAME = "login.dragon";
	/**
	 * Used both to encrypt and to decrypt every login file, so files written under another key
	 * fail in parseLoginDetails and hasLoginMethod, which then return false.
	 */
	private static final String LOGIN_KEY = "REPLACE_WITH_KEY";

	private static final String MARKETING_DATA_KEY = "AccountMarketing";
	private static final String ACCOUNT_ID_KEY = "Account id";
	private static final String GP_UID_KEY = "GP uid";
	private static final String FB_UID_KEY = "FB uid";
	private static final String LOGIN_USER_KEY = "Login name";
	private static final String PASSWORD_KEY = "Password";
	private static final String LOGIN_METHOD_KEY = "Login method";

	private static final String THIRD_PARTY_ACCESS_TOKEN = "ThirdPartyAccessToken";
	private static final String GUEST_ACCOUNT_ID = "Guest Account id";
	private static final String GUEST_SIGNATURE = "Guest Signature";

	private static final String SIGNATURE = "Signature";
	
	/**
	 * Same strings as FB_UID_KEY and GP_UID_KEY, so clearSavedLogin's removals also remove what
	 * restoreLoginFromDb reads under these names.
	 */
	private static final String FACEBOOK_USER_ID = "FB uid";
	private static final String GOOGLEPLUS_USER_ID = "GP uid";
	
	private static final String SHORTCUT_CREATED = "Shortcut_Created";
	private static final String AUTO_CONNECT_THIRD_PARTIES = "AutoConnectThirdParties";
	private static final String GOOGLEPLUS_PATCH_KEY = "GooglePlusPatch";
	
	private static final String AGEGATE_STATUS_KEY = "AgeGateStatus";
	
	private static final String SETTINGS_KEY = "GameSettingsString";
	
	public int getAgeGateStatus() {
		int ageGateStatus = 0;		
		// Returns 0 when no status is stored; a stored value that is not an integer makes
		// Integer.valueOf throw.
		if (!CacheManager.INSTANCE.contains(BaseDataStore.AGEGATE_STATUS_KEY)) {
			return ageGateStatus;
		}		
		ageGateStatus = Integer.valueOf(CacheManager.INSTANCE.getString(BaseDataStore.AGEGATE_STATUS_KEY));
		return ageGateStatus;		
	}

	public void setAgeGateStatus(int status) {		
		CacheManager.INSTANCE.putString(BaseDataStore.AGEGATE_STATUS_KEY, String.valueOf(status));
	}
	
	private static final String GOODS_VERSION = "Goods Version";

	public void clearLockDown() {
		CacheManager.INSTANCE.remove("LockDownTime");
	}
	
	/**
	 * Returns true if fewer hours than the game settings' entryDelayInHours have passed
	 * since the stored lock-down time. If entryDelayInHours is 0 the player is never locked down.
	 */
	public boolean isLockedDown() {
		boolean isLocked 		  = false;
		// getGameSettings() must be non-null here. For example, with a 24-hour delay and a stored
		// time T, a current time of T plus 10 hours gives 10 < 24, so the player is locked; with
		// no stored time the player is never locked.
		float hoursFromConfigFile = getGameSettings().entryDelayInHours;
		long previousLockDownTime = 0;
		
		if(hoursFromConfigFile!=0){
			if(CacheManager.INSTANCE.contains("LockDownTime")){
				previousLockDownTime = Long.parseLong(CacheManager.INSTANCE.getString("LockDownTime"));
				// The current time is the local clock plus serverTimeOffset, the same adjustment
				// setLockDownTime applies when storing.
				long currentTime = System.currentTimeMillis()+getServerTimeOffset();
				float hoursPassedSinceLastLockdown = (currentTime-previousLockDownTime)/(1000.0f * 60.0f * 60.0f);
				if(hoursPassedSinceLastLockdown < hoursFromConfigFile){
					isLocked = true;
				}
			}
		}
		return isLocked;		
	}
	
	public void setLockDownTime(long serverTime){
		// Stored as a decimal string that isLockedDown parses with Long.parseLong; clearLockDown
		// removes it.
		CacheManager.INSTANCE.putString("LockDownTime", ""+ (getServerTimeOffset()+serverTime));
	}
}
