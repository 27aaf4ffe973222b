/*
 * Drives a user's account requests against the server: login, registration, upgrading a guest or
 * linking a third-party method, password, screen name and avatar changes, logout, and switching to
 * an existing account. Each request is queued in requestQueue before its message goes out through
 * the data store. Replies arrive through onEvent (LOGIN_INFO, ACCOUNT_INFO,
 * THIRD_PARTY_LOGIN_DONE) or handleServerError, and each reply is matched to the head of the
 * queue. Third-party sign-in is requested by event, and its result resumes the queued request. The
 * static session id and the guest flags kept in the "AM" preferences persist between requests, and
 * a new registration can wait behind the age gate before login finishes.
 */
package alnovio;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.telletia.infra.application.BaseApplication;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Callers look the instance up through ManagerRegistry under EventCategory.LOGIN_MANAGER. The
 * session id is static, so every instance shares it, while the queue, switch state and age-gate
 * state belong to the instance.
 */
public class LoginManager extends AbstractController {
    /**
     * Set to true once switchAccount has started a switch. handleUpgradeWithCredentials and
     * handleProtocolError reset it, and finishAccountSwitch cancels the pending switch only while
     * it is false.
     */
    boolean accountSwitching;
    /**
     * An upgrade or third-party avatar request that the server rejected with ExistingAccount, kept
     * so the user can still switch to that account. switchAccount uses it, and cancelAccountSwitch
     * signs its method out and clears it.
     */
    AccountInfo switchRequest;
    /**
     * Set by switchLoginMethod. handleThirdPartyConnected invokes it after handling a third-party
     * result.
     */
    CompletionCallback completionCallback;
    final String tag = LoginManager.class.getSimpleName();
    /**
     * Static so that hasSession and getSessionId work without an instance. startSession sets it;
     * clearSession and clearSessionId null it.
     */
    private static String sessionId;
    /**
     * Set to true when handleLogin sends stored method-1 details directly. A Login server error
     * and resetLoginState set it back to false.
     */
    private boolean loginInProgress = false;
    /**
     * Pending requests in send order. Each server reply is matched to the head of the queue, so a
     * request must be added before its message is sent, or a fast reply would find the queue
     * empty.
     */
    private RequestQueue requestQueue = new RequestQueue(this);
    /**
     * Holds the login reply and the request of a registration whose finishLogin waits for age-gate
     * verification. handleAgeGateVerified consumes it and sets it to null.
     */
    private AgeGateState ageGate;

    /**
     * Returns whatever the registry holds for LOGIN_MANAGER, cast to this class. The cast fails if
     * the registry holds another type.
     */
    public static LoginManager getInstance() {
        return (LoginManager) ManagerRegistry.getManager(EventCategory.LOGIN_MANAGER);
    }

    @Override
    protected void disposeDelegate(EventRegistry delegate) {
        // Only the event types registered here reach onEvent. SERVER_ERROR has no case there; in
        // this class, server errors are handled by the two-argument handleServerError override.
        delegate.register(InfraEventType.CONNECTION_ESTABLISHED, InfraEventType.LOGIN_INFO,
                InfraEventType.ACCOUNT_INFO, InfraEventType.SERVER_ERROR, InfraEventType.SERVER_NOTIFY,
                ConnectionEvent.CONNECTION_ERROR, InfraEventType.ACCOUNT_BALANCE_UPDATE,
                ConnectionEvent.THIRD_PARTY_LOGIN_DONE, ConnectionEvent.THIRD_PARTY_LOGOUT_DONE,
                ConnectionEvent.APP_FINISHING, SystemMessageType.SM_AGE_GATE_VERIFIED);
    }

    /**
     * A deferred request has its completion task handed to BonusManager's execute. Any other
     * request runs the task synchronously on the calling thread, before this method returns.
     */
    private void runInBackgroundIfNeeded(AccountInfo request, Runnable runnable) {
        if(request.isDeferred()) {
            BonusManager.getInstance().execute(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * Delivers success for a request together with a profile. logout passes a null profile.
     */
    void postAccountInfo(AccountInfo request,
            AccountProfile accountInfo) {
        runInBackgroundIfNeeded(request, new AccountInfoTask(this, request,
                accountInfo));
    }

    /**
     * Delivers failure for a request. failReason may be null, as in handleLogin and in
     * handleLoginError when the method is neither 1 nor 3.
     */
    private void failRequest(AccountInfo request, ErrorCode failReason, String message) {
        runInBackgroundIfNeeded(request, new FailureTask(this, request,
                failReason, message));
    }

    /**
     * Same dispatch as postAccountInfo, but the task is a SwitchAccountInfoTask.
     */
    private void postSwitchAccountInfo(AccountInfo request,
            AccountProfile accountInfo) {
        runInBackgroundIfNeeded(request, new SwitchAccountInfoTask(this,
                request, accountInfo));

    }

    /**
     * The listener, when present, must be an AccountSettings, because it is cast before
     * onSwitchCanceled is called. The cancel event is posted whether or not there is a listener.
     */
    private void cancelSwitchAccount(AccountInfo request) {
        if(request.getListener() != null) {
            ((AccountSettings) request.getListener()).onSwitchCanceled(request);
        }
        getDelegate().post(
                new ResponseWrapper(
                        SystemMessageType.SM_USER_ACCOUNT_SWITCH_CANCELED,
                        request));
    }

    /**
     * Only true is ever written under this key. hasGuestLoginOccurred tests whether the key is
     * present, not its value. apply() updates the in-memory preferences at once and writes them to
     * disk later.
     */
    private void markGuestLoginOccurred() {
        Logger.debug(tag, "marking guest login occurred.");
        SharedPreferences settings = BaseApplication.getInstance()
                .getSharedPreferences("AM", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("GuestLoginOccurred", true);
        editor.apply();
    }

    /**
     * Once this key exists, isGuestLoginAvailable returns false for as long as the preferences
     * keep it.
     */
    private void markGuestLoginForbidden() {
        Logger.debug(tag, "marking guest login as forbidden.");
        SharedPreferences settings = BaseApplication.getInstance()
                .getSharedPreferences("AM", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("GuestLoginForbidden", true);
        editor.apply();
    }

    /**
     * Presence of the key is enough, so the flag cannot be lifted by storing false.
     */
    private boolean isGuestLoginForbidden() {
        SharedPreferences settings = BaseApplication.getInstance()
                .getSharedPreferences("AM", Context.MODE_PRIVATE);
        boolean found = settings.contains("GuestLoginForbidden");
        Logger.debug(tag, "is guest login forbidden about to return:" + found);
        return found;
    }

    /**
     * Presence of the key is the answer, as in isGuestLoginForbidden.
     */
    private boolean hasGuestLoginOccurred() {
        SharedPreferences settings = BaseApplication.getInstance()
                .getSharedPreferences("AM", Context.MODE_PRIVATE);
        boolean found = settings.contains("GuestLoginOccurred");
        Logger.debug(tag, "has guest login occurred about to return:" + found);
        return found;

    }

    /**
     * Registration for method 0 sends screen name, password and email. The reply comes back as
     * LOGIN_INFO and is matched to the queued register request.
     */
    private void sendRegisterLoginInfo(ConnectRequest request) {
        LoginMessage message = new LoginMessage(request.getScreenName(), request.getPassword(),
                request.getEmail());
        BaseApplication.getInstance().getDataStore().send(message);
    }

    /**
     * Sends a login-info message carrying a method and a token. handleThirdPartyRegister uses it
     * when the new method does not conflict with the stored one.
     */
    private void sendLoginInfoMessage(int loginMethod, String token) {
        LoginMessage message = new LoginMessage(loginMethod, token);
        BaseApplication.getInstance().getDataStore().send(message);
    }

    /**
     * Registration for method 2 sends a login message with no credentials at all.
     */
    private void sendEmptyLoginInfo() {
        LoginMessage message = new LoginMessage();
        BaseApplication.getInstance().getDataStore().send(message);
    }

    /**
     * Upgrade to method 0 sends email, screen name and password with the method field set to 0.
     * The reply arrives as ACCOUNT_INFO.
     */
    private void sendUpgradeInfo(ConnectRequest request) {
        UpgradeMessage message = new UpgradeMessage(0, request.getEmail(),
                request.getScreenName(), request.getPassword());
        BaseApplication.getInstance().getDataStore().send(message);
    }

    /**
     * Upgrade by third-party token, used while the current method is 2.
     */
    private void sendUpgradeInfoById(int loginMethod, String token) {
        UpgradeMessage message = new UpgradeMessage(loginMethod, token);
        BaseApplication.getInstance().getDataStore().send(message);
    }

    private void sendPasswordChange(String password) {
        ChangePasswordMessage message = new ChangePasswordMessage(password);
        BaseApplication.getInstance().getDataStore().send(message);
    }

    private void sendScreenNameChange(String screenName) {
        ChangeScreenNameMessage message = new ChangeScreenNameMessage(
                screenName);
        BaseApplication.getInstance().getDataStore().send(message);
    }

    private void sendAvatarChange(int avatarId) {
        ChangeAvatarMessage message = new ChangeAvatarMessage(avatarId);
        BaseApplication.getInstance().getDataStore().send(message);
    }

    /**
     * Sends the third-party token for a third-party avatar request made by a user whose current
     * method is not 2.
     */
    private void sendThirdPartyToken(int loginMethod, String token) {
        ThirdPartyTokenMessage message = new ThirdPartyTokenMessage(
                loginMethod, token);
        BaseApplication.getInstance().getDataStore().send(message);
    }

    /**
     * Links a third-party method that the profile does not yet list. The queued upgrade request
     * then waits for ACCOUNT_INFO.
     */
    private void sendConnectedAccount(int loginMethod, String token) {
        ConnectedAccountMessage message = new ConnectedAccountMessage(
                loginMethod, token);
        BaseApplication.getInstance().getDataStore().send(message);
    }

    /**
     * Compares the token with the last one stored for the method, and stores it when it differs.
     * Example: stored "a", new "a" gives false and nothing is written. Stored "a", new "b" stores
     * "b" and returns true. An empty stored token always counts as changed, even when the new
     * token is also empty.
     */
    boolean updateAccessToken(int loginMethod, String token) {
        boolean changed = false;
        BaseDataStore dataStore = BaseApplication.getInstance().getUserSession();
        String lastSentToken = dataStore
                .getThirdPartyAccessToken(loginMethod);
        if (!TextUtils.isEmpty(lastSentToken) && lastSentToken.equals(token)) {
            Logger.debug(tag,
                    "access token was not changed for loginMethod:"
                            + loginMethod);
        } else {
            Logger.debug(tag,
                    "access token changed for loginMethod:" + loginMethod);
            dataStore.setThirdPartyAccessToken(loginMethod, token);
            changed = true;
        }
        return changed;
    }

    /**
     * The server is sent the token only when updateAccessToken found it changed, so repeated
     * sign-ins with the same token send one message.
     */
    private void sendAccessToken(int loginMethod, String token) {
        boolean sendToken = updateAccessToken(loginMethod, token);
        if (sendToken) {
            Logger.debug(tag, "sending token");
            AccessTokenMessage message = new AccessTokenMessage(loginMethod,
                    token);
            BaseApplication.getInstance().getDataStore().send(message);
        } else {
            Logger.debug(tag, "sending token skipped");
        }
    }

    protected void sendLoginRequest(int loginMethod, String username,
            String password, int earningSource, boolean flag) {
        LoginRequestMessage message = new LoginRequestMessage(loginMethod,
                username, password, earningSource, flag);
        BaseApplication.getInstance().getDataStore().send(message);
    }

    protected void sendLoginRequestAlt(int loginMethod, String password,
            int earningSource, boolean flag, String guestRegistrationWebDomain) {
        LoginRequestMessage message = new LoginRequestMessage(loginMethod,
                earningSource, flag, password, guestRegistrationWebDomain);
        BaseApplication.getInstance().getDataStore().send(message);
    }

    /**
     * Forwards the token only when saved login details exist, have a non-empty signature and use
     * the same method. The result is true even when sendAccessToken skips the send because the
     * token did not change.
     */
    public boolean sendStoredToken(int loginMethod, String token) {
        BaseDataStore dataStore = BaseApplication.getInstance().getUserSession();
        if(dataStore != null) {
            LoginDetails details = dataStore.getLoginDetails();
            if((details != null) && (!TextUtils.isEmpty(details
                    .getSignature()) && (details.getLoginMethod()
                            == loginMethod))) {
                sendAccessToken(loginMethod, token);
                return true;
            }
        }
        return false;
    }

    /**
     * Both the server setting and the local forbidden flag must allow it. The game settings are
     * read without a null check, so they must be loaded first.
     */
    public boolean isGuestLoginAvailable() {
        BaseApplication application = BaseApplication.getInstance();
        BaseGameSettings data = application.getUserSession().getGameSettings();
        boolean active = data.guestRegistrationActive;
        return active && !isGuestLoginForbidden();
    }

    /**
     * Passes a null activity, so the Play Services check runs without one.
     */
    public static boolean isThirdPartyLoginEnabled() {
        return isFacebookSupported((Activity) null);
    }

    /**
     * All three checks must pass: SDK at or above GINGERBREAD, game settings present with
     * gpActive, and checkGooglePlayServices returning 0.
     */
    public static boolean isFacebookSupported(Activity activity) {
        boolean supported = DeviceUtils.getSdkVersion() >= Build.VERSION_CODES.GINGERBREAD;
        BaseApplication application = BaseApplication.getInstance();
        BaseGameSettings data = application.getUserSession().getGameSettings();
        supported &= (data != null && data.gpActive);
        return supported
                && DeviceUtils.checkGooglePlayServices(activity) == 0;
    }

    /**
     * Method 0 sends credentials, methods 1 and 3 first ask for third-party sign-in, and method 2
     * sends an empty login. For any other method nothing is queued, nothing is sent and the
     * listener is never called.
     */
    public void handleRegister(ConnectRequest request) {
        Logger.debug(tag, "register request received.");
        if (canStartRequest(request)) {
            switch (request.getLoginMethod()) {
                case 0:
                    requestQueue.add(request);
                    sendRegisterLoginInfo(request);
                    break;
                case 1:
                case 3:
                    requestQueue.add(request);
                    sendThirdPartyLoginRequest(request.getLoginMethod());
                    break;
                case 2:
                    requestQueue.add(request);
                    sendEmptyLoginInfo();
                    break;
            }
        }
    }

    /**
     * The saveLoginDetails flag set here is read in handleLoginInfo to decide whether the reply's
     * account id is written to the saved login details.
     */
    private void sendLoginDetails(LoginRequest request, int loginMethod,
            String username, String password, String facebookToken,
            boolean sendEmail) {
        request.setSaveLoginDetails(sendEmail);
        LoginRequestMessage message = new LoginRequestMessage(request
                .getClientType(), request.getEarningSource(), true, facebookToken, loginMethod,
                username, password);

        BaseApplication.getInstance().getDataStore().send(message);

    }

    /**
     * With sendEmail true, handleLoginInfo saves the login details once the reply arrives.
     */
    private void sendEmailLogin(LoginRequest request, String username,
            String password, boolean sendEmail) {
        request.setSaveLoginDetails(sendEmail);
        sendLoginRequest(request.getClientType(), username, password,
                request.getEarningSource(), true);
    }

    /**
     * Same flag handling as sendEmailLogin, through the alternate login-request constructor.
     */
    private void sendGuestLogin(LoginRequest request, String password,
            String guestRegistrationWebDomain, boolean sendEmail) {
        request.setSaveLoginDetails(sendEmail);
        sendLoginRequestAlt(request.getClientType(), password,
                request.getEarningSource(), true, guestRegistrationWebDomain);
    }

    /**
     * Unlike the other entry points, this method does not call canStartRequest, so it queues even
     * while another request is pending. It replays whatever method the saved details record,
     * loading them first if needed.
     */
    public void handleLogin(LoginRequest request) {
        BaseDataStore dataStore = BaseApplication.getInstance()
                .getUserSession();
        LoginDetails details = dataStore.getOrLoadLoginDetails();
        LoginStatus status = details.getLoginStatus();
        int loginMethod = details.getLoginMethod();
        Logger.debug(tag, "login request received. loginMethod:" + loginMethod
                + " status:" + status);
        // Saved details with a status other than NONE decide the method. The request is given that
        // method so that later handlers and saveLoginDetails branch on it.
        if (status 
                != LoginStatus.NONE) {
            request.setLoginMethod(loginMethod);
            switch (loginMethod) {
                case 0:
                    Logger.debug(tag, "trying to login using email");
                    requestQueue.add(request);
                    sendEmailLogin(request, details.getLoginName(),
                            details.getPassword(), true);
                    break;
                case 1:
                    Logger.debug(tag, "trying to login using Facebook");
                    requestQueue.add(request);
                    // Method 1 asks for a fresh third-party sign-in when facebookConnectActive is
                    // set or when the stored uid or account id is empty. Only when both are stored
                    // and the setting is off are they sent directly, without a sign-in round trip.
                    boolean facebookConnectActive = BaseApplication.getInstance()
                            .getUserSession()
                            .getGameSettings().facebookConnectActive;
                    if (facebookConnectActive
                            || TextUtils.isEmpty(details.getFacebookUid())
                            || TextUtils.isEmpty(details.getAccountId())) {
                        sendThirdPartyLoginRequest(1);
                    } else {
                        sendLoginDetails(request, 1,
                                null, details.getFacebookUid(),
                                details.getAccountId(), false);
                        loginInProgress = true;
                    }
                    break;
                case 2:
                    Logger.debug(tag, "trying to login using guest");
                    requestQueue.add(request);
                    // When either the account id or the signature is null, the request is still
                    // queued but no message is sent.
                    if((details.getAccountId() != null)
                            && (details
                                    .getSignature() != null)) {
                        sendGuestLogin(request,
                                details.getAccountId(), details
                                        .getSignature(), true);
                    }
                    break;
                case 3:
                    requestQueue.add(request);
                    sendThirdPartyLoginRequest(3);
                    break;
            }
        }
        else {
            Logger.debug(tag,
                    "no login details found. cannot login. login details:",
                    details);
            // Only a first attempt (retry count 0) may fall back to automatic guest registration.
            // Retries fail at once.
            if(request.getRetryCount() == 0) {
                if(!tryAutoGuestRegistration(request)) {
                    failRequest(request, null,
                            "no login details available and guest login should not be done");
                }
            } else {
                failRequest(request, null,
                        "user connected in an unregular way (i.e. no login details available)");
            }

        }
    }

    /**
     * Returns true whenever automatic guest registration was started. AutoGuestDone is written
     * before handleRegister runs, so this happens once per install. Even if canStartRequest
     * refuses inside handleRegister, the flag stays set and the result is still true.
     */
    private boolean tryAutoGuestRegistration(LoginRequest request) {
        boolean result = true;
        BaseApplication application = BaseApplication.getInstance();
        BaseGameSettings data = application.getUserSession()
                .getGameSettings();
        SharedPreferences settings = application.getSharedPreferences("AM",
                Context.MODE_PRIVATE);
        boolean done = settings.getBoolean("AutoGuestDone", false);
        if (data.guestRegistrationActive
                && (data.guestRegistrationAutomatic && !done)) {
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("AutoGuestDone", true);
            editor.apply();
            Logger.debug(tag, "Registering as automatic guest");
            ConnectRequest registerRequest = ConnectRequests.createRegisterRequest(
                    request.getListener(), true);
            handleRegister(registerRequest);
        } else {
            result = false;
        }
        return result;
    }

    /**
     * The sign-in result returns as THIRD_PARTY_LOGIN_DONE and is handled by
     * handleThirdPartyConnected, which resumes the queued request.
     */
    private void sendThirdPartyLoginRequest(int loginMethod) {
        // From the main looper: a screen that asks while it is created hears it once it has resumed.
        getDelegate().sendLater(
                new ThirdPartyLoginRequired(loginMethod));
    }

    /**
     * Posted directly, unlike the sign-in request, which is sent later.
     */
    private void sendThirdPartyLogout(int loginMethod) {
        getDelegate().post(
                new ThirdPartyLogoutRequired(loginMethod));
    }

    /**
     * With no profile stored yet, no method counts as connected.
     */
    public static boolean isMethodConnected(int loginMethod) {
        AccountProfile accountInfo = BaseApplication.getInstance()
                .getUserSession().getProfile();
        if(accountInfo != null) {
            return accountInfo.hasThirdParty(loginMethod);
        }
        return false;
    }

    /**
     * Starts from whether the profile lists the method, then narrows it. Method 1 also needs
     * facebookActive when settings exist, and method 3 also needs isThirdPartyLoginEnabled.
     * Example: method 3 connected but Play Services unavailable gives false. Methods 0 and 2
     * depend only on the connection.
     */
    public static boolean isMethodEnabled(int loginMethod) {
        boolean result = isMethodConnected(loginMethod);
        switch (loginMethod) {
            case 1:
                BaseGameSettings settings = BaseApplication.getInstance()
                        .getUserSession().getGameSettings();
                if(settings != null) {
                    result &= settings.facebookActive;
                }
                break;

            case 3:
                result &= isThirdPartyLoginEnabled();
                break;
        }
        return result;
    }

    public static boolean isLoginMethodSupported(int loginMethod) {
        return ThirdPartyController.isSignedIn(loginMethod);
    }

    /**
     * Reads the saved login details without a null check, so they must exist.
     */
    public static boolean isCurrentLoginMethod(int loginMethod) {
        return BaseApplication.getInstance().getUserSession()
                .getLoginDetails().getLoginMethod() == loginMethod;
    }

    /**
     * On success there are three paths. A user whose current method is 2 is upgraded by token, and
     * one whose profile lacks the method gets it linked; both keep the request queued for
     * ACCOUNT_INFO. An already linked method completes at once: the request is popped, the token
     * is re-sent if it changed, and success is posted with the stored profile.
     */
    private void handleThirdPartyUpgrade(AccountInfo request) {
        if(request.getThirdPartyResult().isSuccess()) {
            if(isCurrentLoginMethod(2)) {
                sendUpgradeInfoById(request.getLoginMethod(),
                        request.getThirdPartyResult().getAccessToken());
            } else {
                if(!isMethodConnected(request.getLoginMethod())) {
                    sendConnectedAccount(request.getLoginMethod(),
                            request.getThirdPartyResult().getAccessToken());
                } else {
                    popPendingRequest();
                    sendAccessToken(request.getLoginMethod(),
                            request.getThirdPartyResult().getAccessToken());
                    AccountProfile accountInfo = BaseApplication
                            .getInstance().getUserSession()
                            .getProfile();
                    postAccountInfo(request, accountInfo);
                }
            }
        } else {
            // The queued request is popped before failing, so the next request can start.
            popPendingRequest();
            failRequest(
                    request,
                    ErrorCode.ThirdPartyLoginFailed,
                    "third party connect failed. login method:" + request
                            .getLoginMethod());
        }

    }

    /**
     * With no tokens supplied, methods 1 and 3 always go through a third-party sign-in.
     */
    public void handleUpgradeRequest(AccountInfo request) {
        handleUpgradeWithCredentials(request, null, null);
    }

    /**
     * A new upgrade discards any pending account switch. Method 0 casts the request to
     * ConnectRequest, so it must be one. Method 2 is only logged: nothing is queued and the
     * listener is not called.
     */
    protected void handleUpgradeWithCredentials(AccountInfo request,
            String fbToken, String googlePlusToken) {
        Logger.debug(tag, "upgrade account request received.");
        if(!canStartRequest(request)) {
            return;
        }
        switchRequest = null;
        accountSwitching = false;
        switch(request.getLoginMethod()) {
            case 0:
                requestQueue.add(request);
                sendUpgradeInfo((ConnectRequest) request);
                break;

            case 1:
            case 3:
                requestQueue.add(request);
                // Both tokens are needed to skip sign-in. They are wrapped in a
                // ThirdPartyLoginDoneData and handled straight away by handleThirdPartyUpgrade.
                if((fbToken == null) || (null == googlePlusToken)) {
                    sendThirdPartyLoginRequest(request.getLoginMethod());
                } else {
                    ThirdPartyLoginDoneData data = new ThirdPartyLoginDoneData(
                            request.getLoginMethod(), true, fbToken, googlePlusToken,
                            false);
                    request.setThirdPartyResult(data);
                    handleThirdPartyUpgrade(request);
                }
                break;

            case 2:
                Logger.error(
                        tag,
                        "invaild upgrade account request. cannot upgrade account to guest user. request:"
                                + request);
        }

    }

    /**
     * canStartRequest rejects this when the saved method is not 0, and the listener is not called
     * in that case.
     */
    public void handlePasswordChange(String password,
            ConnectListener listener) {
        Logger.debug(tag, "change password request received.");
        ConnectRequest request = RequestFactory.createChangePasswordRequest(password);
        request.setListener(listener);
        if (canStartRequest(request)) {
            requestQueue.add(request);
            sendPasswordChange(request.getPassword());
        }
    }


    /**
     * The reply arrives as ACCOUNT_INFO, which posts success with the new profile.
     */
    public void handleScreenNameChange(String screenName,
            ConnectListener listener) {
        Logger.debug(tag, "change screen name request received.");
        ConnectRequest request = RequestFactory
                .createChangeScreenNameRequest(screenName);
        request.setListener(listener);
        if (canStartRequest(request)) {
            requestQueue.add(request);
            sendScreenNameChange(request.getScreenName());
        }

    }

    /**
     * Built as a plain AccountInfo of type TYPE_SET_AVATAR. handleAccountInfo completes it without
     * saving login details.
     */
    public void handleAvatarChange(int avatarId, ConnectListener listener) {
        Logger.debug(tag, "use avatar request received with avatar id:"
                + avatarId);
        AccountInfo request = new AccountInfo(
                AccountType.TYPE_SET_AVATAR);
        request.setListener(listener);
        if (canStartRequest(request)) {
            requestQueue.add(request);
            sendAvatarChange(avatarId);
        }
    }

    /**
     * A user whose current method is 2 cannot simply set a third-party avatar, so the request is
     * replaced by an upgrade for the same method, reusing the sign-in tokens. The pop comes first
     * so that canStartRequest in the upgrade finds the queue empty.
     */
    private void handleThirdPartyAvatarRequest(AccountInfo request) {
        if (request.getThirdPartyResult().isSuccess()) {
            if (isCurrentLoginMethod(2)) {
                popPendingRequest();
                AccountSettings settings = (AccountSettings) request
                        .getListener();
                AccountInfo newRequest = ConnectRequests.createUpgradeRequest(
                        request.getLoginMethod(), settings);
                handleUpgradeWithCredentials(newRequest,
                        request.getThirdPartyResult().getAccessToken(),
                        request.getThirdPartyResult().getRefreshToken());
            } else {
                // Otherwise only the token goes to the server, and the request stays queued for
                // ACCOUNT_INFO.
                sendThirdPartyToken(request.getLoginMethod(),
                        request.getThirdPartyResult().getAccessToken());
            }
        } else {
            popPendingRequest();
            failRequest(
                    request,
                    ErrorCode.ThirdPartyLoginFailed,
                    "third party connect failed. login method:" + request
                            .getLoginMethod());
        }
    }

    /**
     * The listener must be an AccountSettings, because handleThirdPartyAvatarRequest casts it when
     * the current method is 2.
     */
    public void handleThirdPartyAvatar(int loginMethod,
            AccountSettings settings) {
        Logger.debug(tag,
                "use third party avatar request received with login method:"
                        + loginMethod);
        AccountInfo request = new AccountInfo(
                AccountType.TYPE_SET_THIRD_PARTY_AVATAR, loginMethod);
        request.setListener(settings);
        if (canStartRequest(request)) {
            requestQueue.add(request);
            sendThirdPartyLoginRequest(loginMethod);
        }
    }

    /**
     * Callers pass the account id from the server reply as accessToken; switchAccount passes an
     * empty string. Method 0 stores email and password only when the request is a ConnectRequest,
     * and a LoginRequest stores nulls for them. Methods 1 and 3 store the third-party refresh
     * token.
     */
    private void saveLoginDetails(AccountInfo request, String accessToken) {
        BaseDataStore dataStore = BaseApplication.getInstance()
                .getUserSession();
        switch (request.getLoginMethod()) {
            case 0:
                if (request instanceof ConnectRequest) {
                    ConnectRequest connectRequest = (ConnectRequest) request;
                    Logger.debug(tag,
                            "saving account info for telletia user:" + connectRequest
                                    .getEmail());
                    dataStore.saveLoginDetails(
                            connectRequest.getEmail(),
                            connectRequest.getPassword(),
                            0,
                            null, accessToken);
                } else if (request instanceof LoginRequest) {
                    LoginRequest loginRequest = (LoginRequest) request;
                    Logger.debug(tag,
                            "saving account info for telletia user. request:",
                            loginRequest);
                    dataStore.saveLoginDetails(null, null,
                            0,
                            null, accessToken);
                } else {
                    Logger.error(tag,
                            "saving request as login details expected a register request and got:",
                            request);
                }
                break;

            case 1:
            case 3:
                Logger.debug(tag,
                        "saving account info for third-party user:" + request
                                .getThirdPartyResult().getRefreshToken());
                dataStore.saveLoginDetails(null, null,
                        request.getLoginMethod(), request.getThirdPartyResult().getRefreshToken(), accessToken);
                break;

            case 2:
                Logger.debug(tag, "saving account info for guest user");
                dataStore.saveLoginDetails(null, null,
                        2, null, accessToken);
                // Method 2 also records a guest account pairing the account id with the session's
                // user id. For registrations, handleLoginInfo sets that user id before calling
                // here.
                LoginDetails loginDetails = dataStore.getLoginDetails();
                loginDetails.setGuestAccount(accessToken, BaseApplication
                        .getInstance().getUserSession().getUserId());
                break;

            default:
                Logger.error(
                        tag,
                        "unrecognized login method received. method:"
                                + request.getLoginMethod());
                break;
        }
    }

    /**
     * Works only when handleServerError has kept an ExistingAccount request; otherwise it returns
     * false. Switching to method 3 signs out method 1 when enabled, and the reverse. switchRequest
     * is not cleared here, so a later cancelAccountSwitch still sees it until accountSwitching
     * blocks that path.
     */
    public boolean switchAccount() {
        boolean result = true;
        Logger.debug(tag,
                "trying to switch account according to request:" + switchRequest);
        if (switchRequest != null) {
            accountSwitching = true;
            if (switchRequest.getLoginMethod() == 3
                    && isMethodEnabled(1)) {
                sendThirdPartyLogout(1);
            }
            if (switchRequest.getLoginMethod() == 1
                    && isMethodEnabled(3)) {
                sendThirdPartyLogout(3);
            }
            saveLoginDetails(switchRequest, "");

            {
                getDelegate().post(
                        new ResponseWrapper(
                                SystemMessageType.SM_STARTED_SWITCH_ACCOUNT,
                                switchRequest,
                                BaseApplication.getInstance()
                                        .getUserSession()
                                        .getProfile()));
                // The completion callback runs immediately after the start event is posted, not
                // after any server reply.
                new AccountSwitchCallback(this).onComplete();
            }
        } else {
            result = false;

        }
        return result;
    }

    /**
     * Meant for when the switch prompt closes. If switchAccount never ran, the kept request is
     * cancelled and its third-party method signed out.
     */
    public void finishAccountSwitch() {
        if (!accountSwitching) {
            cancelAccountSwitch();
        }
    }

    /**
     * Signs out only the method of the kept request (1 or 3), notifies the listener and posts the
     * cancel event, then drops the request so a second call does nothing.
     */
    private void cancelAccountSwitch() {
        if(switchRequest != null) {
            Logger.debug(tag, "Switch account was canceled");
            if (switchRequest.getLoginMethod() == 3) {
                sendThirdPartyLogout(3);
            } else if (switchRequest.getLoginMethod() == 1) {
                sendThirdPartyLogout(1);
            }
            cancelSwitchAccount(switchRequest);
            switchRequest = null;
        }
    }

    /**
     * Refuses while any request is queued, and refuses a password change unless the saved method
     * is 0. Example: queue empty and method 2 with TYPE_CHANGE_PASSWORD gives false, only logged,
     * and the caller queues nothing.
     */
    private boolean canStartRequest(AccountInfo request) {
        boolean result = false;
        if (requestQueue.size() > 0) {
            Logger.error(
                    tag,
                    "another request is pending, new request will be ignored. old request:" + requestQueue
                            .peek() + " new request:" + request);
        } else {
            LoginDetails loginDetails = BaseApplication.getInstance()
                    .getUserSession().getLoginDetails();
            if(request.getType() == AccountType.TYPE_CHANGE_PASSWORD
                    && loginDetails.getLoginMethod() != 0) {
                Logger.debug(
                        tag,
                        "password can only be changed for telletia users. ignoring this requ\test:" + request);
            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * Synchronized with peekPendingRequest so that reading and removing the head do not
     * interleave.
     */
    private synchronized AccountInfo popPendingRequest() {
        return requestQueue.poll();
    }

    private synchronized AccountInfo peekPendingRequest() {
        return requestQueue.peek();
    }

    /**
     * The session starts and the profile and counters are stored before any request is resolved,
     * so callbacks see the new session. A login by any method other than 2 forbids guest login,
     * unless a guest login has already happened on this install.
     */
    protected void handleLoginInfo(LoginInfo loginInfo) {
        Logger.debug(tag, "received login info info:", loginInfo);
        startSession(loginInfo.sessionId);
        storeLoginInfo(loginInfo);
        if(loginInfo.loginMethod != 2) {
            if(!hasGuestLoginOccurred()) {
                markGuestLoginForbidden();
            }
        } else {
            markGuestLoginOccurred();
        }
        // The app's start goes to the server with the store's install referrer and the id of the notification it was opened from.
        BaseApplication.getInstance().getDataStore().sendAppStart(BaseApplication.getInstance().getSharedPreferences("ReferrerPreference", Context.MODE_PRIVATE).getString("ReferrerKey", null),
                NumberUtils.parseIntOrDefault(ResourceCleaner.getInstance().get("NotificationSource"), 0));
        // Runs only after NotificationSource has been read for the app-start message above.
        ResourceCleaner.getInstance().clean();
        // A LOGIN_INFO with nothing queued still starts the session and stores the profile. Other
        // request types are marked handled and removed without a callback.
        final AccountInfo request = popPendingRequest();
        if(request != null) {
            request.setHandled(true);
            switch (request.getType()) {
                case TYPE_LOGIN:
                    LoginRequest loginRequest = (LoginRequest) request;
                    Logger.debug(tag, "found matching request:",
                            loginRequest);
                    // Only requests flagged by sendEmailLogin, sendGuestLogin or sendLoginDetails
                    // save the reply's account id.
                    if (loginRequest.shouldSaveLoginDetails()) {
                        saveLoginDetails(loginRequest,
                                loginInfo.account.accountId);
                    }
                    AnalyticsReporter.reportLoginType(
                            10,
                            loginInfo.loginMethod);
                    finishLogin(loginInfo, request);
                    break;

                // The signature becomes the user id before saveLoginDetails, because the method-2
                // branch there reads getUserId for the guest account.
                case TYPE_REGISTER:
                    ConnectRequest registerRequest = (ConnectRequest) request;
                    Logger.debug(tag, "saving signature:",
                            loginInfo.signature);
                    BaseApplication.getInstance().getUserSession()
                            .setUserId(loginInfo.signature);
                    BaseApplication.getInstance().getUserSession()
                            .getLoginDetails()
                            .setSignature(loginInfo.signature);
                    saveLoginDetails(request,
                            loginInfo.account.accountId);
                    // The analytics code differs: 30 for automatic registrations, 21 otherwise.
                    if(registerRequest.isAutomatic()) {
                        AnalyticsReporter
                                .reportLoginType(30,
                                        loginInfo.loginMethod);
                    } else {
                        AnalyticsReporter
                                .reportLoginType(21,
                                        loginInfo.loginMethod);
                    }
                    // When the age gate is shown, finishLogin is deferred until
                    // SM_AGE_GATE_VERIFIED arrives.
                    if(!shouldAutoRegisterAgeGate(loginInfo, request)) {
                        finishLogin(loginInfo, request);
                    }
                    break;
            }
        }
    }

    /**
     * The request's method is passed as the method already in use, so post-login auto-connect
     * skips it. LoginFinishedCallback runs once those steps end.
     */
    private void finishLogin(LoginInfo loginInfo, final AccountInfo request) {
        runPostLoginActions(request, request.getLoginMethod(),
                loginInfo.account, new LoginFinishedCallback(this, request, loginInfo));
    }

    /**
     * The profile is stored first, even when no request matches.
     */
    private void handleAccountInfo(AccountProfile accountInfo) {
        storeAccountInfo(accountInfo);
        AccountInfo request = popPendingRequest();
        if (request != null) {
            Logger.debug(tag, "received account info for request:" + request);
            switch (request.getType()) {
                case TYPE_CHANGE_PASSWORD:
                    Logger.debug(tag, "saving new password");
                    ConnectRequest connectRequest = (ConnectRequest) request;
                    BaseApplication
                            .getInstance()
                            .getUserSession()
                            .saveLoginDetails(null,
                                    connectRequest.getPassword(),
                                    Integer.MIN_VALUE, null,
                                    accountInfo.accountId);
                    postAccountInfo(request, accountInfo);
                    break;

                case TYPE_CHANGE_SCREEN_NAME:
                    ConnectRequest connctRequest = (ConnectRequest) request;
                    Logger.debug(
                            tag,
                            "changing screen name does not need to save login details. telletia user:" + connctRequest
                                    .getEmail());
                    postAccountInfo(request, accountInfo);
                    break;

                case TYPE_SET_AVATAR:
                    postAccountInfo(request, accountInfo);
                    break;

                case TYPE_SET_THIRD_PARTY_AVATAR:
                case TYPE_UPGRADE_ACCOUNT:
                    // Upgrading away from method 2 forbids future guest login.
                    if(request.getPreviousLoginMethod() == 2) {
                        markGuestLoginForbidden();
                    }
                    saveLoginDetails(request, accountInfo.accountId);
                    postAccountInfo(request, accountInfo);
                    break;

                // Any other type, including login and register, is popped here and never
                // completed.
                default:
                    Logger.error(tag,
                            "received account_info unexpectedly for the above request. check your accountManager.");
                    break;
            }
        } else {
            Logger.debug(tag, "account_info with no matching request. ignoring.");
        }
    }

    /**
     * A result that did not succeed maps to ThirdPartyLoginCanceled. Otherwise method 1 and method
     * 3 get their own codes, and any other method fails with a null reason.
     */
    private void handleLoginError(LoginRequest request) {
        ErrorCode failReason = null;
        if(request.getThirdPartyResult().isSuccess() == false) {
            failReason = ErrorCode.ThirdPartyLoginCanceled;
        } else {
            switch (request.loginMethod) {
            case 1:
                failReason = ErrorCode.FacebookLoginError;
                break;

            case 3:
                failReason = ErrorCode.GoogleLoginError;

                break;
            }
        }
        popPendingRequest();
        failRequest(request, failReason, null);
    }

    /**
     * Works in three stages: reconnect or sign out depending on the outcome, resume the queued
     * request, then run the switchLoginMethod callback. Requests resume only when autoLogin is
     * set.
     */
    private void handleThirdPartyConnected(
            ThirdPartyLoginDoneData thirdPartyDone) {
        Logger.debug(tag, "third party connected. message:", thirdPartyDone);
        if (thirdPartyDone.isSuccess()) {
            if(thirdPartyDone.getHandled()) {
                Logger.error(this,
                        "reconnecting due to account change");
                LoginManager2.getInstance().reconnect(2);
            }
        } else {
            // A failed sign-in for the user's main method triggers a logout of that method.
            if (thirdPartyDone.isCurrentUser()) {
                Logger.debug(tag,
                        "third party failed to login while it is the main method. login method:",
                        thirdPartyDone.getUserId());
                getDelegate().post(
                        new ThirdPartyLogoutRequired(thirdPartyDone.getUserId()));
            }
        }
        // Peeked rather than popped: each downstream handler decides whether the request stays for
        // a later server reply or ends now.
        AccountInfo request = peekPendingRequest();
        if(request != null && thirdPartyDone.autoLogin) {
            Logger.debug(tag, "found request:", request);
            request.setThirdPartyResult(thirdPartyDone);
            switch (request.getType()) {
                case TYPE_LOGIN:
                    handleThirdPartyLogin((LoginRequest) request);
                    break;

                case TYPE_REGISTER:
                    handleThirdPartyRegister((ConnectRequest) request);
                    break;

                case TYPE_SET_THIRD_PARTY_AVATAR:
                    handleThirdPartyAvatarRequest(request);
                    break;

                case TYPE_UPGRADE_ACCOUNT:
                    handleThirdPartyUpgrade(request);
                    break;
            }
        }
        // For switchLoginMethod, a successful result not yet handled sends its token, and a
        // failure clears auto-connect. The callback then runs in both cases.
        if(completionCallback != null) {
            if(thirdPartyDone.isSuccess()
                    && !thirdPartyDone.getHandled()) {
                sendAccessToken(thirdPartyDone.getUserId(),
                        thirdPartyDone.getAccessToken());
            } else if(thirdPartyDone.isSuccess() == false) {
                BaseApplication.getInstance().getUserSession()
                        .clearAutoConnect();
            }
            completionCallback.onComplete();
        }
    }

    /**
     * Only logged; a logout result changes no state here.
     */
    private void handleThirdPartyDisconnected(ThirdPartyLogoutDone disconnected) {
        Logger.debug(tag, "third party disconnected. message:", disconnected);
    }

    /**
     * On success the access and refresh tokens go into the username and password slots of the
     * login message, and the request stays queued for LOGIN_INFO.
     */
    private void handleThirdPartyLogin(LoginRequest request) {
        if(request.getThirdPartyResult().isSuccess()) {
            String facebookToken = request.getThirdPartyResult().getAccessToken();
            String googlePlusToken = request.getThirdPartyResult().getRefreshToken();
            sendLoginDetails(request, request.getLoginMethod(), facebookToken,
                    googlePlusToken, null, true);
        } else {
            handleLoginError(request);
        }
    }

    /**
     * Registers directly when there are no saved details, the saved method is -1, or it equals the
     * new method. Otherwise the register request becomes an upgrade. Example: saved method 2 and
     * new method 1 gives an upgrade carrying both tokens.
     */
    private void handleThirdPartyRegister(ConnectRequest request) {
        Logger.debug(tag, "doing third party registratrion. request:" + request);
        if (request.getThirdPartyResult().isSuccess()) {
            int newLoginMethod = request.getLoginMethod();
            AccountSettings settings = (AccountSettings) request
                    .getListener();
            String accessToken = request.getThirdPartyResult().getAccessToken();
            String facebookToken = request.getThirdPartyResult().getRefreshToken();
            LoginDetails loginDetails = BaseApplication.getInstance()
                    .getUserSession().getLoginDetails();
            if((loginDetails == null)
                    || loginDetails.getLoginMethod() == -1
                    || loginDetails.getLoginMethod() == newLoginMethod) {
                sendLoginInfoMessage(newLoginMethod, accessToken);
            } else {
                popPendingRequest();
                AccountInfo switchRequest = ConnectRequests
                        .createUpgradeRequest(newLoginMethod, settings);
                handleUpgradeWithCredentials(switchRequest, accessToken,
                        facebookToken);

            }
        } else {
            popPendingRequest();
            failRequest(
                    request,
                    ErrorCode.ThirdPartyLoginFailed,
                    "third party connect failed. login method:" + request
                            .getLoginMethod());
        }
    }

    /**
     * Pops the head request whatever it is, so an error always ends the pending request. An error
     * with nothing queued is ignored.
     */
    public void handleServerError(ServerErrorData error) {
        final AccountInfo request = popPendingRequest();
        if (request != null) {
            Logger.debug(tag,
                    "server error received for request:" + request + " error:" + error);
            BaseDataStore dataStore = BaseApplication.getInstance()
                    .getUserSession();
            switch (error.errorCode) {
                case Login:
                    Logger.debug(
                            tag,
                            "server error received for request:" + request + " with error code:" + error.errorCode);
                    // A failed login clears the in-progress flag and resets the analytics funnels
                    // before the failure is delivered.
                    loginInProgress = false;
                    AnalyticsReporter.resetFunnels();
                    break;

                // The provider id carried by the error decides which stored third-party method is
                // cleared and which one the ThirdPartyServerError event names.
                case GoogleLoginError:
                    if (dataStore.getLoginDetails() != null) {
                        dataStore.getLoginDetails().clearLoginMethod(
                                error.thirdPartyProviderId);
                    }
                    getDelegate().post(
                            new ThirdPartyServerError(
                                    error.thirdPartyProviderId, error));
                    break;

                case FacebookLoginError:
                    if (dataStore.getLoginDetails() != null) {
                        dataStore.getLoginDetails().clearLoginMethod(
                                1);
                    }
                    getDelegate().post(
                            new ThirdPartyServerError(1, error));
                    break;

                // Saves method 1 as the login method, with the profile name in the token slot.
                case ValidateFacebook:
                    dataStore.saveLoginDetails(null, null, 1, null,
                            dataStore.getProfileName());
                    break;

                default:
                    Logger.debug(tag, "recevied server_error for request:" + request);
            }
            // upgrade and third party avatar requests keep an existing account for a later switch
            if((request.getType() == AccountType.TYPE_UPGRADE_ACCOUNT)
                    || (request.getType() == AccountType.TYPE_SET_THIRD_PARTY_AVATAR)) {
                // No failure is delivered for an existing account; the request ends later through
                // switchAccount or cancelAccountSwitch.
                if(error.errorCode == ErrorCode.ExistingAccount) {
                    switchRequest = request;
                } else {
                    switchRequest = null;
                    failRequest(request, error.errorCode, error.message);
                }
            } else {
                failRequest(request, error.errorCode, error.message);
            }
        } else {
            Logger.debug(tag, "server_error with no matching request. ignoring.");
        }
    }

    /**
     * Drops every queued request and any switch state without calling their listeners. The session
     * is cleared unless the error code is 4.
     */
    public void handleProtocolError(ErrorResult errorResult) {
        Logger.debug(
                tag,
                "protocol problem recieved. all requests will be cleared. size:" + requestQueue
                        .size());
        requestQueue.clear();
        switchRequest = null;
        accountSwitching = false;
        if(errorResult.getCode() != 4) {
            clearSession();
        }
    }

    @Override
    public String getDisplayName() {
        return getClass().getSimpleName();
    }

    /**
     * Detaches a listener, compared by identity, from the kept switch request and from every
     * queued request, so later completions skip it. A null callback does nothing.
     */
    public void clearCallbacks(Object callback) {
        if(callback != null) {
            if((switchRequest != null)
                    && (switchRequest.getListener() == callback)) {
                switchRequest.setListener((ConnectListener) null);
            }
            for(AccountInfo request : requestQueue.getAll()) {
                if(request.getListener() == callback) {
                    request.setListener((ConnectListener) null);
                }
            }
        }
    }

    @Override
    public boolean shouldRetain() {
        return true;
    }

    @Override
    public boolean isActive() {
        return true;
    }

    /**
     * A redirect drops the pending request silently, with no failure delivered. Every other error
     * is handled locally first, then by the base class.
     */
    @Override
    public void handleServerError(ServerErrorData error, Object protocolMessage) {
        if(error.errorCode != ErrorCode.Redirect) {
            handleServerError(error);
            super.handleServerError(error, protocolMessage);
        } else {
            popPendingRequest();
            Logger.debug(tag, "a redirect server_error identified. ignoring.");
        }
    }

    /**
     * Dispatches by event category and then by type, casting the message to the type each handler
     * expects. A new connection ends the session, because a fresh LOGIN_INFO must start one. App
     * finishing clears the id without posting an event.
     */
    @Override
    protected void onEvent(MessageType eventCode, GameMessage message,
            Object data) {
        if(eventCode.getCategory() == EventCategory.INFRA_EVENT) {
            switch ((InfraEventType) eventCode) {
            case CONNECTION_ESTABLISHED:
                clearSession();
                break;
            case ACCOUNT_INFO:
                handleAccountInfo((AccountProfile) message);
                break;
            case ACCOUNT_BALANCE_UPDATE:
                handleBalanceUpdate((AccountBalanceUpdate) message);
                break;
            case LOGIN_INFO:
                handleLoginInfo((LoginInfo) message);
                break;
            case SERVER_NOTIFY:
                handleServerNotify((ServerNotifyData) message);
                break;
            default:
                break;
            }
        } else {
            if(eventCode.getCategory() == EventCategory.CONNECTION_EVENT) {
                switch ((ConnectionEvent) eventCode) {
                case THIRD_PARTY_LOGIN_DONE:
                    handleThirdPartyConnected((ThirdPartyLoginDoneData) message);
                    break;

                case THIRD_PARTY_LOGOUT_DONE:
                    handleThirdPartyDisconnected((ThirdPartyLogoutDone) message);
                    break;

                case CONNECTION_ERROR:
                    handleProtocolError((ErrorResult) message);
                    break;

                case APP_FINISHING:
                    clearSessionId();
                    break;

                default:
                    break;
                }
            } else {
                if(eventCode.getCategory() == EventCategory.SYSTEM_MESSAGE) {
                    switch ((SystemMessageType) eventCode) {
                    case SM_AGE_GATE_VERIFIED:
                        handleAgeGateVerified((AgeGateVerified) message);
                        break;
                    default:
                        break;
                    }
                }
            }
        }
    }

    /**
     * Only updates the stored profile stats; no request is involved.
     */
    protected void handleBalanceUpdate(
            AccountBalanceUpdate balanceUpdate) {
        BaseApplication.getInstance().getUserSession()
                .setProfileStats(balanceUpdate);
    }

    /**
     * An empty id counts as having no session, the same as null.
     */
    public static boolean hasSession() {
        return !TextUtils.isEmpty(sessionId);
    }

    private void storeAccountInfo(AccountProfile accountInfo) {
        BaseApplication.getInstance().getUserSession()
                .setProfile(accountInfo);
    }

    /**
     * Stores the embedded profile through storeAccountInfo and copies the reply's two counters
     * into the user session.
     */
    private void storeLoginInfo(LoginInfo loginInfo) {
        storeAccountInfo(loginInfo.account);
        BaseDataStore dataStore = BaseApplication.getInstance()
                .getUserSession();
        dataStore.setVersion(loginInfo.newConversations);
        dataStore.setRevision(loginInfo.newPromotionsCount);
    }

    /**
     * Also reached through logout.
     */
    public void resetLoginState() {
        loginInProgress = false;
        AnalyticsReporter.resetFunnels();
    }

    /**
     * The request is never queued, so the queue is not touched. Success is posted with a null
     * profile, and the saved login is cleared last.
     */
    private void logout(AccountInfo request) {
        Logger.debug(tag, "doing logout");
        getDelegate().broadcast(new ConstantMessage(
                ConnectionEvent.SIGN_OUT));
        resetLoginState();
        LoginManager2.getInstance().setState(0, 1);
        // The signed-out session ends; its stored login details and profile go once the listener has left its screens.
        clearSession();
        if (request != null) {
            postAccountInfo(request, null);
        }
        BaseApplication.getInstance().getUserSession().clearSavedLogin();
    }

    /**
     * Records the saved method on the request before the check. When another request is queued,
     * canStartRequest refuses and no logout happens. Otherwise both third-party methods are signed
     * out whatever is connected.
     */
    public void requestLogout(AccountInfo request) {
        Logger.debug(tag, "logout requested");
        request.setLoginMethod(BaseApplication.getInstance().getUserSession()
                .getOrLoadLoginDetails().getLoginMethod());
        if(canStartRequest(request)) {
            sendThirdPartyLogout(1);
            sendThirdPartyLogout(3);
            logout(request);
        }
    }

    /**
     * The id is stored before ACCOUNT_SESSION_STARTED is posted, so handlers of that event can
     * read it.
     */
    private void startSession(String sessionId) {
        Logger.debug(tag, "Session started. session:", sessionId);
        LoginManager.sessionId = sessionId;
        getDelegate().post(new ConstantMessage(
                ConnectionEvent.ACCOUNT_SESSION_STARTED));
    }

    /**
     * Posts ACCOUNT_SESSION_ENDED on every call, even when no session was active.
     */
    private void clearSession() {
        Logger.debug(tag, "Session ended. Reseting session");
        sessionId = null;
        getDelegate().post(new ConstantMessage(
                ConnectionEvent.ACCOUNT_SESSION_ENDED));
    }

    public static String getSessionId() {
        return sessionId;
    }

    /**
     * Unlike clearSession, posts no event.
     */
    private void clearSessionId() {
        sessionId = null;
    }

    // Runs the auto-connect steps for the other linked login methods one after another
    private void runPostLoginActions(AccountInfo request, int oldLoginMethod,
            AccountProfile info, CompletionCallback callback) {
        // Auto-connect runs only when the game settings enable it and the user session reports it
        // pending. Otherwise, or when the profile lists no third parties, the callback runs at
        // once.
        BaseDataStore dataStore = BaseApplication.getInstance()
                .getUserSession();
        if(dataStore.getGameSettings().autoConnectThirdParties
                && dataStore.isAutoConnectPending()) {
            int loginMethods[] = info.getThirdParties();
            if((loginMethods == null)
                    || (loginMethods.length == 0)) {
                if(callback != null) {
                    callback.onComplete();
                }
                return;
            }
            Queue<Runnable> queue = new LinkedList<Runnable>();
            int result[] = info.getThirdParties();
            // Every task shares the same queue and the final callback through its
            // LoginStepCallback. Methods that createPostLoginTask skips add nothing.
            for(int loginMethod : result) {
                Runnable runnable = createPostLoginTask(loginMethod,
                        oldLoginMethod, info, new LoginStepCallback(
                                this, queue, callback));
                if(runnable != null) {
                    queue.add(runnable);
                }
            }

            // Only the first task is started here. If every method was skipped, the final callback
            // runs directly.
            if(queue.size() > 0) {
                Runnable runnable = queue.poll();
                runnable.run();
            } else if(callback != null) {
                callback.onComplete();
            }
        } else if(callback != null) {
            callback.onComplete();
        }
    }

    /**
     * The callback must be set before the sign-in request, because handleThirdPartyConnected reads
     * it when the result arrives.
     */
    void switchLoginMethod(int loginMethod,
            CompletionCallback callback) {
        completionCallback = callback;
        sendThirdPartyLoginRequest(loginMethod);
    }

    /**
     * Only methods 1 and 3 produce a task, and only when isMethodEnabled allows them and the user
     * did not just log in with them. Example: logged in by 1 with 3 enabled gives a task for 3
     * alone. Any other method returns null.
     */
    private Runnable createPostLoginTask(int loginMethod, int oldLoginMethod,
            AccountProfile info, CompletionCallback callback) {
        Runnable runnable = null;
        switch(loginMethod) {
            case 1:
                if(isMethodEnabled(1)
                        && (oldLoginMethod != 1)) {
                    runnable = new LoginMethodCallback(this,
                            callback);
                }

                break;

            case 3:
                if(isMethodEnabled(3)
                        && (oldLoginMethod != 3)) {
                    runnable = new GooglePostLoginTask(this,
                            callback);
                }
                break;
        }
        return runnable;
    }

    @Override
    protected RetentionPolicy createConfig() {
        return RetentionPolicy.KEEP_ALL;
    }

    /**
     * True only for status 1 or 2.
     */
    private boolean isAgeGateRequired() {
        int status = BaseApplication.getInstance().getUserSession()
                .getAgeGateStatus();
        return status == 1 || status == 2;
    }

    /**
     * False when no profile is stored.
     */
    public boolean isNewAccount() {
        AccountProfile profile = BaseApplication.getInstance()
                .getUserSession().getProfile();
        return profile == null ? false : profile.justRegistered;
    }

    public int getAgeStatus() {
        return BaseApplication.getInstance().getUserSession()
                .getAgeGateStatus();
    }

    /**
     * Passes no login reply, so no login waits behind the gate.
     */
    public void setAgeGateState(int ageStatus) {
        applyAgeGate(ageStatus, null, null);
    }

    /**
     * Stores the status first; only status 1 has an effect. isAgeGateRequired reads back the
     * stored value, so the gate is shown when the store returns the 1 just set. The login is
     * deferred only when both a reply and a request are given.
     */
    private void applyAgeGate(int ageStatus, LoginInfo info,
            AccountInfo originalRequest) {
        BaseApplication.getInstance().getUserSession()
                .setAgeGateStatus(ageStatus);
        switch(ageStatus) {
        case 1:
            if(isAgeGateRequired()) {
                if((info != null)
                        && (originalRequest != null)) {
                    ageGate = new AgeGateState(this,
                            info, originalRequest);
                }
                getDelegate().post(new ConstantMessage(
                        SystemMessageType.SM_SHOW_AGE_GATE));
            } else {
                showErrorMessage(18);
            }
            break;

        default:
            break;
        }

    }

    /**
     * Setting status 3 stores it, and applyAgeGate does nothing more for that value. The error
     * code then travels in an AgeGateVerified post.
     */
    public void showErrorMessage(int errorCode) {
        setAgeGateState(3);
        getDelegate().post(new AgeGateVerified(errorCode));
    }

    private void handleServerNotify(ServerNotifyData notification) {
        if(isAgeGateRejection(notification)) {
            getDelegate().post(
                    new ConstantMessage(
                            SystemMessageType.SM_AGE_GATE_REJECTED));
        }
    }

    /**
     * Both fields must match: Code 7 and NotificationId -2402. Missing fields default to -1, and a
     * parse failure counts as no rejection.
     */
    private boolean isAgeGateRejection(ServerNotifyData notification) {
        boolean result = false;
        try {
            ProtocolMessage message = ProtocolMessage
                    .parse(notification.message);
            if(message != null) {
                int notificationCode = message.getInt("Code", false, -1);
                int reason = message.getInt("NotificationId", false, -1);
                if((notificationCode == 7)
                        && (reason == -2402)) {
                    result = true;
                }
            }
        } catch (ProtocolParseException exception) {
            ;
        }
        return result;
    }

    /**
     * Returns true only when the gate was shown, telling handleLoginInfo to hold finishLogin.
     * Example: a register request with ageGateActive, a just-registered profile and status 0 calls
     * applyAgeGate(1) and returns true.
     */
    private boolean shouldAutoRegisterAgeGate(LoginInfo info,
            AccountInfo request) {
        boolean result = true;
        if(((request.getType() == AccountType.TYPE_REGISTER)
                && info.account.ageGateActive) && isNewAccount()
                && getAgeStatus() == 0) {
            applyAgeGate(1, info, request);
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Resumes the login held by shouldAutoRegisterAgeGate with the saved reply and request, then
     * drops the state, so a second verification does nothing.
     */
    private void handleAgeGateVerified(AgeGateVerified event) {
        if(ageGate != null) {
            finishLogin(ageGate.loginInfo, ageGate.request);

        }
        ageGate = null;
    }

}
