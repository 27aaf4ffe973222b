/*
 * Acts as the client side of a line-based key/value protocol for a game app. It builds
 * StringProtocol requests, sends them through a StringProtocolConnector, parses the replies on its
 * own response thread into DataObjects and hands them to a single subscribed IProtocolListener. A
 * second thread, running run(), enforces request timeouts, sends keep-alive pings and drops idle
 * sessions. An InitProcess opens the connection, fetches game settings and goods, and logs in from
 * stored details. The pieces share lastRequest, expectedTable, protocolProblemPosted and
 * initAPIProcess, and init must be called after construction so the connector address and Facebook
 * session exist before anything is sent.
 */
package com.telletia.infra.protocol;

import static com.telletia.infra.utils.MyLog.printException;
import static com.telletia.infra.utils.MyLog.printLog;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.telletia.infra.application.BaseApplication;
import com.telletia.infra.application.IAppSettings;
import com.telletia.infra.conn.IStringProtocolListener;
import com.telletia.infra.conn.StringProtocol;
import com.telletia.infra.conn.StringProtocolBundle;
import com.telletia.infra.conn.StringProtocolConnector;
import com.telletia.infra.facebook.ActivityRequestListener;
import com.telletia.infra.facebook.FBConnect;
import com.telletia.infra.facebook.SessionEvents;
import com.telletia.infra.inapp.BillingService;
import com.telletia.infra.inapp.DragonInAppHandler;
import com.telletia.infra.inapp.ResponseHandler;
import com.telletia.infra.protocol.EnumWrapperGen.DataTypes;
import com.telletia.infra.protocol.dataobjects.AccountBalanceUpdateData;
import com.telletia.infra.protocol.dataobjects.AccountInfoData;
import com.telletia.infra.protocol.dataobjects.AvatarData;
import com.telletia.infra.protocol.dataobjects.BilltoMobileSetCheckoutData;
import com.telletia.infra.protocol.dataobjects.ButtonGenData;
import com.telletia.infra.protocol.dataobjects.ConversationData;
import com.telletia.infra.protocol.dataobjects.ConversationMessageData;
import com.telletia.infra.protocol.dataobjects.ConversationMessagesObjectList;
import com.telletia.infra.protocol.dataobjects.ConversationsObjectList;
import com.telletia.infra.protocol.dataobjects.CountryData;
import com.telletia.infra.protocol.dataobjects.DataObject;
import com.telletia.infra.protocol.dataobjects.DataObjectList;
import com.telletia.infra.protocol.dataobjects.DeleteConversationData;
import com.telletia.infra.protocol.dataobjects.DownloadGameData;
import com.telletia.infra.protocol.dataobjects.GameSettingsGenData;
import com.telletia.infra.protocol.dataobjects.GoodsCategoryData;
import com.telletia.infra.protocol.dataobjects.GoogleInAppVerifyData;
import com.telletia.infra.protocol.dataobjects.InAppInternalPaymentData;
import com.telletia.infra.protocol.dataobjects.InitData;
import com.telletia.infra.protocol.dataobjects.InternalInfoData;
import com.telletia.infra.protocol.dataobjects.LanguageData;
import com.telletia.infra.protocol.dataobjects.LanguageTranslationData;
import com.telletia.infra.protocol.dataobjects.MoveToMainMenu;
import com.telletia.infra.protocol.dataobjects.PayPalSetEcData;
import com.telletia.infra.protocol.dataobjects.PaymentMethodGenData;
import com.telletia.infra.protocol.dataobjects.ProcessOptionData;
import com.telletia.infra.protocol.dataobjects.ServerErrorGenData;
import com.telletia.infra.protocol.dataobjects.ServerInfoData;
import com.telletia.infra.protocol.dataobjects.ServerNotifyData;
import com.telletia.infra.protocol.dataobjects.ServerPopupGenData;
import com.telletia.infra.protocol.dataobjects.ServerSavedData;
import com.telletia.infra.utils.AppGenUtils;
import com.telletia.infra.utils.DataStoredGenManager;
import com.telletia.infra.utils.MyLog;
import com.telletia.infra.utils.Protector;

import alnovio.ClientHub;
import alnovio.DownloadGame;
import alnovio.ProtocolMessage;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Subclasses supply the game-specific parsing of game settings, popups and server errors, and the
 * init(Context) entry point; everything else, including dispatch of infrastructure message types,
 * is handled here.
 */
public abstract class ApplicationGenAPI implements IStringProtocolListener, Runnable, IProtocolListenerable
{
	public static final String EMPTY_GUID = "00000000-0000-0000-0000-000000000000";
	/**
	 * getInAppBillingSupport returns one of these three codes: supported, supported but the market
	 * handler reports it needs an update, or not supported.
	 */
	public static final int IN_APP_BILLING_NOT_SUPORTED = 0;
	public static final int IN_APP_BILLING_SUPPORTED = 1;
	public static final int IN_APP_BILLING_SUPPORTED_NEED_UPDATE = 2;

	/**
	 * Ten minutes in milliseconds; the pinger posts a disconnect problem once no send with
	 * resetIdleTime set has happened for this long while a session exists.
	 */
	public static final int CLOSE_CONNECTION_TIME = 600000;

	public static final String SOURCE_KEY_LOGIN = "LoginSource";
	public static final String SOURCE_KEY_NEED_TO_CLAIM = "SourceNeedToClaim";

	public static final int IMAGE_TYPE_AVATAR = 0;
	public static final int IMAGE_TYPE_FACEBOOK = 1;

	public static final int LOGIN_METHOD_NONE = -1;
	public static final int LOGIN_METHOD_REGULAR = 0;
	public static final int LOGIN_METHOD_FACEBOOK = 1;
	public static final int LOGIN_METHOD_ASSOCIATE = 2;
	public static final int LOGIN_METHOD_CHANGE_LOGIN_NAME = 3;

	public static final int LOGIN_SOURCE_APPLICATION = 0;
	public static final int LOGIN_SOURCE_WIDGET = 1;
	public static final int LOGIN_SOURCE_INBOX_NOTIFICATION = 2;
	public static final int LOGIN_SOURCE_SERVER_NOTIFICATION = 3;

	public static final int LOGIN_SOURCE_DEFAULT = -1;

	public static final int REGISTER_METHOD_REGULAR = 0;
	public static final int REGISTER_METHOD_FACEBOOK = 1;

	/**
	 * Sentinel for protocolProblemPosted; any other value is the error code of the last posted
	 * problem, and while it is set sendBundleMessage refuses to send.
	 */
	protected static final int NO_PROBLEM_POST = Integer.MIN_VALUE;
	/**
	 * Sentinel for startRequestTime and lastMessageSendTime; with startRequestTime at this value
	 * the pinger skips the request-timeout check.
	 */
	private static final int NO_TIME = Integer.MIN_VALUE;

	public static final String IGNORE_ADDRESS = "Ignore Address";

	// key shared with the server for the encrypted login fields
	private static final String PROTECTOR_KEY = "PROTECTOR_KEY_PLACEHOLDER";

	/**
	 * Static, so it outlives a single instance; the constructor clears it and
	 * listenerDataObjectReciver caps it at 100 entries by dropping the oldest.
	 */
	private static Vector<DataObject> listenerDataQueue = new Vector<DataObject>();
	private static Object listenerSyncObj = new Object();
	/**
	 * A synchronous request shown with progress fails after 15 seconds: the pinger compares now
	 * with startRequestTime plus this value.
	 */
	public static int MAX_REQUEST_TIME = 15000;
	/**
	 * Shared limit for consecutive init attempts in executeInit and for send retries of
	 * lastRequest in the server-error handling.
	 */
	private static final int MAX_ATTEMPTS = 3;

	/**
	 * Three minutes; a ping is sent when nextPingTime passes, and any send with resetPinger set
	 * pushes nextPingTime forward by this amount.
	 */
	private static final int PINGING_DELAY = 180000;

	protected String origServerAddress;
	private volatile IProtocolListener protocolListener;
	protected int origPort;
	protected String origIPAddress;

	protected StringProtocolConnector connector;

	protected DataStoredGenManager db;

	/**
	 * Maps both "~Type" values of incoming messages and list names used in GetList requests to
	 * their wrappers; a key missing here makes getEnumWrapper return null, which parseMessage
	 * turns into a ProtocolException.
	 */
	private static final HashMap<String, EnumWrapperGen> DataTypesHash = new HashMap<String, EnumWrapperGen>();
	static
	{
		DataTypesHash.put("InternalInfoData", new EnumWrapperGen(DataTypes.INTERNAL_INFO_DATA));
		DataTypesHash.put("InitData", new EnumWrapperGen(DataTypes.INIT));
		DataTypesHash.put("ServerPopup", new EnumWrapperGen(DataTypes.SERVER_POPUP));
		DataTypesHash.put("ServerError", new EnumWrapperGen(DataTypes.SERVER_ERROR));
		DataTypesHash.put("ServerSavedData", new EnumWrapperGen(DataTypes.SERVER_SAVED_DATA));
		DataTypesHash.put("LoginInfo", new EnumWrapperGen(DataTypes.LOGIN_INFO));
		DataTypesHash.put("EndProcess", new EnumWrapperGen(DataTypes.END_PROCESS));
		DataTypesHash.put("Pong", new EnumWrapperGen(DataTypes.PONG));
		DataTypesHash.put("ServerNotify", new EnumWrapperGen(DataTypes.SERVER_NOTIFY));
		DataTypesHash.put("ServerId", new EnumWrapperGen(DataTypes.SERVER_ID));
		DataTypesHash.put("FbApiConnect", new EnumWrapperGen(DataTypes.FB_API_CONNECT));
		DataTypesHash.put("InternalMoveMainMenu", new EnumWrapperGen(DataTypes.INTERNAL_MOVE_MAIN_MENU));
		DataTypesHash.put("List", new EnumWrapperGen(DataTypes.LIST));
		DataTypesHash.put("Languages", new EnumWrapperGen(DataTypes.LIST_LANGUAGES));
		DataTypesHash.put("Countries", new EnumWrapperGen(DataTypes.LIST_COUNTRIES));
		DataTypesHash.put("PaymentMethods", new EnumWrapperGen(DataTypes.LIST_PAYMENT_METHODS));
		DataTypesHash.put("Avatars", new EnumWrapperGen(DataTypes.LIST_AVATARS));
		DataTypesHash.put("ProcessOptions", new EnumWrapperGen(DataTypes.LIST_PROCESS_OPTIONS));
		DataTypesHash.put("VirtualGoods", new EnumWrapperGen(DataTypes.LIST_VIRTUAL_GOODS));
		DataTypesHash.put("GameDownloads", new EnumWrapperGen(DataTypes.LIST_GAME_DOWNLOADS));
		DataTypesHash.put("Servers", new EnumWrapperGen(DataTypes.LIST_SERVERS));
		DataTypesHash.put("Conversations", new EnumWrapperGen(DataTypes.LIST_CONVERSATIONS));
		DataTypesHash.put("ConversationMessages", new EnumWrapperGen(DataTypes.LIST_CONVERSATION_MESSAGES));
		DataTypesHash.put("AccountInfo", new EnumWrapperGen(DataTypes.ACCOUNT_INFO));
		DataTypesHash.put("AccountBalanceUpdate", new EnumWrapperGen(DataTypes.ACCOUNT_BALANCE_UPDATE));
		DataTypesHash.put("GameSettings", new EnumWrapperGen(DataTypes.GAME_SETTINGS));
		DataTypesHash.put("LanguageTranslation", new EnumWrapperGen(DataTypes.LANDGUAGE_TRANSLATION));
		DataTypesHash.put("Avatar", new EnumWrapperGen(DataTypes.AVATAR));
		DataTypesHash.put("Country", new EnumWrapperGen(DataTypes.COUNTRY));
		DataTypesHash.put("Button", new EnumWrapperGen(DataTypes.BUTTON));
		DataTypesHash.put("SupportedLanguages", new EnumWrapperGen(DataTypes.SUPPORTED_LANGUAGES));
		DataTypesHash.put("MailMessage", new EnumWrapperGen(DataTypes.MAIL_MESSAGE));
		DataTypesHash.put("EmailSent", new EnumWrapperGen(DataTypes.EMAIL_SENT));
		DataTypesHash.put("NewConversationMessage", new EnumWrapperGen(DataTypes.NEW_CONVERSATION_MESSAGE));
		DataTypesHash.put("DeleteConversation", new EnumWrapperGen(DataTypes.DELETE_CONVERSATION));
		DataTypesHash.put("PayPalSetExpressCheckout", new EnumWrapperGen(DataTypes.SET_EXPRESS_CHECKOUT));
		DataTypesHash.put("DoInAppGoogleBilling", new EnumWrapperGen(DataTypes.GOOGLE_VERIFIED_TRANSACTION));
		DataTypesHash.put("InternalInAppMsg", new EnumWrapperGen(DataTypes.INAPP_INTERNAL_PAYMENT_MSG));
		DataTypesHash.put("BilltoMobileSetCheckout", new EnumWrapperGen(DataTypes.BILL_TO_MOBILE));

	}

	private ServerNotifyProcess serverNotifyProcess;
	/**
	 * Count of pending server notifications taken from "ServerNotify.~Count"; while above zero the
	 * init and notify processes leave the connector out of mode 1.
	 */
	private int serverNotifyCount;

	protected static final String KEY_SAVED_SERVER_ADDRESS = "Server Adress";

	/**
	 * The queues and responseSyncObj are created before the connector and both threads, because
	 * the response thread waits on responseSyncObj at once and the connector may deliver responses
	 * through stringProtocolResponse.
	 */
	public ApplicationGenAPI(DataStoredGenManager dbGen, String gameId)
	{
		printLog(this, "ApplicationAPI()");
		this.db = dbGen;
		this.gameId = gameId;

		// Clearing the static queue keeps data left by an earlier instance from reaching this
		// instance's listener.
		listenerDataQueue.clear();

		responseQueue = new Vector<StringProtocolBundle>();
		expectedTable = new Hashtable<String, StringProtocolBundle>();
		responseSyncObj = new Object();

		connector = new StringProtocolConnector(this);
		initAttempts = 0;
		protocolProblemPosted = NO_PROBLEM_POST;

		isActivateProtocolData = true;

		// Both thread loops check running, so it is set before they start; onDispose clears it to
		// end them.
		running = true;
		onDisposing = false;
		connectorResponseThread = new ConnectorResponseThread();
		connectorResponseThread.start();
		pinger = new Thread(this);
		pinger.start();
	}

	/**
	 * The original address, IP and port are kept because changeConnectorAddressAndPort falls back
	 * to them whenever it is given a null address or a non-positive port.
	 */
	public void init(Context ctx, String serverAddress, String defaultIPAddress, int serverPort, String facebookAppId,
			boolean restoreLastConnection)
	{
		origServerAddress = serverAddress;
		origPort = serverPort;
		origIPAddress = defaultIPAddress;

		String address = serverAddress;
		int port = serverPort;

		if (restoreLastConnection)
		{
			// The saved value is deleted as soon as it is read, so a saved connection is restored
			// at most once.
			String savedConnectionData = db.getStringValue(KEY_SAVED_SERVER_ADDRESS);
			db.delete(KEY_SAVED_SERVER_ADDRESS);
			if (savedConnectionData != null)
			{

				// The saved value has the form "millis|address|port" written by
				// saveConnectionData; it is used only within five minutes, so one saved at T is
				// restored at T+200000 ms but ignored at T+400000 ms, leaving the original
				// address.
				String[] savedFields = savedConnectionData.split("\\|");
				if (System.currentTimeMillis() < (Long.parseLong(savedFields[0]) + 5 * 60 * 1000))
				{
					address = savedFields[1];
					port = Integer.parseInt(savedFields[2]);
					MyLog.printLog(this, "savedConnectionData is relevant for the last 5 min", "address = ", address, "port = ", port);
				}
			}
		}

		// On the first call the connector has no settings yet, so the address and port are always
		// applied and saved again here.
		changeConnectorAddressAndPort(address, port, null);

		mFbConnect = new FBConnect(new Facebook(facebookAppId));

		// The auth listener wakes a waiting InitProcess when Facebook login finishes, and the
		// logout listener turns a Facebook logout into a protocol problem; onDispose removes both.
		loginRequestListener = new LoginRequestListener();
		mFbConnect.sessionEvents.addAuthListener(loginRequestListener);

		logoutRequestListener = new LogoutRequestListener();
		mFbConnect.sessionEvents.addLogoutListener(logoutRequestListener);

		mFbConnect.restore(ctx);
	}

	public DataStoredGenManager getDb()
	{
		return db;
	}

	/**
	 * Shorthand for requests that need a session: the bundle is queued and resets both the idle
	 * timer and the next ping time.
	 */
	protected boolean sendMessage(StringProtocol message, Enum expectedResponse, boolean isSynchronic)
	{
		StringProtocolBundle bundle = createStringProtocolBundle(message, isSynchronic, expectedResponse, true);
		return sendBundleMessage(bundle, true, true, true);

	}

	/**
	 * Refuses any send while a protocol problem is posted and returns false; callers clear
	 * protocolProblemPosted first when they mean to recover, as login, register and resendLast do.
	 */
	protected boolean sendBundleMessage(StringProtocolBundle message, boolean resetIdleTime, boolean sendByQueue, boolean resetPinger)
	{
		boolean sent = true;
		if (protocolProblemPosted != NO_PROBLEM_POST)
		{
			printLog(this, "sendMessage() a message being send during a connProblemPosted = " + protocolProblemPosted);
			sent = false;
		}
		else
		{
			final long now = System.currentTimeMillis();
			if (resetPinger)
			{
				resetPingingTime(now);
			}

			if (resetIdleTime)
			{
				lastMessageSendTime = now;
			}
			printLog(this, "try to sendMessage() msg = ", message.getMessageType(), "sendByQueue = ", sendByQueue);
			// Only bundles that wait for a typed reply replace lastRequest, which the timeout
			// check, resendLast, listenerStopRequest and both processes then read.
			if (message.getExpectedResponse() != null)
			{
				printLog(this, "sendMessage [new expectedResponse = " + message.getExpectedResponse() + "] replace ["
						+ ((lastRequest != null) ? lastRequest.getExpectedResponse() : lastRequest) + "]");

				lastRequest = message;
			}

			sent = sendBundleMessage(message, sendByQueue);
		}
		return sent;
	}

	/**
	 * In offline mode the request never reaches the connector; a canned reply is pushed through
	 * stringProtocolResponse instead, and any running InitProcess is woken with FLAG_ANY_DATA so
	 * its first wait ends.
	 */
	protected boolean sendBundleMessage(StringProtocolBundle msg, boolean sendByQueue)
	{
		boolean sent = true;

		if (IAppSettings.OFFLINE_MODE)
		{
			printLog(this, "SEND USING OFFLINE_MODE");
			if (initAPIProcess != null)
			{
				if (initAPIProcess != null)
				{
					initAPIProcess.wakeUp(InitProcess.FLAG_ANY_DATA);
				}
			}
			// List requests are recognised by their "~Name" field, so "GetList" with name
			// "Servers" gets the canned server list while other types are matched by "~Type".
			String listName = getListType(msg.getMessage());
			if (listName != null)
			{
				sendOfflineListMessages(listName);
			}
			else
			{
				sendOfflineMessages(msg.getMessageType());
			}

		}
		else
		{
			if (sendByQueue)
			{
				// With no connection, no running init and no forced close, the message is queued
				// first and an init with login code 1 is started, so the queued message goes out
				// once the connection opens; forcedConnectorClosed set by closeConnector blocks
				// this automatic reopen until InitProcess clears it.
				if (!connector.isConnection() && initAPIProcess == null && forcedConnectorClosed == false)
				{
					printLog(this, "sendMessage() reqieres to open a connection", msg.getMessage());
					connector.sendQueue(msg);
					executeInit(1, false);
				}
				else if (changedConnectorSettings != null && initAPIProcess == null)
				{
					// this case if after receiving redirect
					printLog(this, "sendMessage() reqieres to redirect a connection", msg.getMessage());
					// After a redirect the message is not queued here; its retry count is raised
					// and a reconnect started, and InitProcess later resends lastRequest because
					// its retry count is above zero.
					msg.updateSendRetries();
					reConnect(false);
				}
				else
				{
					connector.sendQueue(msg);
				}
				sent = true;
			}
			else
			{
				// A direct send counts as sent only when the connector returns 0, whereas every
				// queued send reports true.
				sent = (connector.send(msg) == 0);
			}
		}
		return sent;
	}

	public void resendLast()
	{
		// Clearing the problem flag first allows the resend; the two-argument send is used, so
		// neither the idle timer nor the ping time is reset, and nothing is sent unless
		// lastRequest has been retried at least once.
		protocolProblemPosted = NO_PROBLEM_POST;
		if (lastRequest != null && lastRequest.getSendRetries() > 0)
		{
			listenerStartRequest(lastRequest.isSynchronic());
			sendBundleMessage(lastRequest, true);
		}
	}

	private void setSession(StringProtocol st) throws Exception
	{
		// checkMessageTime runs before the new server delta is stored, so the timing check still
		// uses the delta from the previous session, and the literal "LoginInfoThreshold" is
		// reported as the returned message text.
		connector.sessionId = st.getKeyString("SessionId", true);
		checkMessageTime(st, "LoginInfoThreshold");
		db.setServerDeltaTime(st.getKeyLong("UtcServerTime", true));
		db.setGameServerDisplayName(st.getKeyString("GameServerDisplayName", false));
		printLog(this, "we got sessionId = " + (connector.sessionId != null ? "[hidden]" : null));
	}

	/**
	 * Every bundle gets a unique MUId built from the send time and a running counter, for example
	 * "1313593388000_7"; the server echoes it, listenerStopRequest finds the bundle in
	 * expectedTable by it, and checkMessageTime reads the time prefix back.
	 */
	private StringProtocolBundle createStringProtocolBundle(StringProtocol st, boolean isSynchronic, Enum expectedResponse, boolean mustSession)
	{
		messageId++;

		// GameId rides on each message only while there is no session; once a session id exists
		// the server is not sent it again except in login and register.
		if (connector.sessionId == null)
		{
			st.put("GameId", gameId);
		}

		String messageKey = System.currentTimeMillis() + "_" + Integer.toString(messageId);
		st.put("MUId", messageKey);
		StringProtocolBundle spb = new StringProtocolBundle(0);
		spb.setMessage(st.toString());
		spb.setMessageType(st.get("~Type"));
		spb.setSendTime(System.currentTimeMillis());
		spb.setSynchronic(isSynchronic);
		spb.setExpectedResponse(expectedResponse);
		spb.setMustSession(mustSession);
		// Only bundles that wait for a typed reply are kept in expectedTable; closeConnector and
		// resetLogin clear it.
		if (expectedResponse != null)
		{
			expectedTable.put(messageKey, spb);
		}
		return spb;
	}

	/**
	 * Returns true only when the stored login was via Facebook and logoutFb asked for a Facebook
	 * logout too; the session, pending expectations and stored login details are dropped in every
	 * case.
	 */
	public boolean resetLogin(boolean logoutFb)
	{
		boolean isFacebookLogout = false;
		resetSession();
		lastRequest = null;
		expectedTable.clear();

		if (db.getLoginDetailes().getLoginMethod() == LOGIN_METHOD_FACEBOOK && logoutFb)
		{
			mFbConnect.logout(db.getContext());
			isFacebookLogout = true;
		}
		db.deleteLoginDetailes();
		wasLoginInfo = false;
		return isFacebookLogout;
	}

	public void startAPI(int loginCode)
	{
		protocolProblemPosted = NO_PROBLEM_POST;

		// When a redirect is pending, its server message is shown as the progress text instead of
		// the default.
		listenerStartRequest(true, changedConnectorSettings != null ? changedConnectorSettings.serverConnectionMessage : null);
		executeInit(loginCode, true);
	}

	/**
	 * Synchronized so at most one InitProcess runs; InitProcess.run raises initAttempts and
	 * success resets it, so with MAX_ATTEMPTS 3 the call after four unfinished inits posts a
	 * connection problem instead of starting a fifth.
	 */
	protected synchronized void executeInit(int loginCode, boolean isProcess)
	{
		printLog(this, "executeInit()  initAPIProcess = "+initAPIProcess);
		if (initAPIProcess == null)
		{
			if (initAttempts > MAX_ATTEMPTS)
			{
				postProtocolProblem(db.getTranslation("CONNECTION_PROBLEM_TEXT"), 0, true, new Exception(initAttempts
						+ " > MAX_ATTEMPTS "), false, true);
			}
			else
			{
				initAPIProcess = new InitProcess(loginCode, isProcess);
				initAPIProcess.start();

			}
		}
	}

	/**
	 * Sent directly rather than queued and with no expected reply, since InitProcess itself waits
	 * for FLAG_INIT_GAME_SETTINGS; mustSession is false because this runs before login.
	 */
	private boolean getGameSetting()
	{
		StringProtocol st = new StringProtocol();
		st.put("~Type", "GetGameSettings");
		st.put("Device", Build.DEVICE);
		st.put("Screen", db.getDeviceScreenProperty());
		st.put("ClientVersion", Float.toString(db.getVersionName()));
		st.put("ClientName", db.getClientName());
		if (db.getCultureId() >= 0)
		{
			st.put("CultureId", Integer.toString(db.getCultureId()));
		}
		StringProtocolBundle bundle = createStringProtocolBundle(st, false, null, false);

		return sendBundleMessage(bundle, true, false, true);
	}

	public String getSessionId()
	{
		return connector.sessionId;
	}

	/**
	 * Name and password are encrypted with the shared key; if encryption throws, both go in plain
	 * text and IsSecured is omitted, so the flag appears only when both values were encrypted.
	 */
	public boolean login(String loginName, String password, int loginCode, boolean initLogin)
	{

		StringProtocol st = new StringProtocol();
		String tName;
		String tPass;
		boolean isSecured = false;
		try
		{
			tName = Protector.encrypt(loginName, PROTECTOR_KEY);
			tPass = Protector.encrypt(password, PROTECTOR_KEY);
			isSecured = true;
		}
		catch (Exception e)
		{
			printException(this, e);
			tName = loginName;
			tPass = password;
		}
		st.put("LoginName", tName.trim());
		st.put("Password", tPass);
		if (isSecured)
		{
			st.put("IsSecured", "True");
		}
		return login(st, loginCode, initLogin, LOGIN_METHOD_REGULAR);
	}

	/**
	 * A login needs a token, a trusted key built from "uid|accountId", or both; if neither is
	 * added the method returns false without sending, which InitProcess treats as a failed trusted
	 * login.
	 */
	public boolean loginFB(String facebookToken, String facebookUID, String accountId, int loginCode, boolean initLogin)
	{
		StringProtocol st = new StringProtocol();
		if (facebookToken != null)
		{
			st.put("FacebookToken", facebookToken);
			db.updateLastFBLogin();
		}
		if (facebookUID != null && accountId != null)
		{
			String trustedKey;
			try
			{
				trustedKey = Protector.encrypt(facebookUID + "|" + accountId, PROTECTOR_KEY);
				st.put("FacebookTrustedKey", trustedKey);
			}
			catch (Exception e)
			{
				printException(this, e);
			}
		}
		if (st.isEmpty())
		{
			return false;
		}
		return login(st, loginCode, initLogin, LOGIN_METHOD_FACEBOOK);
	}

	public boolean loginAssociate(String facebookToken, String loginName, String password, int loginCode, boolean initLogin)
	{
		StringProtocol st = new StringProtocol();
		st.put("FacebookToken", facebookToken);
		st.put("LoginName", loginName.trim());
		st.put("Password", password);

		return login(st, loginCode, initLogin, LOGIN_METHOD_ASSOCIATE);
	}

	/**
	 * Every login starts a new session and clears a posted problem; login code 3 first empties the
	 * connector queue and is then sent as code 0.
	 */
	protected boolean login(StringProtocol st, int loginCode, boolean initLogin, int loginMethod)
	{
		resetSession();
		protocolProblemPosted = NO_PROBLEM_POST;

		if (loginCode == 3)
		{
			connector.dequeueAllMessages();
			loginCode = 0;

		}

		st.put("~Type", "Login");
		st.put("LoginMethod", Integer.toString(loginMethod));
		if (db.getCultureId() >= 0)
		{
			st.put("CultureId", Integer.toString(db.getCultureId()));
		}
		st.put("GameId", gameId);
		st.put("ClientVersion", Float.toString(db.getVersionName()));
		st.put("ClientName", db.getClientName());
		st.put("LoginCode", Integer.toString(loginCode));
		st.put("DeviceId", db.getDeviceGuid());
		addClientInfo(st);
		// The login source is filled in by checkAndSetLaunchSettings only while it still holds
		// LOGIN_SOURCE_DEFAULT; LOGIN_INFO handling sets it back to the application source.
		if (loginSourceType == LOGIN_SOURCE_DEFAULT)
		{
			checkAndSetLaunchSettings();
		}
		st.put("LoginSource", Integer.toString(loginSourceType));

		// initLogin true means the call comes from InitProcess: no progress is shown, no reply is
		// expected and the bundle is sent directly; otherwise progress starts, the connector goes
		// to mode 1, the bundle is queued and LOGIN_INFO is expected.
		if (!initLogin)
		{
			listenerStartRequest(true);
			connector.setConnectorMode(1);
		}

		StringProtocolBundle bundle = createStringProtocolBundle(st, true, !initLogin ? DataTypes.LOGIN_INFO : null, false);

		return sendBundleMessage(bundle, true, !initLogin, true);
	}

	/**
	 * Telephony values are added only when present, and the device build fields are always added;
	 * the keys use dotted prefixes the server reads as nested fields.
	 */
	private void addClientInfo(StringProtocol st)
	{
		TelephonyManager tm = db.getTelephonyManager();
		if (tm != null)
		{
			String networkCountryIso = tm.getNetworkCountryIso();
			if (networkCountryIso != null)
			{
				st.put("ClientInfo.AndroidMobile.NetworkCountryIso", networkCountryIso);
			}

			String networkOperatorName = tm.getNetworkOperatorName();
			if (networkOperatorName != null)
			{
				st.put("ClientInfo.AndroidMobile.NetworkOperatorName", networkOperatorName);
			}

		}
		st.put("ClientInfo.AndroidMobile.Brand", Build.BRAND);
		st.put("ClientInfo.AndroidMobile.Device", Build.DEVICE);
		st.put("ClientInfo.AndroidMobile.Model", Build.MODEL);
		st.put("ClientInfo.AndroidMobile.VersionRelease", Build.VERSION.RELEASE);
	}

	/**
	 * Pings are sent only with a session and never reset the idle timer, so pinging alone cannot
	 * keep an idle session from being closed after CLOSE_CONNECTION_TIME; only keep-alive pings
	 * push the next ping time.
	 */
	public void ping(boolean keepAlive)
	{
		if (connector.sessionId != null)
		{
			StringProtocol st = new StringProtocol();
			st.put("~Type", "Ping");
			st.put("KeepAlive", keepAlive ? "True" : "False");
			StringProtocolBundle bundle = createStringProtocolBundle(st, false, null, true);

			sendBundleMessage(bundle, false, true, keepAlive);
		}
	}

	public void registerFB(String facebookToken)
	{
		StringProtocol st = new StringProtocol();
		st.put("FacebookToken", facebookToken);

		register(st, REGISTER_METHOD_FACEBOOK);
		db.updateLastFBLogin();
	}

	public void register(String screenName, String password, String email, String gender)
	{
		StringProtocol st = new StringProtocol();
		st.put("~Type", "Register");
		st.put("ScreenName", screenName);
		st.put("Password", password);
		st.put("Email", email.trim());
		st.put("Gender", gender);

		register(st, REGISTER_METHOD_REGULAR);
	}

	/**
	 * Like login, registration drops the current session and clears a posted problem before
	 * sending, and it waits for LOGIN_INFO just as a login does.
	 */
	private void register(StringProtocol st, int registerMethod)
	{
		resetSession();
		protocolProblemPosted = NO_PROBLEM_POST;
		listenerStartRequest(true);
		st.put("~Type", "Register");
		st.put("RegisterMethod", Integer.toString(registerMethod));
		if (db.getCultureId() >= 0)
		{
			st.put("CultureId", Integer.toString(db.getCultureId()));
		}
		st.put("GameId", gameId);
		st.put("ClientVersion", Float.toString(db.getVersionName()));
		st.put("ClientName", db.getClientName());
		st.put("DeviceId", db.getDeviceGuid());
		addClientInfo(st);

		StringProtocolBundle bundle = createStringProtocolBundle(st, true, DataTypes.LOGIN_INFO, false);
		sendBundleMessage(bundle, true, true, true);

	}

	public void getAccountInfo(boolean isSynchronic)
	{
		listenerStartRequest(isSynchronic);
		StringProtocol st = new StringProtocol();
		st.put("~Type", "GetAccountInfo");

		sendMessage(st, DataTypes.ACCOUNT_INFO, isSynchronic);
	}

	public boolean getList(String name, int startIndex, int count, int listCode, boolean isSynchronic, boolean mustSession)
	{
		return getList(new StringProtocol(), name, startIndex, count, listCode, isSynchronic, true, mustSession, true);
	}

	/**
	 * Negative startIndex and listCode and a count of zero or less are left out of the request;
	 * when isExpected is true, name must be a key of DataTypesHash because its wrapper supplies
	 * the expected reply type.
	 */
	protected boolean getList(StringProtocol st, String name, int startIndex, int count, int listCode, boolean isSynchronic, boolean isExpected, boolean mustSession,
			boolean sendByQueue)
	{
		listenerStartRequest(isSynchronic);
		st.put("~Type", "GetList");
		st.put("~Name", name);
		if (startIndex >= 0)
		{
			st.put("StartIndex", Integer.toString(startIndex));
		}
		if (count > 0)
		{
			st.put("Count", Integer.toString(count));
		}
		if (listCode >= 0)
		{
			st.put("ListCode", Integer.toString(listCode));
		}
		StringProtocolBundle bundle = createStringProtocolBundle(st, isSynchronic, isExpected ? getEnumWrapper(name).getEnum() : null, mustSession);

		return sendBundleMessage(bundle, true, sendByQueue, true);
	}

	public void getTranslation(int id)
	{
		listenerStartRequest(true);
		StringProtocol st = new StringProtocol();
		st.put("~Type", "GetTranslation");
		st.put("LangId", Integer.toString(id));

		StringProtocolBundle bundle = createStringProtocolBundle(st, true, DataTypes.LANDGUAGE_TRANSLATION, false);
		sendBundleMessage(bundle, true, true, true);
	}

	public void getPaymentMethods(int currency, int method, String countryIso2)
	{
		listenerStartRequest(true);
		StringProtocol st = new StringProtocol();
		st.put("~Type", "GetPaymentMethods");
		st.put("Currency", Integer.toString(currency));
		if (method >= 0)
		{
			st.put("Method", Integer.toString(method));
		}
		if (countryIso2 != null)
		{
			st.put("CountryIso2", countryIso2);
		}

		TelephonyManager tm = db.getTelephonyManager();
		if (tm != null)
		{
			String networkOperatorName = tm.getNetworkOperatorName();
			if (networkOperatorName != null && networkOperatorName.trim().length() > 0)
			{
				st.put("MobileOperator", networkOperatorName);
			}
		}

		st.put("ClientVersion", Float.toString(db.getVersionName()));

		sendMessage(st, DataTypes.LIST_PAYMENT_METHODS, true);
	}

	/**
	 * The purchase details are serialized into one string and sent as the Message of a
	 * ServerNotify request rather than as their own message type.
	 */
	public void PurchaseRequest(int paymentMethod, int currencyId, float amount, String transactionId)
	{
		StringProtocol stMessage = new StringProtocol();
		stMessage.put("Code", "2");
		stMessage.put("PaymentMethod", Integer.toString(paymentMethod));
		stMessage.put("Currency", Integer.toString(currencyId));
		stMessage.put("Amount", Float.toString(amount));
		if (transactionId != null)
		{
			stMessage.put("TransactionId", transactionId);
		}
		stMessage.put("Source", db.getClientName());

		serverNotify(stMessage.toString());
	}

	public void setPlayerFBAvatar(String facebookToken)
	{
		StringProtocol st = new StringProtocol();
		st.put("FacebookToken", facebookToken);

		setPlayerAvatar(st, IMAGE_TYPE_FACEBOOK);
		db.updateLastFBLogin();
	}

	public void setPlayerAvatar(int avatarId)
	{
		StringProtocol st = new StringProtocol();
		st.put("AvatarId", Integer.toString(avatarId));

		setPlayerAvatar(st, IMAGE_TYPE_AVATAR);
	}

	private void setPlayerAvatar(StringProtocol st, int imageType)
	{
		listenerStartRequest(true);

		st.put("~Type", "SetPlayerAvatar");
		st.put("ImageType", Integer.toString(imageType));
		sendMessage(st, DataTypes.ACCOUNT_INFO, true);
	}

	public void changePassword(String newPassword)
	{
		listenerStartRequest(true);
		StringProtocol st = new StringProtocol();
		st.put("~Type", "ChangePassword");
		st.put("Password", newPassword);

		sendMessage(st, DataTypes.ACCOUNT_INFO, true);
	}

	public void changeScreenName(String newScreenName)
	{
		listenerStartRequest(true);
		StringProtocol st = new StringProtocol();
		st.put("~Type", "ChangeScreenName");
		st.put("ScreenName", newScreenName);

		sendMessage(st, DataTypes.ACCOUNT_INFO, true);
	}

	/**
	 * The message is stored with ServerNotifyData before sending, and the reply is expected as
	 * SERVER_NOTIFY without showing progress.
	 */
	public void serverNotify(String message)
	{
		StringProtocol st = new StringProtocol();
		st.put("~Type", "ServerNotify");
		st.put("Message", message);
		ServerNotifyData.setLastCallBackMsg(message);

		StringProtocolBundle bundle = createStringProtocolBundle(st, false, DataTypes.SERVER_NOTIFY, true);
		sendBundleMessage(bundle, true, true, true);
	}

	public void deleteClientMessage(String buddyId)
	{
		listenerStartRequest(true);
		StringProtocol st = new StringProtocol();
		st.put("~Type", "DeleteConversation");
		st.put("BuddyId", buddyId);
		sendMessage(st, DataTypes.DELETE_CONVERSATION, false);
	}

	public void markConversationStatus(String buddyId, boolean status)
	{
		listenerStartRequest(false);
		StringProtocol st = new StringProtocol();
		st.put("~Type", "MarkConversationStatus");
		st.put("BuddyId", buddyId);
		st.put("Status", Boolean.toString(status));

		sendMessage(st, null, false);
	}

	/**
	 * Clears a posted problem so recovery can be asked for after a failed login, and needs no
	 * session because the user cannot log in.
	 */
	public void passwordRecovery(String email)
	{
		listenerStartRequest(false);
		protocolProblemPosted = NO_PROBLEM_POST;
		StringProtocol st = new StringProtocol();
		st.put("~Type", "PasswordRecovery");
		st.put("Email", email.trim());

		StringProtocolBundle bundle = createStringProtocolBundle(st, false, null, false);
		sendBundleMessage(bundle, true, true, true);
	}

	public void emailValidation()
	{
		listenerStartRequest(true);

		StringProtocol st = new StringProtocol();
		st.put("~Type", "EmailValidation");

		sendMessage(st, DataTypes.EMAIL_SENT, true);
	}

	public void setClientTableData(String tableId)
	{
		StringProtocol st = new StringProtocol();
		st.put("TableId", tableId);
		// The port sent is the connector's current port; LOGIN_INFO handling later compares a
		// saved Port with the connector port to decide whether the saved table can be restored.
		st.put("Port", Integer.toString(connector.getConnectorSettings().serverPort));

		setClientData(st);
	}

	public void setClientData(StringProtocol data)
	{
		StringProtocol st = new StringProtocol();
		st.put("~Type", "SetClientData");
		if (data != null)
		{
			st.put("Data", data.toString());
		}

		sendMessage(st, null, false);
	}

	public void payPalSetExpressCheckout(int methodCode, float amount, String custom, String description)
	{
		listenerStartRequest(true);

		StringProtocol st = new StringProtocol();
		st.put("~Type", "PayPalSetExpressCheckout");
		st.put("MethodCode", Integer.toString(methodCode));
		st.put("Amount", Double.toString(amount));
		st.put("Description", description);
		st.put("Custom", custom);

		sendMessage(st, DataTypes.SET_EXPRESS_CHECKOUT, false);
	}

	public void payPalDoExpressCheckout(double amount)
	{
		listenerStartRequest(true, "Finalizing payment...");

		StringProtocol st = new StringProtocol();
		st.put("~Type", "PayPalDoExpressCheckout");
		st.put("Amount", Double.toString(amount));
		st.put("Token", PayPalSetEcData.getSavedToken());

		sendMessage(st, DataTypes.ACCOUNT_INFO, true);
	}

	public void billtoMobileSetCheckout(int currency, String simCountry, int productId, String custom, String myPhoneNumber)
	{
		listenerStartRequest(true);

		StringProtocol st = new StringProtocol();
		st.put("~Type", "BilltoMobileSetCheckout");
		st.put("Currency", Integer.toString(currency));
		if (simCountry != null)
		{
			st.put("Cuntry", simCountry);
		}
		st.put("ProductId", Integer.toString(productId));
		st.put("Custom", custom);
		if (myPhoneNumber != null)
		{
			st.put("ConsumerMDN", myPhoneNumber);
		}

		sendMessage(st, DataTypes.BILL_TO_MOBILE, true);
	}

	public void inAppVerifyTransaction(String encryptedMsg)
	{
		listenerStartRequest(true, "Finalizing payment...");

		StringProtocol st = new StringProtocol();
		st.put("~Type", "DoInAppGoogleBilling");
		st.put("Data", encryptedMsg);

		sendMessage(st, DataTypes.GOOGLE_VERIFIED_TRANSACTION, true);
	}

	/**
	 * Nothing is sent for an empty list; for two games the fields are DownloadGames.~Count=2, then
	 * DownloadGames0.GameId, DownloadGames0.Exists, DownloadGames1.GameId and
	 * DownloadGames1.Exists.
	 */
	public void downloadGamesStatus(ArrayList<DownloadGameData> checkDownloadGames)
	{
		if (!checkDownloadGames.isEmpty())
		{
			StringProtocol st = new StringProtocol();

			st.put("~Type", "DownloadGamesStatus");
			String key = "DownloadGames";

			st.put(key + "." + "~Count", Integer.toString(checkDownloadGames.size()));
			for (int i = 0; i < checkDownloadGames.size(); i++)
			{
				st.put(key + i + "." + "GameId", checkDownloadGames.get(i).gameId);
				st.put(key + i + "." + "Exists", checkDownloadGames.get(i).isExists ? "True" : "False");
			}

			sendMessage(st, null, false);
		}
	}

	public void getConversationMessages(String buddyId)
	{
		StringProtocol st = new StringProtocol();
		st.put("BuddyId", buddyId);
		
		getList(st, "ConversationMessages", -1, -1, -1, true, true, true, true);
	}

	public void getCompleteRegistrationOptions()
	{
		DataStoredGenManager.LoginDetailes ld = db.getLoginDetailes();
		// A Facebook account logged in by trusted key, or whose Facebook token is no longer valid,
		// cannot complete registration through the server; its Facebook details are reset and
		// problem code 3 is posted, which sends it back through Facebook login.
		if (ld.getLoginMethod() == LOGIN_METHOD_FACEBOOK && (loggedinFBWithTrusted || !getFBconnect().isSessionTokenValid()))
		{
			db.getLoginDetailes().resetFBdetails();
			postProtocolProblem(db.getTranslation("FB_REGISTER"), 3, false, null, true, false);
		}
		else
		{
			getList("ProcessOptions", -1, -1, -1, true, true);
		}
	}

	public void newConversationMessage(String buddyId, String messageText)
	{
		StringProtocol st = new StringProtocol();
		st.put("~Type", "NewConversationMessage");
		st.put("BuddyId", buddyId);
		st.put("MessageText", messageText);

		sendMessage(st, DataTypes.NEW_CONVERSATION_MESSAGE, true);
	}

	public void deleteConversation(String buddyId)
	{
		StringProtocol st = new StringProtocol();
		st.put("~Type", "DeleteConversation");
		st.put("BuddyId", buddyId);

		sendMessage(st, DataTypes.DELETE_CONVERSATION, true);
	}

	public void signOut()
	{
		StringProtocol st = new StringProtocol();
		st.put("~Type", "SignOut");

		StringProtocolBundle bundle = createStringProtocolBundle(st, false, null, true);
		sendBundleMessage(bundle, true, false, true);
	}

	public void addFacebook(String facebookToken)
	{
		listenerStartRequest(true);
		StringProtocol st = new StringProtocol();
		st.put("~Type", "AddFacebook");
		st.put("FacebookToken", facebookToken);

		sendMessage(st, DataTypes.LIST_PROCESS_OPTIONS, true);
		db.updateLastFBLogin();
	}

	public void checkFacebookLike(String facebookToken)
	{
		listenerStartRequest(true);
		StringProtocol st = new StringProtocol();
		st.put("~Type", "CheckFacebookLike");
		st.put("FacebookToken", facebookToken);

		sendMessage(st, DataTypes.LIST_PROCESS_OPTIONS, true);
	}

	protected EnumWrapperGen getEnumWrapper(String key)
	{
		return DataTypesHash.get(key);
	}

	/**
	 * Drains responseQueue in arrival order and parses each bundle outside the lock, so the
	 * connector thread adding responses is never blocked by parsing or listener callbacks.
	 */
	private class ConnectorResponseThread extends Thread
	{
		public ConnectorResponseThread()
		{
			super("ConnectorResponse");
			this.setUncaughtExceptionHandler(new UncaughtExceptionHandler()
			{
				@Override
				public void uncaughtException(final Thread thread, final Throwable ex)
				{
					// Nulling the field lets stringProtocolResponse notice the dead thread and
					// start a new one on the next response.
					connectorResponseThread = null;
					postErrorToServer(ex, "IMPORTANT: Uncaught Exception caused this " + thread.getName() + " to be killed");
				}
			});
		}

		@Override
		public void run()
		{
			while (running)
			{
				while (!responseQueue.isEmpty())
				{
					StringProtocolBundle spb = null;
					synchronized (responseSyncObj)
					{
						if (!responseQueue.isEmpty())
						{

							spb = responseQueue.remove(0);

						}
					}
					if (spb != null)
					{
						parseMessage(spb);
					}
				}
				// The queue is checked again under the lock before waiting, so a notifyAll sent
				// between the drain loop and the wait is not lost; onDispose notifies as well so
				// the loop sees running turn false.
				synchronized (responseSyncObj)
				{
					if (responseQueue.isEmpty())
					{
						try
						{
							responseSyncObj.wait();
						}
						catch (InterruptedException e)
						{
							printException(this, e, "problem at wait");
						}
					}
				}
			}
		}
	}

	private ConnectorResponseThread connectorResponseThread;
	private Vector<StringProtocolBundle> responseQueue;
	private Object responseSyncObj;
	private boolean isActivateProtocolData;

	private LoginRequestListener loginRequestListener;
	private LogoutRequestListener logoutRequestListener;
	private boolean forcedConnectorClosed;

	/**
	 * Entry point for connector replies and for canned offline replies; after setOnDisposing,
	 * responses are dropped until onDispose resets the flag.
	 */
	@Override
	public void stringProtocolResponse(StringProtocolBundle[] messages)
	{
		if (onDisposing == false)
		{
			if (connectorResponseThread == null)
			{
				postErrorToServer("IMPORTANT: ConnectorResponseThread is null");
				connectorResponseThread = new ConnectorResponseThread();
				connectorResponseThread.start();
			}

			for (StringProtocolBundle s : messages)
			{
				synchronized (responseSyncObj)
				{
					responseQueue.add(s);
				}
			}
			synchronized (responseSyncObj)
			{
				responseSyncObj.notifyAll();
			}

		}
	}

	private boolean parserProblemPosted;
	private String gameId;
	private String tavorServerId;

	/**
	 * Bundle type 0 carries a server message and type 1 internal connector information; tList is
	 * reused across calls and is touched only here, on the response thread.
	 */
	protected void parseMessage(StringProtocolBundle spb)
	{
		printLog(this, "parseMessage StringProtocolBundle.getType()=[" + spb.getType() + "]" + "  getMessage()=[" + spb.getMessage() + "]");
		switch (spb.getType())
		{
		case 0:
			if (tList == null)
			{
				tList = new ArrayList<DataObject>();
			}
			else
			{
				tList.clear();
			}

			try
			{
				StringProtocol st = StringProtocol.parse(spb.getMessage());

				String strType = st.getKeyString("~Type", true);
				EnumWrapperGen ew = getEnumWrapper(strType);
				if (ew == null)
				{
					throw new ProtocolException("no DataTypes found to match [" + strType + "]");
				}

				// LOGIN_INFO is left out here because setSession runs the same timing check itself
				// while storing the session.
				if (ew.getEnum() != DataTypes.LOGIN_INFO)
				{
					checkMessageTime(st, spb.getMessage());
				}

				printLog(this, "****parseMessage [" + ew.getEnum() + "]*****");

				final String messageId = st.getKeyString("MUId", false, null);

				Enum parsedEnum = parseData(st, ew, tList);

				// Popups ride along on any message under Popups0., Popups1. and so on, and are
				// delivered after the message's own data.
				String key = "Popups";
				int c = st.getKeyInt(key + "." + "~Count", false, 0);
				for (int i = 0; i < c; i++)
				{
					tList.add(parseServerPopupData(st, key + i + "."));
				}

				int tCount = st.getKeyInt("ServerNotify.~Count", false, 0);
				if (tCount > 0)
				{
					serverNotifyCount = tCount;
					printLog(this, "!!!!!we got serverNotifyCount = " + serverNotifyCount);
					connector.setConnectorMode(2);
				}

				// Data is delivered before the request is stopped, so the listener has the reply
				// before its progress ends; the waiting processes are woken only after that.
				if (!tList.isEmpty())
				{
					DataObject[] doa = new DataObject[tList.size()];
					tList.toArray(doa);
					listenerDataObjectReciver(doa);
				}
				listenerStopRequest(parsedEnum, messageId);

				if (initAPIProcess != null)
				{
					initAPIProcess.wakeUp(ew);
				}
				if (serverNotifyProcess != null)
				{
					serverNotifyProcess.wakeUp(ew);
				}
				parserProblemPosted = false;
			}
			catch (Exception e)
			{
				// The first failed parse delivers an InitData with code 4, reports the error and
				// wakes InitProcess with no type; a second failure in a row posts a resend problem
				// and closes the connection, and any successful parse resets the alternation.
				String m = "";
				if (spb != null)
				{
					m = spb.getMessage();
				}
				printException(this, e, "Problem with stringTableResponse:\n" + "text messages = [" + m + "]");
				Exception logException = new Exception("Problem with stringTableResponse:\n" + "text messages = [" + m + "]" + "\n" + e.toString());
				logException.setStackTrace(e.getStackTrace());
				if (parserProblemPosted)
				{
					parserProblemPosted = false;
					postProtocolProblem(db.getTranslation("RESEND_TEXT"), 0, true, logException, false, true);
				}
				else
				{
					parserProblemPosted = true;
					listenerDataObjectReciver(new DataObject[] { new InitData(getEnumWrapper("InitData"), 4) });
					postErrorToServer(logException, null);
					if (initAPIProcess != null)
					{
						initAPIProcess.wakeUp((EnumWrapperGen) null);
					}
				}
			}

			break;
		case 1:
			InternalInfoData iid = new InternalInfoData(getEnumWrapper("InternalInfoData"), spb.getMessageType(), spb.getSendTime(), spb.isSynchronic(),
					spb.getMessage());
			listenerDataObjectReciver(new DataObject[] { iid });
			break;
		}

	}

	/**
	 * Builds a bit code from timing thresholds in the game settings: 1 for slow server processing,
	 * 2 for a slow later stage, 16 or 4 when the client send time is after or before server
	 * receipt, and 32 or 8 when server send time is after or before now, all on the server clock;
	 * with a threshold of 1000, serverIn 5000 and serverOut 6500 the code is 1.
	 */
	private int checkMessageTime(StringProtocol st, String message) throws Exception
	{
		GameSettingsGenData settings = db.getGameSettingsData();
		long serverOut, serverIn, serverAlazOut;
		int code = 0;

		serverOut = st.getKeyLong("MUIdServerOut", false, 0);
		serverIn = st.getKeyLong("MUIdServerIn", false, 0);
		serverAlazOut = st.getKeyLong("MUIdServerAlazBeginOut", false, 0);
		// Nothing is checked before game settings arrive or when either server timestamp is
		// missing, and the client-side bits need a known server delta.
		if (settings != null && serverOut != 0 && serverIn != 0)
		{
			if (serverOut - serverIn > settings.messageThresholdServerProcessing)
			{
				code++;
				printLog(this, "serverOut - serverIn = ", (serverOut - serverIn));
			}
			if (serverAlazOut > 0 && serverAlazOut - serverOut > settings.messageThresholdServerProcessing)
			{
				code += 2;
				printLog(this, "serverAlazOut - serverOut = ", (serverAlazOut - serverOut));
			}

			long clientOutTime = 0;
			long now = 0;
			if (db.serverDeltaTime != 0)
			{
				String muid = st.getKeyString("MUId", false, null);
				now = System.currentTimeMillis() - db.serverDeltaTime;
				if (muid != null && muid.length() > 0)
				{

					int delimiterIndex = muid.indexOf('_');
					if (delimiterIndex > 0)
					{
						// The MUId's time prefix is the local send time, so subtracting the server
						// delta puts it on the server clock, as now is above.
						clientOutTime = Long.parseLong(muid.substring(0, delimiterIndex)) - db.serverDeltaTime;
						if (clientOutTime - serverIn > settings.messageThresholdClientOut)
						{
							code += 16;
							printLog(this, "clientOutTime - serverIn = ", (clientOutTime - serverIn));
						}
						else if (serverIn - clientOutTime > settings.messageThresholdClientOut)
						{
							code += 4;
							printLog(this, "serverIn - clientOutTime = ", (serverIn - clientOutTime));
						}
						if (serverOut - now > settings.messageThresholdServerOut)
						{
							code += 32;
							printLog(this, "serverOut - now = ", (serverOut - now));
						}
						else if (now - serverOut > settings.messageThresholdServerOut)
						{
							code += 8;
							printLog(this, "now - serverOut = ", (now - serverOut));
						}
					}
				}
			}
			// Any non-zero code is only reported to the error log with both the last request and
			// the returned message; the message itself is still processed.
			if (code > 0)
			{
				String serverMessage = String.format(
						"Message Threshold with Code: %d, ServerIn: %d, ServerOut: %d, ClientOutTime: %d, Now: %d, ServerDelta: %d, LastMessage: %s, ReturenedMessage: %s",
						code, serverIn, serverOut, clientOutTime, now, db.serverDeltaTime, lastRequest != null ? lastRequest.getMessage() : null, message);
				postErrorToServer(serverMessage);
				printLog(this, "----checkMessageTime", serverMessage);
			}
		}
		return code;
	}

	/**
	 * Returns the type used to match the waiting request, which differs from the message type for
	 * generic lists; list types that need the element parser set listNameStr and are parsed after
	 * the switch.
	 */
	protected Enum parseData(StringProtocol st, EnumWrapperGen ew, ArrayList<DataObject> tList) throws Exception
	{

		if (ew.getType() != EnumWrapperGen.TYPE_ENUM_INFRA)
		{
			throw new ProtocolException("type = " + ew.getEnum(), " no such message type");
		}
		DataTypes dataType = (DataTypes) ew.getEnum();
		String listNameStr = null;
		Enum parsedEnum = dataType;
		switch (dataType)
		{
		case SERVER_POPUP:
			tList.add(parseServerPopupData(st, ""));
			break;

		case SERVER_ERROR:
			ServerErrorGenData sed = parseServerError(st);
			// Processes are killed first so a running init does not keep waiting after the server
			// refused it.
			killProcesses();

			// An error whose only button is Exit closes the connection at once and clears queued
			// messages and expectations.
			if (sed.buttons.length == 1 && sed.buttons[0].actionType == ButtonGenData.ButtonActions.Exit)
			{
				printLog(this, "server error contains only one button and it is exit!!");
				closeConnector(true);
			}
			// With stored login details, a ReLogin error silently starts a new init unless
			// lastRequest has already been sent MAX_ATTEMPTS times, in which case the error is
			// shown.
			if (sed.code == ServerErrorGenData.ErrorCodes.ReLogin
					&& db.getLoginDetailes().getDetailesStatus() != DataStoredGenManager.LoginDetailesStatus.NONE)
			{
				resetSession();
				if (lastRequest != null && lastRequest.getSendRetries() >= MAX_ATTEMPTS)
				{
					tList.add(sed);
				}
				else
				{
					startAPI(1);
				}
			}

			else if (sed.code == ServerErrorGenData.ErrorCodes.Redirect)
			{
				// A redirect is followed only while lastRequest has fewer than MAX_ATTEMPTS
				// retries; a redirect to the current address and port counts as a connection
				// problem, and either way the listener is sent to the main menu.
				if (lastRequest == null || lastRequest.getSendRetries() < MAX_ATTEMPTS)
				{
					if (changeConnectorAddressAndPort(sed.redirectAddress, sed.redirectPort, sed.message))
					{

						reConnect(false);
					}
					else
					{
						postProtocolProblem(db.getTranslation("CONNECTION_PROBLEM_TEXT"), 0, true, new Exception(
								"Server Redirect to the same current connection settings: " + sed.redirectAddress + " " + sed.redirectPort + " " + sed.message), false,
								true);
					}
				}
				tList.add(new MoveToMainMenu(getEnumWrapper("InternalMoveMainMenu"), -1, null));
				if (db.getLoginDetailes().getDetailesStatus() == DataStoredGenManager.LoginDetailesStatus.NONE)
				{
					tList.add(sed);

				}
			}
			else
			{
				switch (sed.code)
				{
				// A login error drops the stored login and posts code 2 without closing the
				// connection, so the user can log in again on it.
				case Login:
					resetLogin(false);
					postProtocolProblem(sed.message, 2, false, null, true, false);
					break;
				case OtherClientLogin:
					postProtocolProblem(sed.message, 0, true, null, true, false);
					break;
				case FacebookLogin:
					db.getLoginDetailes().resetFBdetails();
					postProtocolProblem(sed.message, 3, false, null, true, false);
					break;
				// A Facebook validation error stores the account as a Facebook login without a
				// uid, then retries init with login code 3, which empties the queue before the new
				// login is sent.
				case ValidateFacebook:
					db.saveLoginDetails(null, null, LOGIN_METHOD_FACEBOOK, null, db.getAccountId());
					resetSession();
					killProcesses();
					if (lastRequest != null && lastRequest.getSendRetries() >= MAX_ATTEMPTS)
					{
						tList.add(sed);

					}
					else
					{
						startAPI(3);
					}
					break;

				default:
					tList.add(sed);
					break;
				}
			}
			break;
		// Stores the session, account and unread conversation count before delivering the account,
		// so listeners reading that state see the new values.
		case LOGIN_INFO:
			wasLoginInfo = true;
			setSession(st);
			AccountInfoData aid = new AccountInfoData(st, "Account.", getEnumWrapper("AccountInfo"));
			db.setNewConversationsCount(st.getKeyInt("NewConversations", false, 0));
			db.setAccountInfoData(aid);
			tList.add(aid);
			// A saved table is restored only when its Port matches the connector's current port,
			// or there are no settings yet, and a TableId exists; otherwise the listener goes to
			// the main menu, and in both cases the saved data is cleared on the server with an
			// empty SetClientData.
			if (st.containsKey("SavedData"))
			{

				ServerSavedData savedData = new ServerSavedData(st, "", getEnumWrapper("ServerSavedData"));

				int port = savedData.savedData.getKeyInt("Port", false, -1);

				String tableId = savedData.savedData.getKeyString("TableId", false);

				StringProtocolConnector.ConnectorSettings settings = connector.getConnectorSettings();

				if ((settings == null || settings.serverPort == port) && tableId != null)
				{
					tList.add(savedData);
				}
				else
				{
					tList.add(new MoveToMainMenu(getEnumWrapper("InternalMoveMainMenu"), -1, null));
				}
				setClientData(null);
			}
			if (st.getKeyInt("DownloadGames.~Count", false, 0) > 0)
			{
				parseList(st, getEnumWrapper("GameDownloads"), tList);
			}

			setLoginSource(LOGIN_SOURCE_APPLICATION);

			break;

		case PONG:
			tList.add(new DataObject(st, "", getEnumWrapper("Pong")));
			break;
		case SERVER_ID:
			tavorServerId = st.getKeyString("TavorServerId", false, "NO ID");
			printLog(this, "TavorServerId=" + tavorServerId);
			break;
		// Generic list replies carry their real type in "~Name"; returning that type lets
		// listenerStopRequest match the type getList registered.
		case LIST:
			EnumWrapperGen temp_ew = getEnumWrapper(st.getKeyString("~Name", true));
			parsedEnum = temp_ew.getEnum();
			parseList(st, temp_ew, tList);

			break;
		case LIST_LANGUAGES:
			listNameStr = "Languages";
			break;
		case LIST_COUNTRIES:
			listNameStr = "Countries";
			break;
		case LIST_AVATARS:
			listNameStr = "Avatars";
			break;
		case LIST_PROCESS_OPTIONS:
			listNameStr = "ProcessOptions";
			break;
		case LIST_VIRTUAL_GOODS:
			listNameStr = "VirtualGoods";
			break;
		case ACCOUNT_INFO:
			AccountInfoData ad = new AccountInfoData(st, "", getEnumWrapper("AccountInfo"));
			db.setAccountInfoData(ad);
			tList.add(ad);
			break;
		case ACCOUNT_BALANCE_UPDATE:
			AccountBalanceUpdateData abud = new AccountBalanceUpdateData(st, "", getEnumWrapper("AccountBalanceUpdate"));
			db.updateAccountBalance(abud);
			tList.add(abud);
			break;
		// Game settings are stored but not delivered; InitProcess is woken by the type, and a
		// Facebook app id from the server replaces the one given to init.
		case GAME_SETTINGS:
			GameSettingsGenData gsd = parseGameSettings(st);
			db.setGameSettingsData(gsd);
			if (gsd.facebookApplicationId != null)
			{
				mFbConnect.getFacebook().setAppId(gsd.facebookApplicationId);
			}

			break;
		case LANDGUAGE_TRANSLATION:
			tList.add(new LanguageTranslationData(st, "", getEnumWrapper("LanguageTranslation")));
			break;
		case SERVER_NOTIFY:
			tList.add(new ServerNotifyData(st, "", getEnumWrapper("ServerNotify")));
			break;
		case EMAIL_SENT:
			tList.add(new DataObject(st, "", getEnumWrapper("EmailSent")));
			break;
		case NEW_CONVERSATION_MESSAGE:
			ConversationMessageData message = new ConversationMessageData(st, "", getEnumWrapper("NewConversationMessage"));
			tList.add(message);
			if (message.newConversations >= 0)
			{
				db.setNewConversationsCount(message.newConversations);
			}
			
			break;
		case DELETE_CONVERSATION:
			tList.add(new DeleteConversationData(st, "", getEnumWrapper("DeleteConversation")));
			break;
		case SET_EXPRESS_CHECKOUT:
			PayPalSetEcData ppSetEC = new PayPalSetEcData(st, "", getEnumWrapper("PayPalSetExpressCheckout"));
			tList.add(ppSetEC);
			break;
		case GOOGLE_VERIFIED_TRANSACTION:
			// Removing the restore-delay marker stops checkInAppRestore from asking for restores,
			// and the notification ids are confirmed to the billing service before the balance is
			// updated.
			db.delete("InApp Restore Waiting Delay");
			GoogleInAppVerifyData googleInAppTrans = new GoogleInAppVerifyData(st, "", null);
			String[] notificationIDs = googleInAppTrans.notifyIds;

			if (notificationIDs.length > 0)
			{
				mBillingService.confirmNotifyId(notificationIDs);
			}
			AccountBalanceUpdateData aud = new AccountBalanceUpdateData(st, "", getEnumWrapper("AccountBalanceUpdate"));
			db.updateAccountBalance(aud);
			tList.add(aud);
			break;
		case BILL_TO_MOBILE:
			BilltoMobileSetCheckoutData billtoMobileCeckout = new BilltoMobileSetCheckoutData(st, "", getEnumWrapper("BilltoMobileSetCheckout"));
			tList.add(billtoMobileCeckout);
			break;
		default:
			throw new ProtocolException("type = " + dataType, " no such message type");

		}
		if (listNameStr != null)
		{
			parseList(st, getEnumWrapper(listNameStr), tList);
		}
		return parsedEnum;
	}

	protected void onInitProcessStart()
	{
	}

	public abstract void init(Context ctx);

	protected abstract GameSettingsGenData parseGameSettings(StringProtocol st) throws Exception;

	protected abstract ServerPopupGenData parseServerPopupData(StringProtocol st, String prefix) throws Exception;

	protected abstract ServerErrorGenData parseServerError(StringProtocol st) throws Exception;

	/**
	 * Each element sits under a numbered prefix, so with a count of 2 the elements are read from
	 * "Elements0." and "Elements1."; the count comes from DataObjectList.
	 */
	protected void parseList(StringProtocol st, EnumWrapperGen nameEnum, ArrayList<DataObject> tList) throws Exception
	{

		if (nameEnum.getType() != EnumWrapperGen.TYPE_ENUM_INFRA)
		{
			throw new ProtocolException("type = " + nameEnum.getEnum(), " no such message type");
		}
		DataTypes listDataType = (DataTypes) nameEnum.getEnum();
		printLog(this, "parseList listDataType = " + listDataType);

		if (listDataType != null)
		{
			String prefix = "Elements";
			DataObjectList dataList;
			switch (listDataType)
			{
			case LIST_LANGUAGES:
				dataList = new DataObjectList(st, nameEnum);
				dataList.list = new LanguageData[dataList.count];
				for (int i = 0; i < dataList.list.length; i++)
				{
					dataList.list[i] = new LanguageData(st, prefix + i + ".", null);
				}
				tList.add(dataList);
				break;
			case LIST_COUNTRIES:
				dataList = new DataObjectList(st, nameEnum);
				dataList.list = new CountryData[dataList.count];
				for (int i = 0; i < dataList.list.length; i++)
				{
					dataList.list[i] = new CountryData(st, prefix + i + ".", null);
				}
				tList.add(dataList);
				break;
			case LIST_PAYMENT_METHODS:
				dataList = new DataObjectList(st, nameEnum);
				dataList.list = new PaymentMethodGenData[dataList.count];
				for (int i = 0; i < dataList.list.length; i++)
				{
					dataList.list[i] = new PaymentMethodGenData(st, prefix + i + ".", null);
				}
				tList.add(dataList);
				break;
			case LIST_AVATARS:
				dataList = new DataObjectList(st, nameEnum);
				dataList.list = new AvatarData[dataList.count];
				for (int i = 0; i < dataList.list.length; i++)
				{
					dataList.list[i] = new AvatarData(st, prefix + i + ".", null);
				}
				tList.add(dataList);
				break;
			case LIST_PROCESS_OPTIONS:
				dataList = new DataObjectList(st, nameEnum);
				dataList.list = new ProcessOptionData[dataList.count];
				for (int i = 0; i < dataList.list.length; i++)
				{
					dataList.list[i] = new ProcessOptionData(st, prefix + i + ".", null);
				}
				tList.add(dataList);
				break;
			case LIST_VIRTUAL_GOODS:
				
				dataList = new DataObjectList(st, nameEnum);
				dataList.list = new GoodsCategoryData[dataList.count];
				for (int i = 0; i < dataList.list.length; i++)
				{
					dataList.list[i] = new GoodsCategoryData(st, prefix + i + ".", null);
				}
				// Virtual goods are stored rather than delivered, which is what InitProcess checks
				// with getGoodsCategories.
				GoodsCategoryData[] gcd = (GoodsCategoryData[]) dataList.getList();
				db.setGoodsCategories(gcd);
				break;
			case LIST_GAME_DOWNLOADS:
				// Game downloads use their own "DownloadGames" prefix, matching what the
				// LOGIN_INFO branch detects.
				dataList = new DataObjectList(st, "DownloadGames.", getEnumWrapper("GameDownloads"));
				dataList.list = new DownloadGameData[dataList.count];
				for (int i = 0; i < dataList.list.length; i++)
				{
					dataList.list[i] = new DownloadGameData(st, "DownloadGames" + i + ".", null);
				}
				tList.add(dataList);
				// The offers screen lists the user session's games, which carry the icons: they are read from the same message.
				ProtocolMessage message = new ProtocolMessage();
				message.putAll(st);
				BaseApplication.getInstance().getUserSession().cacheResourcePacks((DownloadGame[]) ClientHub.getInstance().getMessages().createDownloadGameList(message, "").elements);
				break;
			case LIST_SERVERS:
				dataList = new DataObjectList(st, nameEnum);
				dataList.list = new ServerInfoData[dataList.count];
				for (int i = 0; i < dataList.list.length; i++)
				{
					dataList.list[i] = new ServerInfoData(st, prefix + i + ".", null);
				}
				tList.add(dataList);
				break;
			case LIST_CONVERSATIONS:
				dataList = new ConversationsObjectList(st, nameEnum);
				dataList.list = new ConversationData[dataList.count];
				for (int i = 0; i < dataList.list.length; i++)
				{
					dataList.list[i] = new ConversationData(st, prefix + i + ".", null);
				}
				tList.add(dataList);
				break;
			case LIST_CONVERSATION_MESSAGES:
				dataList = new ConversationMessagesObjectList(st, nameEnum);
				dataList.list = new ConversationMessageData[dataList.count];
				for (int i = 0; i < dataList.list.length; i++)
				{
					dataList.list[i] = new ConversationMessageData(st, prefix + i + ".", null);
				}
				tList.add(dataList);
				break;
			default:
				throw new ProtocolException("parseList", "no such action = " + listDataType);
			}
		}

	}

	protected synchronized void listenerStartRequest(boolean isSynchronic)
	{
		listenerStartRequest(isSynchronic, null);
	}

	/**
	 * Only synchronous requests start the timeout clock and the listener's progress, and not while
	 * a problem is posted.
	 */
	protected synchronized void listenerStartRequest(boolean isSynchronic, String message)
	{
		printLog(this, "listenerStartRequest  isSynchronic=" + isSynchronic + "   protocolListener=" + protocolListener + "  protocolProblemPosted="
				+ protocolProblemPosted);
		if (isSynchronic && protocolProblemPosted == NO_PROBLEM_POST)
		{
			startRequestTime = System.currentTimeMillis();

			IProtocolListener listener = protocolListener;
			if (listener != null)
			{
				listener.startRequest(isSynchronic, message);
			}
		}
	}

	/**
	 * A reply stops the request when its MUId matched an expected bundle or when lastRequest
	 * expects this exact type; SERVER_ERROR and END_PROCESS always stop it. For example a
	 * LOGIN_INFO reply whose MUId is no longer in expectedTable still stops a login waiting for
	 * LOGIN_INFO.
	 */
	protected synchronized void listenerStopRequest(Enum type, String messageId)
	{
		StringProtocolBundle muidLastRequest = null;
		if (messageId != null)
		{
			muidLastRequest = expectedTable.remove(messageId);
		}
		boolean stop = false;

		if (muidLastRequest != null || lastRequest != null && lastRequest.getExpectedResponse() != null && lastRequest.getExpectedResponse() == type)
		{
			stop = true;
		}

		if (stop)
		{
			printLog(this, "listenerStopRequest() reset the muidLastRequest = [" + ((muidLastRequest != null) ? muidLastRequest.getExpectedResponse() : muidLastRequest)
					+ "] with type = [" + type + "]");
			// lastRequest is cleared only when it is the very bundle matched by MUId; a match by
			// type alone keeps it.
			if (muidLastRequest == lastRequest)
			{
				lastRequest = null;

			}
		}

		if (stop || type == DataTypes.SERVER_ERROR || type == DataTypes.END_PROCESS)
		{
			stop = true;
		}
		else
		{
			stop = false;
		}

		if (stop)
		{
			printLog(this, "listenerStopRequest() reset the startRequestTime with type = [" + type + "]");
			startRequestTime = NO_TIME;
			IProtocolListener listener = protocolListener;
			if (listener != null)
			{
				listener.stopRequest();
			}
		}

	}

	protected synchronized void listenerDataObjectReciver(DataObject[] doa)
	{
		listenerDataObjectReciver(doa, false);
	}

	/**
	 * While init runs, data goes to the process queue unless forceListener is set, so the listener
	 * gets it after InitData; other data waits in the shared queue, capped at 100 entries.
	 */
	protected synchronized void listenerDataObjectReciver(DataObject[] dataArray, boolean forceListener)
	{
		printLog(this, "listenerDataObjectReciver()", "initAPIProcess = ", initAPIProcess, "isActivateProtocolData = ", isActivateProtocolData,
				"protocolListener = ", protocolListener);

		if (isActivateProtocolData)
		{
			if (dataArray != null)
			{
				for (DataObject data : dataArray)
				{
					if (initAPIProcess == null || forceListener)
					{
						synchronized (listenerSyncObj)
						{
							listenerDataQueue.add(data);
							if (listenerDataQueue.size() > 100)
							{
								listenerDataQueue.remove(0);
							}
						}
					}
					else
					{
						initAPIProcess.processMsgQueue.add(data);
					}
				}
			}
			// The listener is read again on each pass because unSubscribeListener may clear it
			// from another thread; a false return from the listener is only logged and the object
			// is not requeued.
			while (protocolListener != null && !listenerDataQueue.isEmpty())
			{
				DataObject data = null;
				IProtocolListener listener = protocolListener;
				synchronized (listenerSyncObj)
				{
					if (listener != null && !listenerDataQueue.isEmpty())
					{
						data = listenerDataQueue.remove(0);
					}
				}

				if (data != null && listener.dataObjectReceiver(data) == false)
				{
					printLog(this, "Make Sure you return true and not putting break in your switch case, the listener: "
							+ listener.getClass().getSimpleName() + " couldn't handle the message ["
							+ data.getEWrapper().getEnum() + "]");
				}
			}
		}
	}

	/**
	 * The new listener is active at once; if init is running it is shown progress, otherwise a
	 * problem posted while no listener was subscribed is posted again now.
	 */
	@Override
	public void subscribeListener(IProtocolListener listener)
	{

		this.protocolListener = listener;
		setActivateProtocolData(true, protocolListener);
		checkAndSetLaunchSettings();

		if (initAPIProcess != null)
		{

			listener.startRequest(true, null);
		}
		else if (protocolProblemPosted != NO_PROBLEM_POST)
		{
			postProtocolProblem(protocolProblemPostedMessage, protocolProblemPosted, true, null, true, false);
		}

		synchronized (listenerSyncObj)
		{

			// Queued data is flushed on a new thread so subscription returns before the listener's
			// callbacks run.
			if (!listenerDataQueue.isEmpty() || (initAPIProcess != null && !initAPIProcess.processMsgQueue.isEmpty()))
			{
				Thread oThread = new Thread()
				{
					@Override
					public void run()
					{
						listenerDataObjectReciver(null);
					}
				};
				oThread.start();
			}
		}
		checkInAppRestore();
	}

	@Override
	public void unSubscribeListener(IProtocolListener listener)
	{
		if (listener != null)
		{
			if (protocolListener == listener)
			{
				protocolListener = null;
			}
		}
		// Once the last subscriber has gone and no init is running, a pending synchronous request
		// is abandoned so its timeout does not fire without a listener.
		if (initAPIProcess == null && lastRequest != null && lastRequest.isSynchronic())
		{
			lastRequest = null;
			startRequestTime = NO_TIME;
		}
	}

	@Override
	public void addForwardDataObject(DataObject obj)
	{
		// Added at the head of the queue, so it is delivered before any data already waiting.
		synchronized (listenerSyncObj)
		{
			listenerDataQueue.add(0, obj);
		}
	}

	/**
	 * Only the current listener can switch delivery off; doing so also discards queued data, and
	 * while off, incoming data is dropped rather than queued.
	 */
	public void setActivateProtocolData(boolean isActive, IProtocolListener protocolListener)
	{
		printLog(this, "setActivateProtocolData", "isActive = ", isActive, "protocolListener = ", protocolListener, "this.protocolListener = ", this.protocolListener);
		if (isActive)
		{
			isActivateProtocolData = true;
		}
		else if (protocolListener == this.protocolListener)
		{
			isActivateProtocolData = false;
			synchronized (listenerSyncObj)
			{
				listenerDataQueue.clear();
			}
		}
	}

	@Override
	public synchronized void connectionProblem(Exception e, int errorConnection)
	{
		printLog(this, "connectionProblem");
		// Code 1 always restarts with login code 1, code 2 restarts only when login details exist,
		// and code 3 posts a connection problem that closes the connection.
		switch (errorConnection)
		{
		case 1:
			startAPI(1);
			break;
		case 2:
			if (db.getLoginDetailes().getDetailesStatus() != DataStoredGenManager.LoginDetailesStatus.NONE)
			{
				startAPI(1);
			}
			break;

		case 3:
			postProtocolProblem(db.getTranslation("CONNECTION_PROBLEM_TEXT"), 0, true, e, false, true);
			break;
		}

	}

	private String protocolProblemPostedMessage;
	protected int protocolProblemPosted;
	private ArrayList<DataObject> tList;

	private int reconnectBeforeDefaultAttempts;

	/**
	 * Kills the processes, then either closes the connection or just stops the request, and
	 * finally decides whether to retry by itself or tell the listener.
	 */
	private void postProtocolProblem(String errorMessage, int errorCode, boolean closeConnection, Exception e, boolean forcePostToListener, boolean postErrorToServer)
	{
		printLog(this, "postProtocolProblem()!!!  protocolProblemPosted = " + protocolProblemPosted + "   protocolListener = "
				+ (protocolListener != null ? protocolListener.getClass().getSimpleName() : protocolListener));

		// Counts problems since the last successful init; once three are reached the connector is
		// switched back to the original address, and after the second, when logged in and a change
		// happened, code 6 with a reconnect message is shown instead.
		reconnectBeforeDefaultAttempts++;

		killProcesses();

		if (closeConnection)
		{
			closeConnector(true);
		}
		else
		{
			listenerStopRequest(DataTypes.END_PROCESS, null);
		}

		// The same code is not posted twice in a row unless forced.
		if (forcePostToListener || protocolProblemPosted != errorCode)
		{
			protocolProblemPosted = errorCode;
			protocolProblemPostedMessage = errorMessage;

			GameSettingsGenData settings = db.getGameSettingsData();
			boolean trustFacebookConnect = true;
			boolean facebookActive = true;
			if (settings != null)
			{
				trustFacebookConnect = settings.trustFacebookConnect;
				facebookActive = settings.facebookActive;
			}

			DataStoredGenManager.LoginDetailes ld = db.getLoginDetailes();
			// Code 4 with a trusted Facebook uid and account id retries init; code 3 with Facebook
			// active switches the login method to Facebook and retries; code 5 after a login sends
			// the listener to the main menu.
			if (protocolProblemPosted == 4 && ld.getLoginMethod() == ApplicationGenAPI.LOGIN_METHOD_FACEBOOK && trustFacebookConnect
					&& ld.getLoginFbUid() != null && ld.getLoginAccountId() != null)
			{

				startAPI(1);
			}
			else if (protocolProblemPosted == 3 && facebookActive)
			{
				ld.setLoginMethod(LOGIN_METHOD_FACEBOOK);
				startAPI(1);
			}
			else if (protocolProblemPosted == 5 && wasLoginInfo)
			{
				listenerDataObjectReciver(new DataObject[] { new MoveToMainMenu(getEnumWrapper("InternalMoveMainMenu"), protocolProblemPosted,
						protocolProblemPostedMessage) });
			}
			else
			{
				if (reconnectBeforeDefaultAttempts > 2)
				{
					if (changeConnectorAddressAndPort(null, -1, null))
					{
						reconnectBeforeDefaultAttempts = 0;
						protocolProblemPostedMessage = db.getTranslation("CONNECTION_PROBLEM_TEXT");
					}
				}
				else if (reconnectBeforeDefaultAttempts > 1 && wasLoginInfo && changeConnectorAddressAndPort(null, -1, null))
				{

					protocolProblemPosted = 6;
					protocolProblemPostedMessage = "Unable to establish connection to the server. Click to reconnect to the main menu";
				}

				// The flag is cleared only after a listener has been told; with no listener it
				// stays set, sends keep failing, and subscribeListener posts it again.
				IProtocolListener listener = protocolListener;
				if (listener != null)
				{
					listener.protocolProblem(protocolProblemPostedMessage, protocolProblemPosted);
					initAttempts = 0;
					protocolProblemPosted = NO_PROBLEM_POST;
					protocolProblemPostedMessage = null;
				}
			}
		}

		if (postErrorToServer)
		{
			postErrorToServer(e, null);
		}
	}

	/**
	 * Marks the close as forced so a later queued send does not reopen the connection by itself;
	 * cleanHistory also drops lastRequest, expectations and queued messages.
	 */
	protected void closeConnector(boolean cleanHistory)
	{
		printLog(this, "closeConnector()");

		forcedConnectorClosed = true;
		lastMessageSendTime = NO_TIME;
		if (cleanHistory)
		{
			lastRequest = null;
			expectedTable.clear();
			connector.dequeueAllMessages();
		}
		listenerStopRequest(DataTypes.END_PROCESS, null);
		resetSession();
		connector.closeConnection();
	}

	public void postErrorToServer(Throwable t, String message)
	{
		// Every report carries the account id and the server id received in the SERVER_ID message,
		// or null before one arrives.
		String details = "AccountId=" + (db.getLoginDetailes() != null ? db.getLoginDetailes().getLoginAccountId() : "null") + "  tavorServerId=" + tavorServerId;
		if (message != null)
		{
			details = details.concat("\n" + message);
		}
		AppGenUtils.postErrorToServer(AppGenUtils.LOG_URL, t, details, null, Float.toString(db.getVersionName()) + " type = " + db.getClientName(), db.getContext(),
				false);
	}

	public void postErrorToServer(String message)
	{
		postErrorToServer(null, message);

	}

	/**
	 * Resolves the target: a non-positive port means the original port, a null address means the
	 * original address, and IGNORE_ADDRESS keeps the current host only when the port is unchanged.
	 * For current host A on 9400, IGNORE_ADDRESS with 9450 resolves to the original address on
	 * 9450.
	 */
	public boolean changeConnectorAddressAndPort(String serverAddress, int serverPort, String connectorMessage)
	{
		boolean changed;
		printLog(this, "changeConnectorAddressAndPort", serverAddress, serverPort, connector.getConnectorSettings());

		StringProtocolConnector.ConnectorSettings conSet = connector.getConnectorSettings();

		String address;
		final int port;

		if (serverPort > 0)
		{
			port = serverPort;
		}
		else
		{
			port = origPort;
		}
		boolean portDifference = conSet == null || port != conSet.serverPort;

		if (serverAddress != null)
		{
			if (serverAddress.equals(IGNORE_ADDRESS))
			{
				if (portDifference)
				{
					address = null;
				}
				else
				{

					address = conSet != null ? conSet.serverHostAddress : null;
				}
			}
			else
			{
				address = serverAddress;
			}
		}
		else
		{
			address = null;
		}

		if (address == null)
		{
			address = origServerAddress;
		}

		// When the port is unchanged conSet is not null, so reading its host is reached only with
		// existing settings; a change is applied, saved and recorded in changedConnectorSettings,
		// which makes the next queued send reconnect and InitProcess fetch game settings again.
		if (portDifference || !address.equals(conSet.serverHostAddress))
		{
			changedConnectorSettings = new StringProtocolConnector.ConnectorSettings(address, port, connectorMessage);
			connector.setConnectorSettings(address, port, origIPAddress);

			saveConnectionData(address, port);
			changed = true;

		}
		else
		{
			changed = false;
		}
		return changed;

	}

	public void saveConnectionData()
	{
		StringProtocolConnector.ConnectorSettings settings = connector.getConnectorSettings();
		if (settings != null)
		{
			saveConnectionData(settings.serverHostAddress, settings.serverPort);
		}

	}

	protected void saveConnectionData(String address, int port)
	{
		// The timestamp is what init compares against its five-minute window when restoring the
		// connection.
		String savedConnectionData = Long.toString(System.currentTimeMillis()) + "|" + address + "|" + port;
		db.update(KEY_SAVED_SERVER_ADDRESS, savedConnectionData);
		printLog(this, "saveConnectionData()", "savedConnectionData", savedConnectionData);

	}

	private long nextPingTime;
	private boolean running;
	private Thread pinger;
	/**
	 * Set by a change of address or port and cleared when InitProcess starts, which then treats
	 * the run as after a redirect.
	 */
	StringProtocolConnector.ConnectorSettings changedConnectorSettings;

	/**
	 * Pinger loop, waking every three seconds until onDispose clears running.
	 */
	public void run()
	{
		while (running)
		{

			final long now = System.currentTimeMillis();
			// A synchronous request running past MAX_REQUEST_TIME kills the processes and posts a
			// resend problem that closes the connection.
			if (startRequestTime != NO_TIME && now > startRequestTime + MAX_REQUEST_TIME)
			{
				printLog(ApplicationGenAPI.this, "REQUEST TIME!! lastRequest = " + ((lastRequest != null) ? lastRequest.getMessage() : null));

				boolean wasInit = false;
				if (initAPIProcess != null)
				{
					wasInit = true;
				}
				killProcesses();
				postProtocolProblem(db.getTranslation("RESEND_TEXT"), 0, true, new Exception("REQUEST TIME!! lastRequest = "
						+ ((lastRequest != null) ? "msg = " + lastRequest.getMessage() + " [Expected = " + lastRequest.getExpectedResponse() + "]" : null)
						+ "\twasInit = " + wasInit), false, true);

			}

			// Restore checks, pings and the idle limit apply only while a session exists.
			if (connector.sessionId != null)
			{
				checkInAppRestore();

				if (nextPingTime < now)
				{ // ping every PINGING_DELAY milisecond
					ping(true);
					nextPingTime = System.currentTimeMillis() + PINGING_DELAY;
				}

				if ((lastMessageSendTime + CLOSE_CONNECTION_TIME) < now)
				{
					printLog(this, "IDLE TIME!!!");

					killProcesses();
					postProtocolProblem(db.getTranslation("DISCONNECT_TEXT"), 5, true, new Exception("IDLE TIME!!"), false, false);
				}
			}
			try
			{
				Thread.sleep(3000);
			}
			catch (InterruptedException e)
			{
				printException(this, e);
			}
		}
	}

	private void resetPingingTime(final long now)
	{
		nextPingTime = now + PINGING_DELAY;
	}

	/**
	 * Starts a reconnect only when no init is running and no problem is posted, and returns
	 * whether it started; the thread closes the connection, waits one second and starts init with
	 * login code 1.
	 */
	public boolean reConnect(final boolean cleanHistory)
	{
		printLog(this, "reConnect()  initAPIProcess=" + initAPIProcess + "  protocolProblemPosted = " + protocolProblemPosted);
		boolean started;
		if (initAPIProcess == null && protocolProblemPosted == NO_PROBLEM_POST)
		{
			Thread reConnect = new Thread("ReConnect")
			{
				@Override
				public void run()
				{
					closeConnector(cleanHistory);
					// close the connection and reset the session
					try
					{
						Thread.sleep(1000);
					}
					catch (InterruptedException e)
					{
						printException(this, e);
					}
					startAPI(1);
				}
			};
			reConnect.start();
			started = true;
		}
		else
		{
			started = false;
		}
		return started;
	}

	/**
	 * Runs the connect, settings, goods and login steps on its own thread, blocking on flag bits
	 * that parseMessage and the Facebook auth listener set through wakeUp.
	 */
	private class InitProcess extends com.telletia.infra.logic.Process
	{
		boolean isProcess;
		int loginCode;

		public static final int FLAG_ANY_DATA = 0x40000000;
		public static final int FLAG_INIT_GAME_SETTINGS = 0x00000001;
		public static final int FLAG_INIT_LOGIN_INFO = 0x00000002;
		public static final int FLAG_INIT_GOODS = 0x00000004;
		public static final int FLAG_INIT_LOGIN_FB = 0x00000008;

		/**
		 * Data arriving during init is held here and delivered after InitData, or flushed by
		 * executeKill.
		 */
		ArrayList<DataObject> processMsgQueue;

		public InitProcess(int loginCode, boolean isProcess)
		{
			super("InitProcess");

			this.loginCode = loginCode;
			this.isProcess = isProcess;

			processMsgQueue = new ArrayList<DataObject>();
			onInitProcessStart();
		}

		/**
		 * Maps a reply type to the flag the run loop is waiting for; unknown types and null give
		 * FLAG_ANY_DATA.
		 */
		public void wakeUp(EnumWrapperGen ew)
		{
			int flag = FLAG_ANY_DATA;
			if (ew != null && ew.getType() == EnumWrapperGen.TYPE_ENUM_INFRA)
			{
				DataTypes type = (DataTypes) ew.getEnum();
				switch (type)
				{
				case GAME_SETTINGS:
					printLog(this, "Procces GAME_SETTINGS");
					flag = FLAG_INIT_GAME_SETTINGS;
					break;
				case LOGIN_INFO:
					printLog(this, "Procces LOGIN_INFO");
					flag = FLAG_INIT_LOGIN_INFO;
					break;
				case LIST_VIRTUAL_GOODS:
					printLog(this, "Procces LIST_VIRTUAL_GOODS");
					flag = FLAG_INIT_GOODS;
					break;
				default:
					break;
				}

			}
			wakeUp(flag);
		}

		@Override
		public void run()
		{
			initAttempts++;
			printLog(ApplicationGenAPI.class.getSimpleName(), "---InitProcess --- initAttempts=" + initAttempts + "  isKillProcess =" + isKillProcess);
			// The stored login details are read once at the start, so changes made during the run
			// are not seen until the next init.
			resetSession();
			DataStoredGenManager.LoginDetailes loginDetailes = db.loadFileLoginDetailes();

			Writer result = new StringWriter();
			PrintWriter printWriter = new PrintWriter(result);

			int retries = 0;
			int firstRetryTimes = 5000;

			forcedConnectorClosed = false;
			boolean afterRedirect = changedConnectorSettings != null;
			changedConnectorSettings = null;

			// Up to three rounds; a failed connection open makes the value passed to
			// openConnection grow from 5000 to 10000 after the first failure, and any step whose
			// send fails starts the next round.
			while (retries++ < 3 && !isKillProcess)
			{
				printLog(ApplicationGenAPI.class.getSimpleName(), "InitProcess run() while retry=" + retries);

				if (!connector.isConnection())
				{
					try
					{
						connector.openConnection(firstRetryTimes);
						connector.setConnectorMode(2);

						if (!waitFor(InitProcess.FLAG_ANY_DATA))
						{
							return;
						}

						printLog(ApplicationGenAPI.class.getSimpleName(), "executeInit() after connector.openConnection()");
					}
					catch (Exception e)
					{
						printWriter.print("problem open connection:\n");
						e.printStackTrace(printWriter);
						printWriter.print("\n");

						printException(this, e);
						connector.closeConnection();

						if (retries == 1)
						{
							firstRetryTimes *= 2;
						}
						continue;
					}
				}
				else
				{
					connector.setConnectorMode(2);
					printLog(ApplicationGenAPI.class.getSimpleName(), "executeInit() isConnection");
				}

				// Game settings are fetched when none are stored, for login code 2, or after a
				// redirect.
				if (db.getGameSettingsData() == null || loginCode == 2 || afterRedirect)
				{
					if (!getGameSetting())
					{
						continue;
					}

					if (!waitFor(InitProcess.FLAG_INIT_GAME_SETTINGS))
					{
						return;
					}
				}

				printLog(ApplicationGenAPI.class.getSimpleName(), "executeInit() after getGameSettingsData()");

				if (db.getGoodsCategories() == null)
				{
					if (getList(new StringProtocol(), "VirtualGoods", -1, -1,-1, false, false, false, false))
					{
						if (!waitFor(InitProcess.FLAG_INIT_GOODS))
						{
							return;
						}
					}
					else
					{
						continue;
					}
				}

				printLog(ApplicationGenAPI.class.getSimpleName(), "executeInit() after LIST_TYPE_VIRTUAL_GOODS");

				DataStoredGenManager.LoginDetailesStatus loginDetailesStatus = loginDetailes.getDetailesStatus();
				int loginMethod = loginDetailes.getLoginMethod();

				printLog(ApplicationGenAPI.class.getSimpleName(), "executeInit() loginDetailesStatus=" + loginDetailesStatus + "  loginMethod=" + loginMethod);

				Facebook fb = mFbConnect.getFacebook();
				// With no stored login details init finishes without logging in; the listener then
				// decides how the user logs in.
				if (loginDetailesStatus != DataStoredGenManager.LoginDetailesStatus.NONE)
				{

					switch (loginMethod)
					{
					case LOGIN_METHOD_REGULAR:
						if (login(loginDetailes.getLoginName(), loginDetailes.getLoginPass(), loginCode, true))
						{

							if (waitFor(InitProcess.FLAG_INIT_LOGIN_INFO))
							{
								db.saveLoginDetails(null, null, LOGIN_METHOD_REGULAR, null, db.getAccountId());
							}
							else
							{
								return;
							}
						}
						else
						{
							continue;
						}

						break;
					case LOGIN_METHOD_FACEBOOK:

						GameSettingsGenData gsd = db.getGameSettingsData();
						boolean needFbLoginByTime = db.needFbLoginByTime(gsd.facebookLoginDays);
						// A trusted-key Facebook login is tried only when the server trusts
						// Facebook connect and the last Facebook login is recent enough by the
						// server's day limit; otherwise a real Facebook token is required.
						boolean mustFbConnect = !gsd.trustFacebookConnect || needFbLoginByTime;

						printLog(
								ApplicationGenAPI.class.getSimpleName(),
								"executeInit():",
								"\nmustFbConnect=" + mustFbConnect,
								"\nloginDetailes.getLoginFbUid()=" + loginDetailes.getLoginFbUid(),
								"\nloginDetailes.getLoginAccountId()=" + loginDetailes.getLoginAccountId(),
								"\nneedFbLoginByTime=" + needFbLoginByTime,
								"\nLOGIN_KEY_FACEBOOK_LAST_LOGIN=" + db.getStringValue("Facebook last login"),
								"\nfb AccessToken=" + (fb.getAccessToken() != null ? "[hidden]" : null));

						if (mustFbConnect || loginDetailes.getLoginFbUid() == null || loginDetailes.getLoginAccountId() == null
								|| !loginFB(null, loginDetailes.getLoginFbUid(), loginDetailes.getLoginAccountId(), loginCode, true))
						{
							if (loginDetailesStatus == DataStoredGenManager.LoginDetailesStatus.EXIST_NOT_VALID)
							{
								// Forced past the process queue so the listener can prompt for
								// Facebook login while init waits for FLAG_INIT_LOGIN_FB, which
								// onAuthSucceed sets.
								listenerDataObjectReciver(new DataObject[] { new DataObject(getEnumWrapper("FbApiConnect")) }, true);

								if (!waitFor(InitProcess.FLAG_INIT_LOGIN_FB))
								{
									return;
								}
							}
							if (fb.isSessionValid() && loginFB(fb.getAccessToken(),mFbConnect.getFbUid(), null, loginCode, true))
							{
								if (waitFor(InitProcess.FLAG_INIT_LOGIN_INFO))
								{
									db.saveLoginDetails(null, null, LOGIN_METHOD_FACEBOOK, getFbUid(), db.getAccountId());
								}
								else
								{
									return;
								}
							}
							else
							{

								continue;
							}
						}
						else
						{
							if (waitFor(InitProcess.FLAG_INIT_LOGIN_INFO))
							{
								loggedinFBWithTrusted = true;
							}
							else
							{
								return;
							}
						}
						break;
					default:
						break;
					}

				}

				if (isProcess)
				{

					// A started process shows progress from startAPI, so it is ended here with
					// END_PROCESS.
					listenerStopRequest(DataTypes.END_PROCESS, null);
				}

				printLog(ApplicationGenAPI.class.getSimpleName(), "lastRequest = " + ((lastRequest != null) ? lastRequest.getMessage() : lastRequest) + " [send times: "
						+ ((lastRequest != null) ? lastRequest.getSendRetries() : 0) + "]");

				// A request that was already sent once, for instance one interrupted by a
				// redirect, is queued again on the new connection.
				final boolean sendLastMessage = lastRequest != null && lastRequest.getSendRetries() > 0;
				if (sendLastMessage)
				{
					connector.sendQueue(lastRequest);
				}
				if (serverNotifyCount == 0)
				{
					if (sendLastMessage)
					{
						printLog(this, "sendLastMessage = " + sendLastMessage);

						listenerStartRequest(lastRequest.isSynchronic());
					}
					connector.setConnectorMode(1);
				}

				printLog(ApplicationGenAPI.class.getSimpleName(), "we got here - the init was successful");

				initAttempts = 0;
				reconnectBeforeDefaultAttempts = 0;

				// initAPIProcess is cleared before delivery so listenerDataObjectReciver sends the
				// queued data to the listener instead of back into this queue, with InitData
				// first.
				processMsgQueue.add(0, new InitData(getEnumWrapper("InitData"), loginCode));
				initAPIProcess = null;
				DataObject[] doa = new DataObject[processMsgQueue.size()];
				processMsgQueue.toArray(doa);
				listenerDataObjectReciver(doa);

				return;
			}
			// The loop ends with retries at 4 after three rounds, so only an exhausted run that
			// was not killed posts a connection problem.
			if (retries > MAX_ATTEMPTS && !isKillProcess)
			{
				postProtocolProblem(db.getTranslation("CONNECTION_PROBLEM_TEXT"), 0, true, new Exception(retries + " > MAX_ATTEMPTS" + result.toString()),
						false, true);
			}
		}

		/**
		 * Data collected so far is not lost when init is killed: it is delivered at once, after
		 * the connector is returned to mode 1.
		 */
		@Override
		protected void executeKill()
		{
			super.executeKill();

			initAPIProcess = null;
			if (connector != null)
			{
				connector.setConnectorMode(1);
			}

			if (!processMsgQueue.isEmpty())
			{
				DataObject[] doa = new DataObject[processMsgQueue.size()];
				processMsgQueue.toArray(doa);
				listenerDataObjectReciver(doa);
			}

		}

	}

	/**
	 * Sends one ServerNotify synchronously and waits for its reply, then handles lastRequest the
	 * same way a finished init does.
	 */
	private class ServerNotifyProcess extends com.telletia.infra.logic.Process
	{
		public static final int FLAG_SERVER_NOTIFY = 0x00000001;

		String message;

		public ServerNotifyProcess(String message)
		{
			super("ServerNotify");
			this.message = message;
		}

		public void wakeUp(EnumWrapperGen ew)
		{
			int flag = 0;
			if (ew != null && ew.getType() != EnumWrapperGen.TYPE_ENUM_INFRA)
			{
				DataTypes type = (DataTypes) ew.getEnum();
				if (type == DataTypes.SERVER_NOTIFY)
				{
					flag = FLAG_SERVER_NOTIFY;
				}
			}
			wakeUp(flag);
		}

		/**
		 * Killing it drops every pending notification, the last request and queued messages, and
		 * returns the connector to mode 1.
		 */
		@Override
		public void executeKill()
		{
			super.executeKill();

			serverNotifyProcess = null;
			serverNotifyCount = 0;
			lastRequest = null;
			connector.dequeueAllMessages();
			connector.setConnectorMode(1);
		}

		@Override
		public void run()
		{
			StringProtocol st = new StringProtocol();
			st.put("~Type", "ServerNotify");
			st.put("Message", message);
			ServerNotifyData.setLastCallBackMsg(message);

			StringProtocolBundle bundle = createStringProtocolBundle(st, true, null, true);
			if (sendBundleMessage(bundle, true, false, true) && waitFor(FLAG_SERVER_NOTIFY))
			{
				serverNotifyCount--;
				serverNotifyProcess = null;

				printLog(ApplicationGenAPI.class.getSimpleName(), "we got here - the notify was successful");

				listenerStopRequest(DataTypes.END_PROCESS, null);

				printLog(ApplicationGenAPI.class.getSimpleName(), "lastRequest = " + ((lastRequest != null) ? lastRequest.getMessage() : lastRequest) + " [send times: "
						+ ((lastRequest != null) ? lastRequest.getSendRetries() : 0) + "]");

				final boolean sendLastMessage = lastRequest != null && lastRequest.getSendRetries() > 0;
				if (sendLastMessage)
				{
					connector.sendQueue(lastRequest);
				}
				if (serverNotifyCount == 0)
				{
					if (sendLastMessage)
					{
						printLog(this, "sendLastMessage = " + sendLastMessage);

						listenerStartRequest(lastRequest.isSynchronic());
					}
					connector.setConnectorMode(1);
				}
			}
		}
	}

	private InitProcess initAPIProcess;

	private boolean wasLoginInfo = false;
	private FBConnect mFbConnect;
	/**
	 * Called before each login and on subscribe; overriding it lets a subclass set a different
	 * login source.
	 */
	protected synchronized void checkAndSetLaunchSettings()
	{
		setLoginSource(LOGIN_SOURCE_APPLICATION);
	}

	protected void setLoginSource(int loginSourceType)
	{
		this.loginSourceType = loginSourceType;
	}
	/**
	 * expectingLogoutError links a Facebook auth failure with code -9 to the following logout, and
	 * expectingFBLogin marks that the next successful auth follows such a logout and should be
	 * reported.
	 */
	private boolean expectingLogoutError = false;
	private boolean expectingFBLogin = false;
	private boolean loggedinFBWithTrusted = false;
	private int loginSourceType;

	private class LogoutRequestListener implements SessionEvents.LogoutListener
	{

		String error;

		public void setLogoutError(String error)
		{
			this.error = error;
		}

		@Override
		public void onLogoutBegin()
		{

			// Shows progress and performs the Facebook logout; the problem is posted only when
			// onLogoutFinish sees expectingLogoutError.
			printLog(this, "onLogoutBegin");
			if (protocolListener != null)
			{
				protocolListener.startRequest(true, "Login out...");
			}

			expectingLogoutError = true;
			mFbConnect.logout(db.getContext());
		}

		@Override
		public void onLogoutFinish()
		{
			if (expectingLogoutError)
			{
				if (protocolListener != null)
				{
					protocolListener.stopRequest();
				}

				// Posts code 4, which retries init when a trusted Facebook login is stored, and
				// carries the error text saved by onAuthFail.
				Exception err = new Exception("API onLogoutFinish:\n" + error);
				postProtocolProblem("You're not connected to Facebook.\nPlease press the Re-connect button in order to login.", 4, false,
						err, true, true);
				expectingLogoutError = false;
				expectingFBLogin = true;
			}
		}
	}

	private class LoginRequestListener implements SessionEvents.AuthListener
	{
		@Override
		public void onAuthSucceed()
		{
			printLog(this, "onAuthSucceed!!!!");
			printLog(this, "actionFB() initAPIProcess = " + initAPIProcess);
			// An InitProcess blocked on FLAG_INIT_LOGIN_FB continues only once a token exists.
			if (getFacebookToken() != null && initAPIProcess != null)
			{
				initAPIProcess.wakeUp(InitProcess.FLAG_INIT_LOGIN_FB);
			}

			if (expectingFBLogin)
			{
				postErrorToServer(null, "FB connect succeed after logout");
				expectingFBLogin = false;
			}
			db.updateLastFBLogin();
		}

		@Override
		public void onAuthFail(String error, int errorCode)
		{
			printLog(this, "onAuthFail!!!!");

			// Error code -9 is not posted here; its text is kept for the logout listener, which
			// posts it when the logout finishes.
			if (errorCode != -9)
			{
				Exception err = new Exception("API onAuthFail:\n" + error);
				postProtocolProblem("You're not connected to Facebook.\nPlease press the Re-connect button in order to login.", 4, false,
						err, true, true);

			}
			else
			{
				expectingLogoutError = true;
				logoutRequestListener.setLogoutError(error);
			}
		}
	}

	/**
	 * Returns the value of the first "~Name" field of a serialized message, so
	 * "~Type=GetList|~Name=Servers|MUId=1" yields "Servers", and null when there is none.
	 */
	private String getListType(String message)
	{

		String[] values = message.split("\\|");
		String listName = null;
		String[] keyValue;
		for (int i = 0; i < values.length; i++)
		{
			keyValue = values[i].split("=");
			if (keyValue[0].equals("~Name"))
			{
				listName = keyValue[1];
				break;
			}

		}

		return listName;
	}

	/**
	 * Returns whether a canned reply exists for the request type; the reply goes through
	 * stringProtocolResponse and is parsed like a server message.
	 */
	protected boolean sendOfflineMessages(String type)
	{

		boolean handled = false;
		if (type.equals("GetGameSettings"))
		{

			handled = true;
			sendTestMessage("~Type=GameSettings|UtcServerTime=1314111287310|BaseDownloadUrl=http://img.gamecdn.example/Android/XXLarge/|ChatActive=True|CreditCardClearanceMethod=4|TranslationVersion=1|FacebookActive=True|FacebookApplicationId=YOUR_FACEBOOK_APP_ID|FacebookLoginDays=1|FacebookSingleSignOn=True|FAQLink=http://www.gameportal.example/faq.html|GoodsVersion=2|HelpUrl=http://m.gameportal.example/LiveHoldem|LoggerUrl=http://cl.gamecdn.example/Default.aspx?client%3D1@AndroidMobile@Google|MessageTimeOut=20000|PostToMarketActive=False|RateUsActive=True|RateUsText=If you enjoy our game, please take the time to rate & feedback us on the Android Market.\nThis will allow us to continue providing you with the best gameplay on our free Poker application.|RateUsTitle=Please rate us|ShareDownloadUri=http://www.gameportal.example/DownloadApk.aspx?ClientName%3D{CLIENTNAME}&ExternalId%3D{EXTERNALID}|ShareMailSubject=Play Live Holdem Poker Pro against me|ShareTitle=Share Live Holdem Pro via|SupportLink=http://www.gameportal.example/support/?ExternalId%3D{EXTERNALID}&SessionId%3D{SESSIONID}|TapjoyActive=False|PlatinumPort=9450|TournamentsActive=True|TournamentPort=9500|VersionDownloadUri=market://details?id%3Dcom.telletia.liveholdempro|WidgetHelpLink=http://m.gameportal.example/liveholdem/widgethelp.aspx|YouTubeLink=http://www.youtube.com/watch?v%3DN8AVzTjN5Sw|YouTubeLinkNotify=True|ZongActive=True|ComposeMessagesActive=True|IMMaxMessageLength=140|ScreenNameRegex=^(?!.* .* )[\\w ]{2,20}$|TrustFacebookConnect=True|MUId=1|MUIdServerIn=1314111287312|MUIdServerOut=1314111287312");

		}
		else if (type.equals("Login"))
		{
			handled = true;
			sendTestMessage("~Type=LoginInfo|SessionId=3503ea38-5de6-407a-91a7-1f9e6abafb41|GameServerDisplayName=Server 1|NewConversations=0|Account.AccountId=5374dfd4-9722-4fba-8ce8-2e8abc779c91|Account.Name=Live poker|Account.ImageUrl=Avatars/avatar_male1_small.png|Account.Balance=19980|Account.Rank=1|Account.DiamondsBalance=0|Account.OnlineFriendsCount=0|Account.LastAchievement.Url=Goods/PlayerStatus/vip_small.png|Account.LastAchievement.Description=VIP Player|Account.RegistrationProccess=0%25|Account.UpperExperienceLevel=49|Account.LowerExperienceLevel=0|Account.Experience=0|SavedData=Port%3D9450%7CTableId%3D2660|UtcServerTime=1313593388783|DownloadGames.~Count=0|Popups.~Count=0|MUId=3|MUIdServerIn=1313593388769|MUIdServerOut=1313593388785");
		}
		else if (type.equals("AccountInfo"))
		{

			handled = true;
			sendTestMessage("~Type=AccountInfo|AccountId=5374dfd4-9722-4fba-8ce8-2e8abc779c91|Name=Live poker|ImageUrl=Avatars/avatar_male1_small.png|Balance=19980|DiamondsBalance=0|Rank=1|LastAchievement.Url=Goods/PlayerStatus/vip_small.png|LastAchievement.Description=VIP Player|RegistrationProccess=0%25|UpperExperienceLevel=49|LowerExperienceLevel=0|Experience=0|MUId=5|MUIdServerIn=1313592743769|MUIdServerOut=1313592743769");
		}
		return handled;

	}

	/**
	 * Same as sendOfflineMessages, but chosen by list name for GetList requests.
	 */
	protected boolean sendOfflineListMessages(String type)
	{
		boolean handled = false;
		if (type.equals("VirtualGoods"))
		{
			handled = true;
			sendTestMessage("~Type=VirtualGoods|Elements.~Count=1|Elements0.TotalCount=16|Elements.TotalCount=1|Elements0.Goods.~Count=16|Elements0.ListCode=3|Elements0.Title=Foods|Elements0.StartIndex=0|Elements0.Goods0.Name=Icecream|Elements0.Goods0.Price=1|Elements0.Goods0.Currency=6|Elements0.Goods0.Id=25|Elements0.Goods0.SmallImageUrl=Goods/Foods/ice_cream_small.png|Elements0.Goods0.BigImageUrl=Goods/Foods/ice_cream_big.png|Elements0.Goods1.Name=Lemonade|Elements0.Goods1.Price=2|Elements0.Goods1.Currency=6|Elements0.Goods1.Id=3|Elements0.Goods1.SmallImageUrl=Goods/Drinks/drink_capirinha_small.png|Elements0.Goods1.BigImageUrl=Goods/Drinks/drink_capirinha_big.png|Elements0.Goods2.Name=Cranberry|Elements0.Goods2.Price=2|Elements0.Goods2.Currency=6|Elements0.Goods2.Id=10|Elements0.Goods2.SmallImageUrl=Goods/Drinks/drink_sotb_small.png|Elements0.Goods2.BigImageUrl=Goods/Drinks/drink_sotb_big.png|Elements0.Goods3.Name=Maki-sushi|Elements0.Goods3.Price=3|Elements0.Goods3.Currency=6|Elements0.Goods3.Id=27|Elements0.Goods3.SmallImageUrl=Goods/Foods/Maki-sushi_small.png|Elements0.Goods3.BigImageUrl=Goods/Foods/Maki-sushi_big.png|Elements0.Goods4.Name=Cookies|Elements0.Goods4.Price=30|Elements0.Goods4.Currency=5|Elements0.Goods4.Id=16|Elements0.Goods4.SmallImageUrl=Goods/Foods/Cookies_small.png|Elements0.Goods4.BigImageUrl=Goods/Foods/Cookies_big.png|Elements0.Goods5.Name=Lollipop|Elements0.Goods5.Price=30|Elements0.Goods5.Currency=5|Elements0.Goods5.Id=26|Elements0.Goods5.SmallImageUrl=Goods/Foods/lollipop_small.png|Elements0.Goods5.BigImageUrl=Goods/Foods/lollipop_big.png|Elements0.Goods6.Name=AppleJuice|Elements0.Goods6.Price=50|Elements0.Goods6.Currency=5|Elements0.Goods6.Id=2|Elements0.Goods6.SmallImageUrl=Goods/Drinks/drink_brown_ale_small.png|Elements0.Goods6.BigImageUrl=Goods/Drinks/drink_brown_ale_big.png|Elements0.Goods7.Name=Cupcake|Elements0.Goods7.Price=50|Elements0.Goods7.Currency=5|Elements0.Goods7.Id=17|Elements0.Goods7.SmallImageUrl=Goods/Foods/Cupcake_small.png|Elements0.Goods7.BigImageUrl=Goods/Foods/Cupcake_big.png|Elements0.Goods8.Name=Croissant|Elements0.Goods8.Price=95|Elements0.Goods8.Currency=5|Elements0.Goods8.Id=20|Elements0.Goods8.SmallImageUrl=Goods/Foods/croissant_small.png|Elements0.Goods8.BigImageUrl=Goods/Foods/croissant_big.png|Elements0.Goods9.Name=Soda|Elements0.Goods9.Price=100|Elements0.Goods9.Currency=5|Elements0.Goods9.Id=18|Elements0.Goods9.SmallImageUrl=Goods/Foods/CocaCola_small.png|Elements0.Goods9.BigImageUrl=Goods/Foods/CocaCola_big.png|Elements0.Goods10.Name=Sodalight|Elements0.Goods10.Price=100|Elements0.Goods10.Currency=5|Elements0.Goods10.Id=19|Elements0.Goods10.SmallImageUrl=Goods/Foods/ColaDiet_small.png|Elements0.Goods10.BigImageUrl=Goods/Foods/ColaDiet_big.png|Elements0.Goods11.Name=RootBeer|Elements0.Goods11.Price=100|Elements0.Goods11.Currency=5|Elements0.Goods11.Id=11|Elements0.Goods11.SmallImageUrl=Goods/Drinks/drink_stout_small.png|Elements0.Goods11.BigImageUrl=Goods/Drinks/drink_stout_big.png|Elements0.Goods12.Name=Doughnut|Elements0.Goods12.Price=150|Elements0.Goods12.Currency=5|Elements0.Goods12.Id=21|Elements0.Goods12.SmallImageUrl=Goods/Foods/doughnut_small.png|Elements0.Goods12.BigImageUrl=Goods/Foods/doughnut_big.png|Elements0.Goods13.Name=Fries|Elements0.Goods13.Price=220|Elements0.Goods13.Currency=5|Elements0.Goods13.Id=22|Elements0.Goods13.SmallImageUrl=Goods/Foods/fries_small.png|Elements0.Goods13.BigImageUrl=Goods/Foods/fries_big.png|Elements0.Goods14.Name=LimeJuice|Elements0.Goods14.Price=300|Elements0.Goods14.Currency=5|Elements0.Goods14.Id=12|Elements0.Goods14.SmallImageUrl=Goods/Drinks/drink_vodka_tonik_small.png|Elements0.Goods14.BigImageUrl=Goods/Drinks/drink_vodka_tonik_big.png|Elements0.Goods15.Name=YogurtDrink|Elements0.Goods15.Price=350|Elements0.Goods15.Currency=5|Elements0.Goods15.Id=14|Elements0.Goods15.SmallImageUrl=Goods/Drinks/drink_white_russian_small.png|Elements0.Goods15.BigImageUrl=Goods/Drinks/drink_white_russian_big.png|Elements0.Goods16.Name=Hotdog|Elements0.Goods16.Price=350|Elements0.Goods16.Currency=5|Elements0.Goods16.Id=24|Elements0.Goods16.SmallImageUrl=Goods/Fo");
		}
		else if (type.equals("Servers"))
		{
			handled = true;
			sendTestMessage("~Type=List|~Name=Servers|Elements0.Name=Magic 2|Elements0.Address=203.0.113.237|Elements0.Port=9400|Elements1.Name=Magic 3|Elements1.Address=203.0.113.238|Elements1.Port=9400|Elements2.Name=Server 4|Elements2.Address=203.0.113.233|Elements2.Port=9400|Elements3.Name=Magic 5|Elements3.Address=203.0.113.17|Elements3.Port=9400|Elements.~Count=4|MUId=9|MUIdServerIn=1313986289204");
		}
		return handled;
	}

	/**
	 * Wraps a string as a type 0 bundle with the current message counter appended as MUId, so it
	 * follows the normal parse path on the response thread.
	 */
	public void sendTestMessage(String message)
	{
		String s = message.trim();
		StringProtocolBundle bundle = new StringProtocolBundle(0);
		bundle.setMessage(s + "|MUId=" + messageId);
		stringProtocolResponse(new StringProtocolBundle[] { bundle });
	}

	public String getFacebookToken()
	{
		return mFbConnect.getFacebook().getAccessToken();
	}

	public FBConnect getFBconnect()
	{
		return mFbConnect;
	}

	public boolean isLoggedinFBWithTrusted()
	{
		return loggedinFBWithTrusted;
	}

	public String getFbUid()
	{
		return mFbConnect.getFbUid();
	}

	public void fbConnect(Context currentContext, ActivityRequestListener meRequest, boolean mustAuthorize, String... permitions)
	{
		// The request clock is cleared so the pinger's timeout does not fire while Facebook login
		// is in progress.
		startRequestTime = NO_TIME;
		mFbConnect.login(currentContext, meRequest, db.getGameSettingsData().facebookSingleSignOn, mustAuthorize, permitions);
	}

	public void fbAsyncRequest(String graphPath, AsyncFacebookRunner.RequestListener listener)
	{
		startRequestTime = NO_TIME;
		mFbConnect.request(graphPath, listener);
	}

	private Activity inAppServiceActivity;
	private BillingService mBillingService;

	private DragonInAppHandler mDragonInnAppHandler;

	private boolean isInAppBillingSupported(Activity activity)
	{
		// Devices below API level 4 are reported as unsupported before the billing service is
		// touched.
		return (Integer.parseInt(android.os.Build.VERSION.SDK) < 4) ? false : initInAppBilling(activity);
	}

	public int getInAppBillingSupport(Activity activity)
	{
		boolean supported = isInAppBillingSupported(activity);

		// Calls initInAppBilling first, which creates the handler that the update check reads.
		return supported ? (mDragonInnAppHandler.isMarketVersionNeedUpdate() ? IN_APP_BILLING_SUPPORTED_NEED_UPDATE : IN_APP_BILLING_SUPPORTED)
				: IN_APP_BILLING_NOT_SUPORTED;
	}

	/**
	 * Reuses the billing service for the same activity; for a different activity the old service
	 * is unbound and its handler unregistered before a new pair is created and registered.
	 */
	private boolean initInAppBilling(Activity activity)
	{
		boolean isSupported;

		if (Integer.parseInt(android.os.Build.VERSION.SDK) < 4)
		{
			isSupported = false;
		}

		else
		{
			boolean needToCreateNewService = true;

			if (inAppServiceActivity != null)
			{
				if (inAppServiceActivity != activity)
				{
					mBillingService.unbind();
					if (mDragonInnAppHandler != null)
					{
						ResponseHandler.unregister(mDragonInnAppHandler);
					}
				}
				else
				{
					needToCreateNewService = false;
				}
			}

			if (needToCreateNewService)
			{
				inAppServiceActivity = activity;
				mDragonInnAppHandler = new DragonInAppHandler(inAppServiceActivity, this);
				mBillingService = new BillingService();
				mBillingService.setContext(inAppServiceActivity);
				ResponseHandler.register(mDragonInnAppHandler);
			}

			isSupported = mBillingService.checkBillingSupported();

			if (!isSupported)
			{
				printLog(this, "InApp Problem - CANNOT_CONNECT");
			}
		}
		return isSupported;
	}

	public void inAppPurchaseRequest(Activity activity, String productId, String devPayLoad)
	{
		if (isInAppBillingSupported(activity))
		{
			// A refused purchase request is reported to the listener as an internal in-app message
			// with type 2.
			if (!mBillingService.requestPurchase(productId, devPayLoad))
			{
				sendInternalInAppMsg(2);
			}
		}
	}

	public void sendInternalInAppMsg(int msgType)
	{
		listenerDataObjectReciver(new DataObject[] { new InAppInternalPaymentData(getEnumWrapper("InternalInAppMsg"), msgType) });
	}

	public void restoreGoogleTransactions(Activity activity)
	{

		if (isInAppBillingSupported(activity))
		{
			mBillingService.restoreTransactions();
		}
	}

	/**
	 * Runs on subscribe and from the pinger every three seconds while a session exists; a restore
	 * is requested when the restore marker is older than 30 seconds or orders are pending, and the
	 * listener must then be an Activity because it is cast to one for binding.
	 */
	private void checkInAppRestore()
	{
		if (protocolListener != null)
		{

			String longDelay = db.getStringValue("InApp Restore Waiting Delay");
			final boolean waitingForInapp = longDelay != null && System.currentTimeMillis() - Long.parseLong(longDelay) > 30000;
			final boolean needInApp = waitingForInapp || ResponseHandler.isOrdersExists;

			if (needInApp && (mBillingService == null || inAppServiceActivity == null))
			{
				initInAppBilling((Activity) protocolListener);
			}
			if (mBillingService != null && inAppServiceActivity != null)
			{

				if (needInApp)
				{
					if (protocolListener != inAppServiceActivity)
					{
						mBillingService.unbind();
						initInAppBilling((Activity) protocolListener);
					}
					printLog(this, "onInAppListenerSubscribe", "RestoreTransaction");
					mBillingService.restoreTransactions();
				}
				else
				{
					// With nothing to restore, the bound service is released.
					mBillingService.unbind();
				}
			}
		}
	}

	/**
	 * The kill call is made on each process that exists; a process's own kill handler clears its
	 * field.
	 */
	private void killProcesses()
	{
		if (initAPIProcess != null)
		{
			initAPIProcess.killProcess(false);
		}
		if (serverNotifyProcess != null)
		{
			serverNotifyProcess.killProcess(false);
		}
	}

	/**
	 * Drops the session id, the server id and the trusted Facebook flag; pending messages and
	 * lastRequest are left in place.
	 */
	private void resetSession()
	{
		connector.sessionId = null;
		tavorServerId = null;
		loggedinFBWithTrusted = false;
	}

	/**
	 * Stops accepting responses ahead of onDispose, which resets the flag when it finishes.
	 */
	public void setOnDisposing()
	{
		onDisposing = true;
	}

	/**
	 * The threads end first, the response thread is notified so it can leave its wait, then
	 * processes and the connector are shut down and the billing service unbound.
	 */
	public void onDispose()
	{
		printLog(this, "onDispose!!!");
		resetSession();
		running = false;
		mFbConnect.sessionEvents.removeAuthListener(loginRequestListener);
		mFbConnect.sessionEvents.removeLogoutListener(logoutRequestListener);

		synchronized (responseSyncObj)
		{
			responseSyncObj.notifyAll();
		}

		killProcesses();

		if (connector != null)
		{
			connector.onDispose();
		}

		onDisposing = false;
		wasLoginInfo = false;

		if (mBillingService != null)
		{
			mBillingService.unbind();
		}
	}

	/**
	 * Running counter used in each MUId; it is not reset, so keys stay unique for the life of the
	 * instance.
	 */
	private int messageId;
	private boolean onDisposing;

	private long lastMessageSendTime = NO_TIME;
	private long startRequestTime = NO_TIME;

	private int initAttempts;

	/**
	 * Volatile because it is read by the pinger, response and process threads as well as callers.
	 */
	private volatile StringProtocolBundle lastRequest;

	/**
	 * Maps each MUId to the bundle waiting for its reply; entries are removed when a reply with
	 * that MUId stops the request.
	 */
	private Hashtable<String, StringProtocolBundle> expectedTable;
}
