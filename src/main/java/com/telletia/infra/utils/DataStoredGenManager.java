/*
 * Keeps a key-value store of byte arrays in a database table and mirrors it in an in-memory cache.
 * On this it builds app state: login details, translation strings, setting flags, account info,
 * countries, and images requested from UrlBitmapFactory. initDb must run first: it sets the
 * context, opens the database, copies every row into the cache, starts the API and loads
 * translations. Writes go through update and delete, which touch both the database and the cache,
 * while reads use only the cache. Login details are also written, encrypted, to an external file
 * on background threads, and loadFileLoginDetailes prefers that file over the cached keys.
 */
package com.telletia.infra.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.telletia.infra.application.AppGenManager;
import com.telletia.infra.conn.HttpDataConnector;
import com.telletia.infra.conn.StringProtocol;
import com.telletia.infra.protocol.ApplicationGenAPI;
import com.telletia.infra.protocol.ProtocolException;
import com.telletia.infra.protocol.dataobjects.AccountBalanceUpdateData;
import com.telletia.infra.protocol.dataobjects.AccountInfoData;
import com.telletia.infra.protocol.dataobjects.AchievementData;
import com.telletia.infra.protocol.dataobjects.CountryData;
import com.telletia.infra.protocol.dataobjects.DownloadGameData;
import com.telletia.infra.protocol.dataobjects.GameSettingsGenData;
import com.telletia.infra.protocol.dataobjects.GoodsCategoryData;
import com.telletia.infra.protocol.dataobjects.GoodsData;
import com.telletia.infra.ui.manager.BmpResourceManager;
import com.telletia.infra.utils.UrlBitmapFactory.BitmapFactoryBundle;
import com.telletia.infra.utils.UrlBitmapFactory.BitmapFactoryBundle.DownloadMode;
import com.telletia.infra.utils.UrlBitmapFactory.UrlBitmapFactoryListener;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.UUID;

/**
 * Subclasses supply init, getClientName and getStatisticsProjectKey. As a UrlBitmapFactoryListener
 * it receives finished downloads, and onGettingBitmap keeps only the one tagged as the profile
 * image.
 */
public abstract class DataStoredGenManager implements UrlBitmapFactoryListener {

	/**
	 * Inner, not static, because each setter writes through the outer update or delete. A null
	 * value, or a negative login method, deletes the key; any other value stores it. The field
	 * initializer below reads the outer mContext, so an instance can only be built after initDb
	 * has set the context; otherwise that call throws NullPointerException.
	 */
	public class LoginDetailes {
		public static final String LOGIN_KEY_NAME = "Login name";
		public static final String LOGIN_KEY_PASSWORD = "Password";
		public static final String LOGIN_KEY_METHOD = "Login method";
		public static final String LOGIN_KEY_FB_UID = "FB uid";
		public static final String LOGIN_KEY_ACCOUNT_ID = "Account id";
		public static final String LOGIN_KEY_FACEBOOK_LAST_LOGIN = "Facebook last login";
		private String loginName;
		private String loginPass;
		/**
		 * -1 means no method chosen. getDetailesStatus maps it, like any value other than 0 or 1,
		 * to NONE.
		 */
		private int loginMethod = -1;
		private String loginFbUid;
		private String accountId;
		/**
		 * The package name is joined to the fixed file name, so package "com.example.game" gives
		 * "com.example.game.login.tmp". Every instance computes the same name, which lets
		 * deleteLoginDetailes remove the file through a fresh object.
		 */
		public String loginFileName = mContext.getPackageName() + "." + LOGIN_DETAILES_FILE_NAME;

		public String getLoginName() {
			return loginName;
		}

		/**
		 * Clears the uid and the account id and deletes both keys, but keeps the login method.
		 * With method 1 still set, getDetailesStatus then reports EXIST_NOT_VALID rather than
		 * NONE.
		 */
		public void resetFBdetails() {
			setLoginFbUid(null);
			setLoginAccountId(null);
		}

		private void setLoginName(String loginName) {
			this.loginName = loginName;
			if (loginName == null)
				delete(LOGIN_KEY_NAME);
			else
				update(LOGIN_KEY_NAME, loginName);
		}

		public String getLoginPass() {
			return loginPass;
		}

		private void setLoginPass(String loginPass) {
			this.loginPass = loginPass;
			if (loginPass == null)
				delete(LOGIN_KEY_PASSWORD);
			else
				update(LOGIN_KEY_PASSWORD, loginPass);
		}

		public int getLoginMethod() {
			return loginMethod;
		}

		public void setLoginMethod(int loginMethod) {
			this.loginMethod = loginMethod;
			if (loginMethod < 0)
				delete(LOGIN_KEY_METHOD);
			else
				update(LOGIN_KEY_METHOD, Integer.toString(loginMethod));
		}

		public String getLoginFbUid() {
			return loginFbUid;
		}

		private void setLoginFbUid(String loginFbUid) {
			this.loginFbUid = loginFbUid;
			if (loginFbUid == null)
				delete(LOGIN_KEY_FB_UID);
			else
				update(LOGIN_KEY_FB_UID, loginFbUid);
		}

		public String getLoginAccountId() {
			return accountId;
		}

		private void setLoginAccountId(String accountId) {
			this.accountId = accountId;
			if (accountId == null)
				delete(LOGIN_KEY_ACCOUNT_ID);
			else
				update(LOGIN_KEY_ACCOUNT_ID, accountId);
		}

		public LoginDetailesStatus getDetailesStatus() {
			return getDetailesStatus(getLoginMethod());
		}

		/**
		 * Internal login (0) is valid only when both name and password are non-null and non-empty,
		 * and otherwise gives NONE. Facebook login (1) is never NONE: any missing piece gives
		 * EXIST_NOT_VALID.
		 */
		private LoginDetailesStatus getDetailesStatus(int loginMethod) {
			LoginDetailesStatus status;
			switch (loginMethod) {
			case DLOGIN_METHOD_INTERNAL:
				if (getLoginName() != null && getLoginName().length() > 0 && getLoginPass() != null
						&& getLoginPass().length() > 0)
					status = LoginDetailesStatus.EXIST_VALID;
				else
					status = LoginDetailesStatus.NONE;
				break;
			case DLOGIN_METHOD_FACEBOOK:
				// The checks run left to right and stop at the first failure, so getApi() is
				// tested for null before getFacebookToken or getFBconnect is called on it. A
				// stored uid alone is not enough; the live session must also be valid.
				status = (getLoginFbUid() == null || appManager.getApi() == null
						|| appManager.getApi().getFacebookToken() == null || !appManager.getApi().getFBconnect()
						.getFacebook().isSessionValid()) ? LoginDetailesStatus.EXIST_NOT_VALID : LoginDetailesStatus.EXIST_VALID;
				break;
			default:
				status = LoginDetailesStatus.NONE;

			}
			return status;
		}
	}

	public static enum LoginDetailesStatus {
		NONE, EXIST_VALID, EXIST_NOT_VALID
	}

	protected Context mContext;
	/**
	 * Holds this manager so the anonymous Thread in loadGoodsResources can pass it as the
	 * listener, because inside that Thread "this" refers to the thread.
	 */
	private DataStoredGenManager instance;
	private String dbName;
	private int dbVersion;
	private int minDbVersion;
	private String oldDBName;
	private String tableName;
	protected AppGenManager appManager;
	protected DBAdapter dbAdapter = null;
	/**
	 * Static, but the constructor replaces it with a new Hashtable, so static users see the cache
	 * of the most recently built manager. Hashtable rejects null keys and values, so callers of
	 * update(String, byte[]) must pass non-null arguments.
	 */
	protected static Hashtable<String, byte[]> dbCach;
	private GoodsCategoryData[] goodsCategories;
	private int defaultTranslationResFile;
	private boolean isSetDefaultUncaughtExceptionHandler = false;

	/**
	 * Created lazily on the first put. It maps a class name to that class's own key/value map.
	 */
	private static HashMap<String, HashMap<String, Object>> dataForObjects;

	protected GameSettingsGenData gameSettingsData;
	private boolean updateGoodsVersion = false;
	/**
	 * 0 means not read yet. getVersionName fills it from the package info on first use.
	 */
	private float versionName;
	/**
	 * Local clock minus server clock, in milliseconds. It is positive when the device runs ahead
	 * of the server.
	 */
	public long serverDeltaTime;
	private ArrayList<DownloadGameData> downloadGamesData;
	protected LoginDetailes loginDetailes;
	private AccountInfoData accountInfoData;
	private int newConversationsCount;
	private StringProtocol translation = null;
	private String lastplayerurl;
	private Bitmap playerImage;
	private ArrayList<CountryData> countriesArray;
	private String gameServerDisplayName;
	public static String STATISTIC_APP_KEY = null;

	public static final String PROTECTOR_PASS = "YOUR_PROTECTOR_PASS";
	private static final int DLOGIN_METHOD_INTERNAL = 0;
	private static final int DLOGIN_METHOD_FACEBOOK = 1;
	public static final String LOGIN_DETAILES_FILE_NAME = "login.tmp";

	public static final String RES_PROFILE_IMAGE = "Profile Image";

	public static final String KEY_LANGUAGE = "Language";
	public static final String KEY_CULTURE = "Culture";
	public static final String KEY_GOODS_VERSION = "Goods Version";
	public static final String KEY_TRANSLATION = "Translate";
	public static final String KEY_TRANSLATION_VERSION = "Translate Version";
	public static final String KEY_SOUND = "Sound";
	public static final String KEY_MUSIC = "Music";
	public static final String KEY_VIBRATION = "Vibration";
	public static final String KEY_NOTIFICATIONS = "Notifications";

	/**
	 * Does no database work. Replacing the static cache here drops any values loaded by an earlier
	 * instance.
	 */
	public DataStoredGenManager(AppGenManager app, int version, int minVersion, String oldDbName) {
		MyLog.printLog(this, "constructor()");
		appManager = app;
		dbCach = new Hashtable<String, byte[]>();
		instance = this;
		this.dbVersion = version;
		this.minDbVersion = minVersion;
		this.oldDBName = oldDbName;
	}

	public abstract boolean init(Context c);

	/**
	 * With mContext null, the next initDb call reopens the database and reloads the cache. Until
	 * then setDefaultTranslation fails, so getTranslation returns "".
	 */
	public void resetHeapData() {
		dbCach.clear();
		mContext = null;
		translation = null;
		System.gc();
	}

	/**
	 * Only the first call, when mContext is null, records the names, loads the cache and starts
	 * the API; later calls just return true. The translation table is rebuilt each time, which
	 * does nothing if a non-empty table is already loaded. The exception handler is installed at
	 * most once per instance.
	 */
	protected boolean initDb(Context ctx, String DBname, String DBTblname, int defaultTranslationResFile) {
		boolean initSuccess = false;
		this.defaultTranslationResFile = defaultTranslationResFile;
		String nullStr = null;
		MyLog.printLog(this, "initDb", "mContext=", mContext);
		if (mContext == null) {
			dbName = DBname;
			tableName = DBTblname;
			mContext = ctx;
			// If the database fails to open, initSuccess stays false, but the bitmap factory link
			// and the API start below still run.
			if (openDB()) {
				Cursor c = dbAdapter.getAllRows();
				if (c != null) {
					String key;
					byte[] val;
					MyLog.printLog(this, "initDb Cursor = " + c.getCount());
					boolean hasRows = c.moveToFirst();
					// Cleared just before the rows are copied, so the cache holds exactly the
					// table's contents. update relies on this to choose between an update and an
					// insert.
					dbCach.clear();
					while (hasRows) {
						// Each row is read from its "Name" column as the key and its "Value" blob
						// as the data.
						key = c.getString(c.getColumnIndex("Name"));
						val = c.getBlob(c.getColumnIndex("Value"));
						dbCach.put(key, val);
						hasRows = c.moveToNext();
					}
					c.close();
				}
				initSuccess = true;
			}

			UrlBitmapFactory.db = this;
			appManager.getApi().init(ctx);
			appManager.getApi().startAPI(0);
		} else
			initSuccess = true;
		createTranslationStringTable(false);

		if (!isSetDefaultUncaughtExceptionHandler) {
			// The report tag joins the version and the client name, for example "1.5 type = X".
			// getVersionName needs mContext, which the first call has already set above.
			Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler(nullStr, Float.toString(getVersionName()) + " type = " + getClientName(), ctx));
			isSetDefaultUncaughtExceptionHandler = true;
		}

		return initSuccess;
	}

	public Context getContext() {
		return mContext;
	}

	/**
	 * The adapter is built once from the stored names and versions, but open() is called on every
	 * read-back and write. A SQLException is logged and reported as false.
	 */
	private boolean openDB() {
		boolean open;
		try {
			if (dbAdapter == null) {
				dbAdapter = new DBAdapter(mContext, dbName, tableName, dbVersion, minDbVersion, oldDBName);
			}
			open = dbAdapter.open();
		} catch (SQLException e) {
			open = false;
			MyLog.printException(this, e, "problem at open()");
		}
		return open;
	}

	public boolean containsKey(String key) {
		return dbCach.containsKey(key);
	}

	/**
	 * Returns null both for a missing key and for a zero-length value. Bytes are decoded with the
	 * platform default charset, the same one String.getBytes uses in update.
	 */
	public String getStringValue(String key) {
		String value;
		byte[] data = dbCach.get(key);
		if (data != null && data.length > 0) {
			value = new String(data);
		} else {
			value = null;
		}
		return value;
	}

	public byte[] getByteArrayValue(String key) {		
		return dbCach.get(key);
	}

	/**
	 * A null key makes this return false without calling the adapter.
	 */
	private boolean insertDbRow(String keyIn, byte[] valueIn) {
		boolean isInsertedRecord = false;
		if (openDB()) {
			if (keyIn != null) {
				isInsertedRecord = dbAdapter.insertRow(keyIn, valueIn);
			}
		}
		return isInsertedRecord;
	}

	public boolean update(final String keyIn, final String valueIn) {
		boolean update = false;
		if (keyIn != null && valueIn != null) {
			update = update(keyIn, valueIn.getBytes());
		}
		return update;
	}

	/**
	 * Picks updateRowByKeyName when the cache already has the key and inserts otherwise. The cache
	 * entry is written even when the database is not open or the write fails, so the return value
	 * reports only the database result.
	 */
	public boolean update(final String keyIn, final byte[] valueIn) {
		boolean isUpdateDB = false;
		if (openDB()) {
			if (containsKey(keyIn)) {
				isUpdateDB = dbAdapter.updateRowByKeyName(keyIn, valueIn);
			} else {
				isUpdateDB = insertDbRow(keyIn, valueIn);
			}
		}
		dbCach.put(keyIn, valueIn);
		return isUpdateDB;
	}

	/**
	 * The cache entry is removed only after the database reports a successful delete. On failure
	 * the old value stays readable through the getters.
	 */
	public boolean delete(String keyIn) {
		boolean z = false;
		if (openDB() && dbAdapter.deleteRowByKeyName(keyIn)) {
			dbCach.remove(keyIn);
			z = true;
		}
		return z;
	}

	/**
	 * Closes the adapter and empties the cache but leaves mContext set, so a later initDb call
	 * does not reload the rows.
	 */
	public void onDispose() {
		if (dbAdapter != null) {
			dbAdapter.close();
		}
		dbCach.clear();
	}

	/**
	 * Uses the stored KEY_TRANSLATION text first. When that key is missing, empty, fails to parse
	 * or parses to an empty table, it falls back to the raw resource given to initDb. A non-empty
	 * table already in memory returns true at once.
	 */
	public boolean createTranslationStringTable(boolean clearTranslation) {

		if (clearTranslation)
			translation = null;

		if (translation == null || translation.size() <= 0) {
			MyLog.printLog(this, "createTranslationStringTable!!!");
			if (containsKey(KEY_TRANSLATION)) {
				byte[] data = dbCach.get(KEY_TRANSLATION);
				String str;
				if (data != null && data.length > 0) {
					str = new String(data);
					try {
						translation = StringProtocol.parse(str);
						if (translation != null && translation.size() > 0)
							return true;
					} catch (ProtocolException e) {
						MyLog.printException(this, e);
					}
				}
			}
			return setDefaultTranslation(defaultTranslationResFile);
		}
		return true;
	}

	/**
	 * Returns "" only when no table can be built. A key absent from a built table gives whatever
	 * StringProtocol.get returns for it.
	 */
	public String getTranslation(String key) {
		if (createTranslationStringTable(false))
			return translation.get(key);
		return "";
	}

	public boolean updateTranslation(StringProtocol traslation, float version) {
		return false;
	}

	/**
	 * Returns false when there is no context or when reading or parsing fails. On a parse failure
	 * the previous table is kept, because the assignment never completes.
	 */
	public boolean setDefaultTranslation(int resFile) {
		String file;
		boolean retVal = true;
		if (mContext == null) {
			retVal = false;
		} else
			try {
				MyLog.printLog(this, "setDefaultTranslation mContext=" + mContext);
				InputStream in = mContext.getResources().openRawResource(resFile);
				byte[] buffer = new byte[in.available()];
				in.read(buffer);
				in.close();
				file = new String(buffer);
				try {
					translation = StringProtocol.parse(file);
				} catch (ProtocolException e) {
					MyLog.printException(this, e);
					retVal = false;
				}
			} catch (Exception exception) {
				MyLog.printException(this, exception);
				retVal = false;
			}

		return retVal;
	}

	public abstract String getClientName();

	public TelephonyManager getTelephonyManager() {
		TelephonyManager tm = null;
		if (mContext != null) {
			tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		}
		return tm;
	}

	/**
	 * Returns null when there is no context or no telephony service, as well as when the platform
	 * gives no number.
	 */
	public String getMyPhoneNumber() {
		String number = null;
		TelephonyManager tm = getTelephonyManager();
		if (tm != null) {
			number = tm.getLine1Number();
		}
		return number;
	}

	public int getCultureId() {
		return -1;
	}

	/**
	 * Returns "" before initDb sets the context. A missing device id or SIM serial is replaced by
	 * "", and a null ANDROID_ID becomes the text "null" through concatenation, so a UUID is always
	 * built.
	 */
	public String getDeviceGuid() {
		String myDeviceGuid;
		if (mContext == null) {
			myDeviceGuid = "";
		} else {
			TelephonyManager tm = getTelephonyManager();
			String tmDevice = "";
			String tmSerial = "";
			if (tm != null) {
				tmDevice = (tm.getDeviceId() != null) ? tm.getDeviceId() : "";
				tmSerial = (tm.getSimSerialNumber() != null) ? tm.getSimSerialNumber() : "";
			}
			String androidId = "" + android.provider.Settings.Secure.getString(mContext.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);

			// The most significant half is the ANDROID_ID hash. The least significant half puts
			// the device id hash in its upper 32 bits and ORs in the SIM serial hash.
			UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
			myDeviceGuid = deviceUuid.toString();

			MyLog.printLog(this, "tmDevice = " + tmDevice);
			MyLog.printLog(this, "tmSerial = " + tmSerial);
			MyLog.printLog(this, "androidId = " + androidId);
			MyLog.printLog(this, "ANDROID_ID = " + myDeviceGuid);
		}
		return myDeviceGuid;
	}

	/**
	 * mContext must be set. The package versionName must parse as a float, so "2.3" gives 2.3,
	 * while text that does not parse throws NumberFormatException, which is not caught here. A
	 * value that stays 0 is reported as 1.
	 */
	public float getVersionName() {
		if (versionName == 0) {
			try {
				PackageInfo pi = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
				versionName = Float.parseFloat(pi.versionName);
			} catch (PackageManager.NameNotFoundException e) {
				MyLog.printException(this, e);
			}
		}
		return versionName == 0 ? 1 : versionName;
	}

	public String getAndroidId() {
		return android.provider.Settings.Secure.getString(mContext.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
	}

	public String getDeviceScreenProperty() {
		return BmpResourceManager.getInstance().getScreenRes().toString();
	}

	/**
	 * On SDK levels below 5, telephony is assumed. On later levels, getSystemAvailableFeatures is
	 * called by reflection and each result's public "name" field is compared with
	 * FEATURE_TELEPHONY. Any Throwable on that path is logged and gives false.
	 */
	public boolean getDeviceSupportTelephony() {
		boolean flag = false;
		int sdkVersion = Integer.parseInt(Build.VERSION.SDK);
		if (sdkVersion < 5)
			flag = true;
		else
			try {
				Class pm = PackageManager.class;
				java.lang.reflect.Method meth = pm.getMethod("getSystemAvailableFeatures");
				Object[] arglist = (Object[]) meth.invoke(mContext.getPackageManager());

				for (Object object : arglist) {
					Field fld = object.getClass().getField("name");
					String name = (String) fld.get(object);
					if (name != null && name.equals(PackageManager.FEATURE_TELEPHONY)) {
						flag = true;
						break;
					}
				}
			} catch (Throwable meth) {
				MyLog.printException(this, meth);
			}
		return flag;
	}

	/**
	 * Copies download URLs, the request timeout and the log URL into static fields of other
	 * classes, so it must run before those classes send requests. A null argument clears the
	 * settings and leaves those statics unchanged.
	 */
	public void setGameSettingsData(GameSettingsGenData gameSettingsData) {
		this.gameSettingsData = gameSettingsData;
		if (gameSettingsData != null) {
			UrlBitmapFactory.baseUrl = gameSettingsData.baseDownloadUrl;
			HttpDataConnector.baseUrl = gameSettingsData.baseDownloadUrl;
			ApplicationGenAPI.MAX_REQUEST_TIME = gameSettingsData.messageTimeOut;
			AppGenUtils.LOG_URL = gameSettingsData.logerUrl;

			float currentGoodsVersion = 0;
			byte[] value = dbCach.get(KEY_GOODS_VERSION);
			if (value != null && value.length > 0) {
				currentGoodsVersion = Float.valueOf(new String(value));
			}
			if (currentGoodsVersion < gameSettingsData.goodsVersion) {
				updateGoodsVersion = true;
				String v = Float.toString(gameSettingsData.goodsVersion);
				update(KEY_GOODS_VERSION, v);
			}

			if (gameSettingsData.dynamicLinkActive) {
				BitmapFactoryBundle bundle = new BitmapFactoryBundle(gameSettingsData.dynamicLinkIconUrl, this, DownloadMode.SAVE_DB);
				bundle.setCreateImage(false);
				UrlBitmapFactory.getInstance().createBitmap(bundle);
			}

			// Reads back the settings object assigned above, so STATISTIC_APP_KEY always matches
			// the latest non-null settings.
			STATISTIC_APP_KEY = getGameSettingsData().statisticsAppKey;
		}
	}

	public abstract String getStatisticsProjectKey();

	public GameSettingsGenData getGameSettingsData() {
		return gameSettingsData;
	}

	/**
	 * Flattens the goods of every category into one array for the image preload. Each category's
	 * goods array must be non-null, or the inner loop throws NullPointerException.
	 */
	public void setGoodsCategories(GoodsCategoryData[] gcd) {
		this.goodsCategories = gcd;
		if (goodsCategories != null) {
			ArrayList<GoodsData> gdl = new ArrayList<GoodsData>();
			for (int i = 0; i < gcd.length; i++) {
				GoodsData[] goods = gcd[i].goods;
				for (int j = 0; j < goods.length; j++) {
					gdl.add(goods[j]);
				}
			}
			GoodsData[] array = new GoodsData[gdl.size()];
			gdl.toArray(array);
			loadGoodsResources(array);
		}
	}

	public GoodsCategoryData[] getGoodsCategories() {
		return goodsCategories;
	}

	/**
	 * Runs on a new thread, so the caller is not blocked while downloads are queued. An image is
	 * requested when the goods version went up, or when its URL is not yet a cache key.
	 * updateGoodsVersion is never reset, so after an upgrade every later call in this instance
	 * requests all images again.
	 */
	private void loadGoodsResources(final GoodsData[] gdl) {
		Thread thread = new Thread() {
			public void run() {
				if (gdl != null) {
					for (int i = 0; i < gdl.length; i++) {
						if (updateGoodsVersion || !containsKey(gdl[i].bigImageUrl)) {
							BitmapFactoryBundle message = new BitmapFactoryBundle(gdl[i].bigImageUrl, instance, DownloadMode.SAVE_DB);
							message.setCreateImage(false);
							message.setLowPriority(true);
							UrlBitmapFactory.getInstance().createBitmap(message);
						}
					}
				}
			}
		};

		thread.start();
	}

	public void addDownloadGames(DownloadGameData gameData) {
		if (downloadGamesData == null) {
			downloadGamesData = new ArrayList<DownloadGameData>();
		}

		downloadGamesData.add(gameData);
	}

	/**
	 * Always returns a new array, and an empty one rather than null when no games were added.
	 */
	public DownloadGameData[] getDownloadGames() {
		DownloadGameData[] data;
		if (downloadGamesData == null)
			data = new DownloadGameData[0];
		else {
			data = new DownloadGameData[downloadGamesData.size()];
			downloadGamesData.toArray(data);
		}
		return data;
	}

	/**
	 * Returns the loaded object on repeat calls. Otherwise the encrypted external file takes
	 * priority. Without that file, values are migrated from the cached database keys through
	 * saveLoginDetails, but only when at least one key exists. In either branch, exceptions are
	 * logged and the possibly partly filled object is still returned.
	 */
	public LoginDetailes loadFileLoginDetailes() {
		if (loginDetailes != null)
			return loginDetailes;

		int loginMethod = -1;
		// Created before the file is read because the file name comes from it. The object is
		// returned even when nothing is loaded into it.
		loginDetailes = new LoginDetailes();
		String loginName, loginPass, loginFbUid, accountId;
		String loginDetailesStr = null;
		try {
			loginDetailesStr = ExternalFileManager.importFile(mContext, loginDetailes.loginFileName);
		} catch (Exception e) {
			MyLog.printException(this, e);
		}

		if (loginDetailesStr == null) {
			boolean needSave = false;
			loginName = getStringValue(LoginDetailes.LOGIN_KEY_NAME);
			if (loginName != null)
				needSave = true;

			loginPass = getStringValue(LoginDetailes.LOGIN_KEY_PASSWORD);
			if (loginPass != null)
				needSave = true;

			String methodVal = getStringValue(LoginDetailes.LOGIN_KEY_METHOD);
			if (methodVal != null) {
				needSave = true;
				// Not inside a try block, so a stored method that is not an integer throws out of
				// this method.
				loginMethod = Integer.parseInt(methodVal);
			}

			loginFbUid = getStringValue(LoginDetailes.LOGIN_KEY_FB_UID);
			if (loginFbUid != null)
				needSave = true;

			accountId = getStringValue(LoginDetailes.LOGIN_KEY_ACCOUNT_ID);
			if (accountId != null)
				needSave = true;

			if (needSave) {
				saveLoginDetails(loginName, loginPass, loginMethod, loginFbUid, accountId);
			}

		} else
			try {
				// The parsed file values go through the setters, so they are also written into, or
				// deleted from, the database keys.
				StringProtocol st = StringProtocol.parse(Protector.decrypt(loginDetailesStr, PROTECTOR_PASS));
				loginName = st.get(LoginDetailes.LOGIN_KEY_NAME);
				loginPass = st.get(LoginDetailes.LOGIN_KEY_PASSWORD);
				String method = st.get(LoginDetailes.LOGIN_KEY_METHOD);
				if (method != null)
					loginMethod = Integer.parseInt(method);
				else
					loginMethod = -1;
				loginFbUid = st.get(LoginDetailes.LOGIN_KEY_FB_UID);
				accountId = st.get(LoginDetailes.LOGIN_KEY_ACCOUNT_ID);
				loginDetailes.setLoginName(loginName);
				loginDetailes.setLoginPass(loginPass);
				loginDetailes.setLoginMethod(loginMethod);
				loginDetailes.setLoginFbUid(loginFbUid);
				loginDetailes.setLoginAccountId(accountId);
			} catch (Exception e) {
				MyLog.printException(this, e);
			}

		return loginDetailes;
	}

	/**
	 * loginDetailes must already exist, normally from loadFileLoginDetailes. A negative method or
	 * a null account id stores nothing and only reports the values. Internal login sets name and
	 * password only when both are given and clears the uid. Facebook login sets the uid only when
	 * given and clears name and password. Any other method keeps the existing name, password and
	 * uid.
	 */
	public void saveLoginDetails(String loginName, String loginPass, int loginMethod, String loginFbUid, String accountId) {
		if (loginMethod < 0 || accountId == null) {
			postSavingLoginDetailsErrorToServer(loginName, loginPass, loginMethod, loginFbUid, accountId);
		} else {
			loginDetailes.setLoginMethod(loginMethod);
			loginDetailes.setLoginAccountId(accountId);
			switch (loginMethod) {
			case DLOGIN_METHOD_INTERNAL:
				if (loginName != null && loginPass != null) {
					loginDetailes.setLoginName(loginName);
					loginDetailes.setLoginPass(loginPass);
				}
				loginDetailes.setLoginFbUid(null);
				break;
			case DLOGIN_METHOD_FACEBOOK:
				if (loginFbUid != null) {
					loginDetailes.setLoginFbUid(loginFbUid);
				}
				loginDetailes.setLoginName(null);
				loginDetailes.setLoginPass(null);
				break;
			default:

			}

			// The thread reads loginDetailes when it runs, not when it is started, so it writes
			// the object current at that time. The method is always written; the other values only
			// when non-null.
			Thread thread = new Thread() {
				@Override
				public void run() {
					StringProtocol st = new StringProtocol();
					if (loginDetailes.getLoginName() != null)
						st.put(LoginDetailes.LOGIN_KEY_NAME, loginDetailes.getLoginName());
					if (loginDetailes.getLoginPass() != null)
						st.put(LoginDetailes.LOGIN_KEY_PASSWORD, loginDetailes.getLoginPass());
					st.put(LoginDetailes.LOGIN_KEY_METHOD, Integer.toString(loginDetailes.getLoginMethod()));
					if (loginDetailes.getLoginFbUid() != null)
						st.put(LoginDetailes.LOGIN_KEY_FB_UID, loginDetailes.getLoginFbUid());
					if (loginDetailes.getLoginAccountId() != null)
						st.put(LoginDetailes.LOGIN_KEY_ACCOUNT_ID, loginDetailes.getLoginAccountId());
					try {
						String value = Protector.encrypt(st.toString(), PROTECTOR_PASS);
						ExternalFileManager.exportFile(mContext, loginDetailes.loginFileName, value);
					} catch (Exception e) {
						MyLog.printException(this, e);
					}
				}
			};
			thread.start();
		}

	}

	private void postSavingLoginDetailsErrorToServer(String loginName, String loginPass, int loginMethod, String loginFbUid, String accountId) {
		// the password itself is never sent, only whether one was given
		String str = "Problem saving details to DB with: loginName = " + loginName + "  loginPass = " + (loginPass != null ? "***" : null) + "  loginMethod = " + loginMethod + "  loginFbUid = "
				+ loginFbUid + "  accountId = " + accountId;
		// The report carries the version and client name tag plus every given value except the
		// password.
		AppGenUtils.postErrorToServer(AppGenUtils.LOG_URL, null, str, null, Float.toString(getVersionName()) + " type = " + getClientName(), getContext(), false);
	}

	public LoginDetailes getLoginDetailes() {
		return loginDetailes;
	}

	/**
	 * A fresh object replaces the old one before the keys are deleted. The last Facebook login
	 * time is not deleted, and the player image is recycled so getAccountImage returns null. The
	 * file is removed on a background thread.
	 */
	public void deleteLoginDetailes() {
		loginDetailes = new LoginDetailes();
		accountInfoData = null;
		delete(LoginDetailes.LOGIN_KEY_NAME);
		delete(LoginDetailes.LOGIN_KEY_PASSWORD);
		delete(LoginDetailes.LOGIN_KEY_METHOD);
		delete(LoginDetailes.LOGIN_KEY_FB_UID);
		delete(LoginDetailes.LOGIN_KEY_ACCOUNT_ID);
		if (playerImage != null) {
			playerImage.recycle();
			playerImage = null;
		}
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					ExternalFileManager.deleteFile(mContext, loginDetailes.loginFileName);
				} catch (Exception exception) {
					MyLog.printException(this, exception);
				}
			}
		};
		thread.start();
	}

	public void updateLastFBLogin() {
		update(LoginDetailes.LOGIN_KEY_FACEBOOK_LAST_LOGIN, Long.toString(System.currentTimeMillis()));
	}

	/**
	 * With no recorded login, a new one is needed. Otherwise the login time is compared with now
	 * minus the given days. With days = 7, a login 8 days ago compares below the limit and gives
	 * true, while one 3 days ago gives false.
	 */
	public boolean needFbLoginByTime(int days) {
		boolean z = true;
		String str = getStringValue(LoginDetailes.LOGIN_KEY_FACEBOOK_LAST_LOGIN);
		if (str != null) {
			long lastTime = Long.parseLong(str);
			Calendar last = Calendar.getInstance();
			last.setTimeInMillis(lastTime);
			Calendar checkTime = Calendar.getInstance();
			checkTime.add(Calendar.DAY_OF_MONTH, -days);
			long diff = last.compareTo(checkTime);
			z = diff < 0;
		}
		return z;
	}

	public void setServerDeltaTime(long utcServerTime) {
		// For example, a local time of 1000500 and a server time of 1000000 give a delta of 500.
		this.serverDeltaTime = (System.currentTimeMillis() - utcServerTime);
		MyLog.printLog(this, "serverDeltaTime = " + serverDeltaTime);
	}

	public String getGameServerDisplayName() {
		return gameServerDisplayName;
	}

	public void setGameServerDisplayName(String gameServerDisplayName) {
		this.gameServerDisplayName = gameServerDisplayName;
	}

	/**
	 * loginDetailes must exist, and a non-null info must have a non-null accountId. When no
	 * profile image is held for the image URL, a download is requested and tagged with the account
	 * id under RES_PROFILE_IMAGE. The last achievement icon is saved to the database only if its
	 * URL is not yet a cache key.
	 */
	public void setAccountInfoData(AccountInfoData accountInfoData) {
		this.accountInfoData = accountInfoData;
		if (accountInfoData != null) {
			// For this one fixed id, the stored account id is cleared and an error is reported
			// instead of saving it.
			if (accountInfoData.accountId.equals("00000000-0000-0000-0000-000000000000")) {
				loginDetailes.setLoginAccountId(null);
				AppGenUtils.postErrorToServer(AppGenUtils.LOG_URL, null, "Account info id equals to EMPTY_GUID", null, Float.toString(getVersionName()) + " type = "
						+ getClientName(), getContext(), false);
			} else {
				loginDetailes.setLoginAccountId(accountInfoData.accountId);
			}

			if (getAccountImage(accountInfoData.imageUrl) == null) {
				BitmapFactoryBundle message = new BitmapFactoryBundle(accountInfoData.imageUrl, this, DownloadMode.IGNORE_PRIORITY);
				message.addExtra(RES_PROFILE_IMAGE, accountInfoData.accountId);
				UrlBitmapFactory.getInstance().createBitmap(message);
			}

			AchievementData ad = accountInfoData.lastAchievement;
			if (ad != null) {
				if (!containsKey(ad.url)) {
					BitmapFactoryBundle message = new BitmapFactoryBundle(ad.url, this, DownloadMode.SAVE_DB);
					message.setCreateImage(false);
					UrlBitmapFactory.getInstance().createBitmap(message);
				}
			}
		}
	}

	/**
	 * Ignored until account info has been set. Only the two balances are copied.
	 */
	public void updateAccountBalance(AccountBalanceUpdateData abud) {
		if (abud != null && accountInfoData != null) {
			accountInfoData.balance = abud.balance;
			accountInfoData.diamondsBalance = abud.diamondsBalance;
		}
	}

	public int getNewConversationsCount() {
		return newConversationsCount;
	}

	/**
	 * Negative counts are ignored and the previous value is kept.
	 */
	public void setNewConversationsCount(int newConversationsCount) {
		if (newConversationsCount >= 0) {
			this.newConversationsCount = newConversationsCount;
		}
	}

	public String getAccountId() {
		return (accountInfoData != null) ? accountInfoData.accountId : null;
	}

	public boolean isMyAccount(String account) {
		if (account == null) {
			return false;
		} else {
			return account.equals(getAccountId());
		}
	}

	public String getAccountNickName() {
		return (accountInfoData != null) ? accountInfoData.name : null;
	}

	public long getAccountBalance() {
		return (accountInfoData != null) ? accountInfoData.balance : 0;
	}

	public long getAccountDiamondBalance() {
		return (accountInfoData != null) ? accountInfoData.diamondsBalance : 0;
	}

	public int getAccountRank() {
		return (accountInfoData != null) ? accountInfoData.rank : 0;
	}

	public String getAccountRegistrationProccess() {
		return (accountInfoData != null) ? accountInfoData.registrationProccess : "";
	}

	public AchievementData getAccountAchievement() {
		return (accountInfoData != null) ? accountInfoData.lastAchievement : null;
	}

	public String getAccountImageUrl() {
		return (accountInfoData != null) ? accountInfoData.imageUrl : null;
	}

	public boolean isAccountImage(String url) {
		return getAccountImage(url) != null;
	}

	/**
	 * Uses the given URL, otherwise the account's image URL, otherwise "". The held bitmap is
	 * returned only if it was downloaded from that URL, so after the account image URL changes
	 * this returns null until the new image arrives.
	 */
	public Bitmap getAccountImage(String url) {
		String tUrl;
		if (url != null) {
			tUrl = url;
		} else if (accountInfoData != null) {
			tUrl = accountInfoData.imageUrl;
		} else {
			tUrl = "";
		}
		return (playerImage != null && tUrl.equals(lastplayerurl)) ? playerImage : null;
	}

	public int getAccountExperience() {
		return (accountInfoData != null) ? accountInfoData.experience : 0;
	}

	public long getAccountLowerBound() {
		return (accountInfoData != null) ? accountInfoData.minimumRankLevel : 0;
	}

	public long getAccountUppwerBound() {
		return (accountInfoData != null) ? accountInfoData.maximumRankLevel : 0;
	}

	public int getAccountPosition() {
		return (accountInfoData != null) ? accountInfoData.position : -1;
	}

	/**
	 * accountInfoData must be set. Any position of 0 or below is stored as -1, the same value
	 * getAccountPosition returns when there is no account.
	 */
	public void setAccountPosition(int pos) {
		if (pos > 0) {
			accountInfoData.position = pos;
		} else {
			accountInfoData.position = -1;
		}
	}

	/**
	 * A first byte of 1 means on and any other byte means off. A missing or empty value means on,
	 * which is the default for sound, music and notifications.
	 */
	public boolean isSoundEnabled() {
		byte[] value = getByteArrayValue(KEY_SOUND);
		boolean isSound = true;
		if (value != null && value.length > 0) {
			if (value[0] == 1)
				isSound = true;
			else
				isSound = false;
		}
		return isSound;
	}
	
	public boolean isMusicEnabled() {
		byte[] value = getByteArrayValue(KEY_MUSIC);
		boolean isMusic = true;
		if (value != null && value.length > 0) {
			if (value[0] == 1)
				isMusic = true;
			else
				isMusic = false;
		}
		return isMusic;
	}

	public boolean isVibrationEnabled() {
		byte[] value = getByteArrayValue(KEY_VIBRATION);
		// Unlike the other flags, the default here comes from AppGenUtils when no value has been
		// stored.
		boolean isVib = AppGenUtils.isVibrationEnabled();
		if (value != null && value.length > 0) {
			if (value[0] == 1)
				isVib = true;
			else
				isVib = false;
		}
		return isVib;
	}
	
	public boolean isNotificationsEnabled() {
		byte[] value = getByteArrayValue(KEY_NOTIFICATIONS);
		boolean isNotify = true;
		if (value != null && value.length > 0) {
			if (value[0] == 1)
				isNotify = true;
			else
				isNotify = false;
		}
		return isNotify;
	}

	public ArrayList<CountryData> getCountriesArray() {
		if (countriesArray == null) {
			countriesArray = new ArrayList<CountryData>();
		}
		return countriesArray;
	}

	/**
	 * A null or empty list gives one entry, named "United States" with id 1. With more than one
	 * country, a placeholder is put first, so 3 countries give 4 entries. A single country is
	 * added alone.
	 */
	public void setCountriesArray(CountryData[] countryDataList) {
		if (countriesArray == null) {
			countriesArray = new ArrayList<CountryData>();
		} else {
			countriesArray.clear();
		}

		if (countryDataList == null || countryDataList.length == 0) {
			CountryData tmpCountry = new CountryData();
			tmpCountry.name = "United States";
			tmpCountry.id = 1;
			countriesArray.add(tmpCountry);
		} else {

			if (countryDataList.length > 1) {
				CountryData tmpCountry = new CountryData();
				tmpCountry.name = "Select Country";
				countriesArray.add(tmpCountry);
			}
			for (int i = 0; i < countryDataList.length; i++) {
				countriesArray.add(countryDataList[i]);
			}
		}
	}

	public ArrayList<String> getCountriesName() {
		ArrayList<String> retVal = new ArrayList<String>();
		if (countriesArray != null) {
			for (int i = 0; i < countriesArray.size(); i++) {
				retVal.add(countriesArray.get(i).name);
			}
			return retVal;
		}
		return retVal;
	}

	/**
	 * Returns the id of the first entry whose name matches, or 0 when none matches. The list must
	 * already exist, from setCountriesArray or getCountriesArray.
	 */
	public int getCountryId(String country) {
		int id = 0;
		CountryData c;
		for (int i = 0; i < countriesArray.size(); i++) {
			c = countriesArray.get(i);
			if (c.name.equals(country)) {
				id = c.id;
				break;
			}
		}
		return id;
	}

	/**
	 * Entries are kept per class name, so every instance of one class shares a slot. A null
	 * source, key or value is ignored, and a repeated key replaces the old value.
	 */
	public static void putDataByObjectsKey(Object source, String key, Object value) {
		if (source != null && key != null && value != null) {
			if (dataForObjects == null)
				dataForObjects = new HashMap<String, HashMap<String, Object>>();

			String objectName = source.getClass().getName();
			HashMap<String, Object> objectMap = dataForObjects.get(objectName);
			if (objectMap == null) {
				objectMap = new HashMap<String, Object>();
				dataForObjects.put(objectName, objectMap);
			}
			if (objectMap.containsKey(key))
				objectMap.remove(key);
			objectMap.put(key, value);
		}
	}

	/**
	 * Removes the value while returning it, so a second pop with the same key gives null.
	 */
	public static Object popDataByObjectsKey(Object source, String key) {
		if (dataForObjects != null && source != null && key != null) {
			String objectName = source.getClass().getName();
			HashMap<String, Object> objectMap = dataForObjects.get(objectName);
			if (objectMap == null)
				return null;
			else {
				return objectMap.remove(key);
			}
		} else {
			return null;
		}
	}

	/**
	 * Drops every key stored for the source's class at once.
	 */
	public static void clearAllDataByObjectsKey(Object source) {
		if (dataForObjects != null && source != null) {
			dataForObjects.remove(source.getClass().getName());
		}
	}

	@Override
	public void onBitmapFactoryError(String error, BitmapFactoryBundle message) {
	}

	/**
	 * Only bundles carrying the RES_PROFILE_IMAGE extra replace the held player image and its URL,
	 * which getAccountImage later matches. All other downloads pass through without change.
	 */
	@Override
	public void onGettingBitmap(Bitmap image, BitmapFactoryBundle message) {

		try {
			Object tmpExtra = message.getExtra(RES_PROFILE_IMAGE);
			if (tmpExtra != null) {
				lastplayerurl = message.getURL();
				playerImage = image;
			}

		} catch (Exception e) {
			MyLog.printException(this, e, "httpDataReceiver() Problem setting image:" + message.getDataId());
		}
	}

}
