package alnovio;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.telletia.infra.application.BaseApplication;
import com.facebook.AppEventsLogger;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.FacebookRequestError;
import com.facebook.FacebookServiceException;
import com.facebook.Request;
import com.facebook.Session;
import com.facebook.Settings;
import com.facebook.UiLifecycleHelper;
import com.facebook.internal.Utility;
import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 *
 * Facebook access layer.
 * <p>
 * Login:
 * <ul>
 *  <li>Use {@link #login() login()} to login. The result is reported to the {@link ThirdPartyCallback} given in {@link #initialize(ActivityHost, Bundle, ThirdPartyCallback) initialize}.</li>
 *   <li>{@link #getCurrentUser()} returns the current user or null if the user details were not received. </li>
 *   <li>{@link #logout()} will cause the next {@link #login() login()} to go through the login process. </li>
 *   <li>{@link #isLoggedIn()} returns true if the active session is open for the configured application id.</li>
 * </ul>
 * </p>
 *
 * Call {@link #initialize(ActivityHost, Bundle, ThirdPartyCallback) initialize} and then {@link #login() login} to start using the helper.
 *
 */
public final class FacebookHelper
{
    static final String logTag = FacebookHelper.class.getSimpleName();
    static final Uri facebookUrl = Uri.parse("http://m.facebook.com");

    /**
     * Shared by the lifecycle helper and by resume(), which replays the active session's state
     * into it.
     */
    private final Session.StatusCallback statusCallback = new FacebookSessionCallback(this);
	/** current Graph User Object */
 	static GraphUser currentUser;

	/** pointer to the current activity host */
	ActivityHost hostActivity;

	/** allow dealing with Activity nav states and the life cycle of the session, instantiated in the init */
	UiLifecycleHelper lifecycleHelper;

	/**
	 * Receives every login outcome. It may be null, in which case the notify methods drop the
	 * result.
	 */
	private ThirdPartyCallback loginListener;

    final FacebookPublisher sessionListener = new FacebookPublisher(this);

	/** Callback to methods that wish to have the result of the publish requests */
	PublishResultListener shareCallback ;


    //*****************************
	// ***  Initialize
	//*****************************


	FacebookHelper()
	{
    }

	/**
	 * Initialize the facebook helper to use its services
	 * @param host	Activity host
	 * @param savedInstanceState	Saved activity state
	 * @param callback	Callback to receive login result
	 */
	void initialize( ActivityHost host, Bundle savedInstanceState, ThirdPartyCallback callback)
	{
		this.hostActivity = host;
		this.loginListener = callback;

		// The lifecycle helper is created only here, so every lifecycle method below checks it for
		// null in case initialize() was never called.
		lifecycleHelper = new UiLifecycleHelper (host.getHostActivity(), statusCallback);
		lifecycleHelper.onCreate(savedInstanceState);
	}

	/**
	 * Call in activity's onResume
	 * @param activityHost	Activity host that is resumed
	 */
	void resume( ActivityHost activityHost )
	{
		// The host is replaced first because activateApp() and later login or dialog calls need
		// the resumed activity.
		hostActivity = activityHost;
		Session session = Session.getActiveSession();
		// Replays the state of a session that is already opened or closed, so changes made while
		// paused reach the status callback. A session still in its created state is left alone.
		if (session != null && (session.isOpened() || session.isClosed()) )
		{
			 statusCallback.call(session, session.getState(), null);
		}
		activateApp(activityHost.getHostActivity());

		if (lifecycleHelper != null)
		{
			lifecycleHelper.onResume();
		}
	}

	/**
	 * Call in activity's onSaveInstanceState
	 * @param outState	Bundle to save the state into
	 */
	void saveState(Bundle outState)
	{
		if (lifecycleHelper != null)
		{
			lifecycleHelper.onSaveInstanceState(outState);
		}
	}

	/**
	 * Call in activity's onPause
	 */
	void pause ()
	{
		// This must run before hostActivity is cleared, since it needs the activity. Until the
		// next resume() hostActivity stays null, so login and dialogs need a resumed host.
		deactivateApp( hostActivity.getHostActivity() );
		hostActivity = null;

		if (lifecycleHelper != null)
		{
			lifecycleHelper.onPause();
		}
	}

    /**
     * Disposes all resources allocated and closes any sessions
     */
    static void dispose()
    {
        Logger.debug(logTag, "dispose()");

        // Uses close(), which keeps the cached token, unlike logout(), which also clears it.
        closeActiveSession();

        // make sure to release the user and his data
        currentUser = null;
    }


	void destroy()
	{
		if (lifecycleHelper != null)
		{
			lifecycleHelper.onDestroy();
		}
	}

    void applyAppConfig(BaseGameSettings gameSettings)
    {
		// A session that is not open for the new application id is closed and its token cleared
		// before the id is switched, so the old token is not carried over. This also runs when no
		// session is open at all.
		if (!isSessionOpenFor(gameSettings.facebookApplicationId))
		{
			logout();
		}

        Settings.setApplicationId(gameSettings.facebookApplicationId);
    }

    //*****************************
	// ***  Facebook Features
	//*****************************

	/**
	 * This method will publish photo to user's wall with the given info
	 *
	 * @param desc	Optional description
	 * @param bitmap	Bitmap to upload.
	 * @param listener	Callback for success or error
	 */
    public void publishPhoto(final String desc, final Bitmap bitmap, final PublishResultListener listener)
    {
        Logger.debug(logTag, "brag()", "text=", desc, "bitmap=", bitmap, "callback=", listener);

        // A null bitmap fails at once through the listener, which must then be non-null. Nothing
        // is queued.
        if (bitmap == null)
        {
            Logger.error(logTag, ">>>>>> bitmap object cannot be null. Nothing will be published.");
            listener.onError(ShareError.ActionFailed);
            return;
        }

        LoginManager.getInstance().handleRegister(ConnectRequests.create(1, new PhotoLoginListener(this, listener, desc, bitmap)));
    }

	/**
     * This method will publish a feed post to user's wall with the given info
	 * @param params	FacebookPostParams object representing the post details
	 * @param listener	callback for success or error
	 */
	public void publishFeedPost( FeedPostData params, PublishResultListener listener)
    {
		Logger.debug(logTag, "brag()", "params=", params, "callback=", listener);

		if (params == null)
		{
			Logger.error(logTag, ">>>>>> FacebookFeedPostData object cannot be null. Nothing will be published.");
			return;
		}

		LoginManager.getInstance().handleRegister(ConnectRequests.create(1, new PostLoginListener(this, listener, params)));
	}

    /**
     * Send app request to a list that the user selects.
     * @param title Title to display for the dialog
     * @param message Message to display in the dialog
     * @param data Extra data attached to the request - can be null
     * @param params Additional params to pass to the native dialog
     * @param friendIds Ids of the friends the request is addressed to - can be null
     * @param listener Callback for the requests dialog
     */
    public void sendAppRequestFull(String title, String message, String data, Bundle params, List<String> friendIds, InviteListener listener) {
        showInviteDialog(title, message, data, params, friendIds, listener);
    }

    /**
     * Send app request to a list that the user selects. The invitation will be sent with default information.
     * @param title Title to display for the dialog
     * @param message Message to display in the dialog
     * @param friendIds Ids of the friends the request is addressed to - can be null
     * @param listener Callback for the requests dialog
     */
    public void sendAppRequest(String title, String message, List<String> friendIds, InviteListener listener) {
        showInviteDialog(title, message, null, null, friendIds, listener);
    }

    /**
     * Send app request to a list that the user selects. The invitation will be sent with no additional information.
     * @param title Title to display for the dialog
     * @param message Message to display in the dialog
     * @param friendIds Ids of the friends the request is addressed to - can be null
     * @param listener Callback for the requests dialog
     */
    public void sendAppRequestNoData(String title, String message, List<String> friendIds, InviteListener listener) {
        // Unlike sendAppRequest(), this routes through sendAppRequestWithErrorHandling(), so the
        // listener is wrapped in FriendsListenerWrapper.
        sendAppRequestWithErrorHandling(title, message, null, null, friendIds, listener);
    }

    // Wraps the listener before showing the requests dialog
    public void sendAppRequestWithErrorHandling(String title, String message, String data, Bundle params, List<String> friendIds, InviteListener listener) {
        sendAppRequestFull(title, message, data, params, friendIds, new FriendsListenerWrapper(this, listener));
    }

    //*****************************
	// ***  Retrieve Facebook User List
	//*****************************

    /**
     * Get the list of user's friends who can be invited to the game.
     * @param listener The listener that will receive the list or error
     */
    public void getInvitableFriends(final InvitableFriendsListener listener)
    {
		Logger.debug(logTag, "getInvitableFriendsList()");

        LoginManager.getInstance().handleRegister(ConnectRequests.create(1, new InvitableFriendsFetcher(this, listener)));
    }

	/**
	 * Starts the login flow, opening a new session if needed.
	 */
    void login()
	{
        performLogin(null);
	}

    private void performLogin(LoginCallback callback)
    {
        Logger.debug(logTag, "login()");

        Session session = Session.getActiveSession();
        SessionStatusCallback loginCallback = new SessionStatusCallback(this, callback);

        // A session built for a different application id is treated as missing and replaced rather
        // than reused.
        if ( session == null || !session.getApplicationId().equals(BaseApplication.getInstance().getUserSession().getGameSettings().facebookApplicationId) )
        {
            Logger.debug(logTag, ">>>>>> Session not exists, going to open a new session");
            createNewSession(loginCallback);
        }

        else
        {
            Logger.debug(logTag, ">>>>>> Session exists");

            // An open session skips the login dialog and goes straight to reporting or fetching
            // the user.
            if (session.isOpened() )
            {
                Logger.debug(logTag, ">>>>>>>>> Session is active and open!");
                finalizeLogin(callback);
            }

            else
            {
                // Neither open nor closed means the session was created but never opened, so it is
                // opened in place with the login callback attached.
                if (!session.isClosed())
                {
                    Logger.debug(logTag, ">>>>>>>>> Session is in created state");
                    Session.OpenRequest request = new Session.OpenRequest(hostActivity.getHostActivity());
                    request.setPermissions( getReadPermissions() );
                    session.addCallback( loginCallback );
                    session.openForRead(request);
                }

                else
                {
                    Logger.debug(logTag, ">>>>>>>>> State is in closed state");
                    // A closed session cannot be reopened, so a new one is built.
                    createNewSession(loginCallback);
                }
            }
        }
    }

	/**
	 * Logout from FB
	 *
	 */
    void logout()
    {
		Logger.debug(logTag, "logout()");
        Session session = Session.getActiveSession();
        if (session != null)
        {
            Logger.debug(logTag, ">>>>> Closing session");
            // closeAndClearTokenInformation also drops the cached token, so the next login() goes
            // through the login flow again.
            session.closeAndClearTokenInformation();
        }

		// Cleared even when there was no session, so finalizeLogin() fetches the user again.
		currentUser = null;
    }

    private void activateApp(Context context)
    {
        Logger.debug(logTag, "activateApp()", "Context=", context);

        BaseDataStore userSession = BaseApplication.getInstance().getUserSession();
        if (userSession != null)
        {
        	BaseGameSettings gameSettings = userSession.getGameSettings();
			// App events are reported only when ads are enabled and an id is configured.
			// deactivateApp() uses the same test, so the two calls stay paired.
			if (gameSettings != null && gameSettings.facebookAdsActive && gameSettings.facebookApplicationId != null)
			{
				AppEventsLogger.activateApp(context, gameSettings.facebookApplicationId);
			}
        }
    }

    private void deactivateApp(Context context)
    {
        Logger.debug(logTag, "deActivateApp()", "Context=", context);

        BaseDataStore userSession = BaseApplication.getInstance().getUserSession();
        if (userSession != null)
        {
        	BaseGameSettings gameSettings = userSession.getGameSettings();
			if (gameSettings != null && gameSettings.facebookAdsActive && gameSettings.facebookApplicationId != null)
			{
				AppEventsLogger.deactivateApp(context, gameSettings.facebookApplicationId);
			}
        }
    }

    private static void closeActiveSession()
    {
        Session session = Session.getActiveSession();
        if (session != null && !session.isClosed())
        {
            Logger.debug(logTag, ">>>>> Closing session");
            session.close();
        }
    }

	//*****************************
	// ***  Token & User Info
	//*****************************

    /**
     * Check if the currently open session has a given permission.
     * @param permission Permission string to check
     * @return Whether the user has the requested permission.
     */
    public static boolean hasPermission(String permission) {
        Session session = Session.getActiveSession();
        return session != null && session.isPermissionGranted(permission);
    }

    /**
     * Check if the currently open session has a given set of permissions.
     * @param permissions Permissions to check
     * @return Whether the user has the requested permissions.
     */
    public static boolean hasPermissions(Collection<String> permissions) {
        Session session = Session.getActiveSession();
        // A null collection counts as not granted.
        return session != null && permissions != null && Utility.isSubset(permissions, session.getPermissions());
    }


	void requestCustomPermissions(boolean forceDialog, final ActionListener listener, List<String> permissions)
	{
		Logger.debug(logTag, "requestCustomPermission()", "enforce=", forceDialog, "listener=", listener, "permissions=", TextUtils.join(", ", permissions));

		// forceDialog skips this check, so the request is made even when the permissions are
		// already held.
		if (!forceDialog && hasPermissions(permissions))
		{
			Logger.debug(logTag, ">>> user already have this permission!");
			listener.onPermissionsAlreadyGranted();
			return;
		}

		Logger.debug(logTag, ">>> requesting permission...");

		PermissionRequest request = new PermissionRequest(this, permissions, new PermissionGrantListener(this, listener));
		request.run();
	}

	public void requestPublish(final ActionListener listener)
	{
		requestPublishPermission(false, listener);
	}

	void requestPublishPermission(boolean forceDialog, final ActionListener listener)
	{
		Logger.debug(logTag, "requestWritePermission()", "enforce=", forceDialog, "listener=", listener);

		List<String> permissions = new ArrayList<String>();
		permissions.add("publish_actions");

		if (!forceDialog && hasPermissions(permissions))
		{
			Logger.debug(logTag, ">>> user already have this permission!");
			listener.onPermissionsAlreadyGranted();
			return;
		}

		Logger.debug(logTag, ">>> requesting permission...");

		PermissionRequest request = new PermissionRequest(this, permissions, new PermissionGrantListenerAlt(this, listener));
		request.run();
	}

	void handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		Logger.debug(logTag, "onActivityResult()", "requestCode=", requestCode, "resultCode=", resultCode, "data=", data);
		if (lifecycleHelper != null)
		{
			// Passed on so the session can finish a login or permission dialog started from this
			// activity.
			lifecycleHelper.onActivityResult(requestCode, resultCode, data, new ShareDialogCallback(this));
		}

	}


	/**
	 * Checks if the user logged in to the application.
	 * @return true if the active session is open for the configured application id and false if not
	 */
	static boolean isLoggedIn()
	{
		// getUserSession() must be non-null here. Null game settings means no id, and the result
		// is then false.
		BaseGameSettings gameSettings = BaseApplication.getInstance().getUserSession().getGameSettings();
		return isSessionOpenFor( gameSettings != null ? gameSettings.facebookApplicationId : null );
	}

	/**
	 * Checks that the currently active session is open and has the given application id
	 * @param applicationId The application id to check
	 * @return Whether the session is logged.
	 */
	private static boolean isSessionOpenFor(final String applicationId)
	{
		Session session = Session.getActiveSession();
        // Both the application id and the open state must match. A session open for another app
        // counts as logged out.
        return session != null && session.getApplicationId() != null && session.getApplicationId().equals(applicationId)
        		&& session.isOpened();
	}

	/**
     * @return the current graph facebook User object in case the user is not logged in this will be null
     */
    public static GraphUser getCurrentUser()
    {
        return currentUser;
    }

    /**
     * @return the access token of the current session
     */
    public static String getAccessToken()
    {
        Session session = Session.getActiveSession();
        return session != null ? session.getAccessToken() : null;
    }

	//*****************************
	// ***  Helper Functions
	//*****************************

    /**
     * This method will create a new facebook session
     * @param loginListener   callback for results
     */
    private void createNewSession(final Session.StatusCallback loginListener)
    {
        // Reads the id directly, so getUserSession() and its game settings must be non-null here.
        String facebookApplicationId = BaseApplication.getInstance().getUserSession().getGameSettings().facebookApplicationId;
        Logger.debug(logTag, "createNewSession()", "activity=", hostActivity, "facebookApplicationId=", facebookApplicationId, "loginCallback=", loginListener);

        if (facebookApplicationId != null)
        {
            Logger.debug(logTag, ">>>>>> Creating session from the given application id");
            // Made active before opening, so Session.getActiveSession() returns this session to
            // the callbacks and to later requests.
            Session activeSession = new Session.Builder(hostActivity.getHostActivity()).setApplicationId(facebookApplicationId).build();
            Session.setActiveSession(activeSession);

    		// call open and pass in the callback....this will start the login process and call the handlers we have provided if any of it fails/succeeds
            Session.OpenRequest request = new Session.OpenRequest(hostActivity.getHostActivity());
            request.setCallback( loginListener );
            request.setPermissions( getReadPermissions() );
            activeSession.openForRead(request);

        }

        else
        {
            Logger.debug(logTag, ">>>>>> Creating session from specified application id in meta data");
            // With no configured id, the library opens a session with the id from the app's
            // manifest meta-data and may show the login UI.
            Session.openActiveSession( hostActivity.getHostActivity() , true, loginListener);
        }
    }

    private List<String> getReadPermissions()
    {
        // A new list on each call, so callers may change it.
        List<String> permissions = new ArrayList<String>();
        permissions.add("email");
        permissions.add("user_friends");
        return permissions;
    }

    /**
     * Show an invite dialog
     * @param title Title to display for the dialog
     * @param message Message to display in the dialog
     * @param data Extra data attached to the request - can be null
     * @param params Additional params to pass to the native dialog - can be null
     * @param friendIds Ids of the friends the request is addressed to - can be null
     * @param listener Callback for the requests dialog
     */
    private void showInviteDialog(String title, String message, String data, Bundle params, List<String> friendIds, InviteListener listener) {

        Logger.debug(logTag, "showInviteDialog()", "title=", title, "message=", message, "data=", data, "params=", params, "friendsIds=", friendIds, "listener=", listener);
        // The dialog is shown only from RequestsDialogHandler.onLoginSucceeded. Login failure,
        // cancel or a user switch reach the listener as errors.
        LoginManager.getInstance().handleRegister(ConnectRequests.create(1, new RequestsDialogHandler(this, listener, params, title, message, friendIds, data)));
    }

	//*****************************
	// ***  Callbacks
	//*****************************

    /**
     * This is the final step in the login process. In case the login was successful we can continue with get the user data
     * @param loginCallback	callback for the login result, can be null
     */
    void finalizeLogin(LoginCallback loginCallback)
    {
		Logger.debug(logTag, "finalizeLogin()");
        // A user cached from an earlier login is reported at once, without another Graph request.
        if (currentUser != null)
        {
        	// user details were already received
        	Logger.debug(logTag, "Already have user details.", "user=", currentUser);
        	notifyLoginResult(true);
        }

        else if ( isLoggedIn() )
        {
        	// Create a new user request for graph api.
        	fetchCurrentUser( new LoginUserCallback( this, loginCallback ) );
        }
        else
        {
        	// major exception
        	logError("This is a fatal exception! We've received that the state of the session is OPENED but we don't have any active session in hand.");
        }


    }

    /** create new user request with callback */
    private void fetchCurrentUser(Request.GraphUserCallback callback)
    {
        // UserDetailsCallback stores the user and routes Graph errors through handleRequestError()
        // before the given callback runs.
        executeRequest( Request.newMeRequest(Session.getActiveSession(), new UserDetailsCallback(this, callback)), false );
    }

    final void fetchAppRequests() {
        // currentUser must already be set here. LoginUserCallback assigns it before calling this.
        Request req = Request.newGraphPathRequest(Session.getActiveSession(), currentUser.getId() + "/apprequests", new AppRequestsFetchCallback(this));
        req.executeAsync();
    }

    final void logError(String message)
    {
        // Errors become a login failure report; nothing is thrown.
        notifyLoginFailure(new Exception(message));
    }

    void notifyLoginResult(boolean wasLoggedIn)
    {
        if(loginListener != null)
        {
            loginListener.onConnected(1, false, wasLoggedIn);
        }
    }

    void notifyLoginFailure(Exception ex)
    {
        // A cancelled login is told apart, so the listener can treat it differently from an error.
        boolean wasCancelled = ex instanceof FacebookOperationCanceledException;
        if(loginListener != null)
        {
            loginListener.onConnectionFailed(1, wasCancelled);
        }
    }

    /**
     * Run the given request. The request will always run on the main thread.
     * If the current thread is the main thread, the request will execute right away. Otherwise it will be posted to the message loop.
     * @param request the facebook request to run
     * @param batch Set to true to run the request through Request.executeBatchAsync, otherwise Request.executeAsync is used.
     */
    static synchronized void executeRequest(final Request request, final boolean batch)
    {
        Logger.debug(logTag, "executeRequest()", "request=", request, "useAsyncTask=", batch);

        if (ThreadUtils.isMainThread(Thread.currentThread()))
        {
            Logger.debug(logTag, ">>> We're on main thread, executing...");
            runRequest(request, batch);
        }

        else
        {
            Logger.debug(logTag, ">>> Going onto main thread to execute...");
            // The posted task keeps the request and batch flag and calls runRequest() later, so
            // this method returns before the request starts.
            BaseApplication.getInstance().post(new MainThreadRequestTask(request, batch));
        }
    }

    static void runRequest(com.facebook.Request request, boolean batch)
    {
        if (batch)
        {
            Request.executeBatchAsync(request);
        }
        else
        {
            request.executeAsync();
        }
    }

    /**
     * @return Whether the user's profile picture from FB is the one we use as the avatar picture
     */
    public static boolean isProfileLinked()
    {
        boolean linked = false;
        String imageUrl = getProfileUrl();

        if (imageUrl != null)
        {
            String avatarUrl = BaseApplication.getInstance().getUserSession().getProfileId();
            // This is a substring test, so the avatar URL may carry extra parts around the image
            // URL. A missing avatar id means not linked.
            linked = avatarUrl != null ? avatarUrl.contains(imageUrl) : false;
        }

        return linked;
    }

    /**
     * @return The profile image URL of the current user, or null if there is no current user
     */
    public static String getProfileUrl()
    {
        String imageUrl = null;
        BaseApplication app = BaseApplication.getInstance();
        GraphUser currentUser = getCurrentUser();

        if (currentUser != null)
        {
            String profileID = currentUser.getId();
            if (TextUtils.isEmpty(profileID))
            {
            	// An empty Graph id falls back to the id from the login details.
            	profileID = app.getUserSession().getLoginDetails().getFacebookUid();
            }

            if (profileID != null)
            {
                // Example: pattern "pics/{UID}/large" with id "42" gives "pics/42/large".
                imageUrl = app.getUserSession().getGameSettings().facebookImagePattern.replace("{UID}", profileID);
            }
        }

        return imageUrl;
    }

    void handleServiceException(Exception e, PermissionRetryHandler retryHandler)
    {
        Logger.error(logTag, e, "handleFacebookServiceException");

        // Anything other than a FacebookServiceException has no request error to inspect, so it
        // goes straight to onFailure().
        if (!(e instanceof FacebookServiceException))
        {
            if (retryHandler != null)
            {
                retryHandler.onFailure();
            }
            return;
        }

        FacebookServiceException exception = (FacebookServiceException)e;
        handleRequestError(exception.getRequestError(), retryHandler);
    }

    void handleRequestError(FacebookRequestError facebookRequestError, PermissionRetryHandler retryHandler)
    {
        Logger.debug(logTag, "handleFacebookRequestError - facebookRequestError: ", facebookRequestError);

        // With no request error there is no category to act on, so the handler just gets
        // onFailure().
        if (facebookRequestError == null)
        {
            if (retryHandler != null)
            {
                retryHandler.onFailure();
            }
            return;
        }

        ViewLinkAction retryAction = null;
        switch (facebookRequestError.getCategory())
        {
            // logout() closes and clears the session first, so performLogin() finds it closed and
            // builds a new one. The retry handler is carried along in the login callback.
            case AUTHENTICATION_REOPEN_SESSION:
                logout();
                performLogin( new LoginCallbackWrapper(this, retryHandler) );
                return;

            case AUTHENTICATION_RETRY:
                // Only this category gets an action button on the popup below.
                retryAction = new ViewLinkAction(this);
                break;

            case PERMISSION:
                // Permission errors leave the next step to the handler and show no popup.
                if (retryHandler != null)
                {
                    retryHandler.onReauthorize();
                }
                return;

            default:
                // Other categories are reported and may still show the popup, without a button.
                BaseApplication.reportError(facebookRequestError.getException());
                break;
        }

        // Shown only when the library marks the error as user-facing. The title and message come
        // from the error itself.
        if (facebookRequestError.shouldNotifyUser())
        {
            ServerPopupInfo popup = ClientHub.getInstance().getMessages().createServerPopupInfo();
            popup.setTexts(facebookRequestError.getErrorUserTitle(), null, facebookRequestError.getErrorUserMessage());
            if (retryAction != null)
            {
                popup.setButtonArray(new ButtonInfo[] {ClientHub.getInstance().getMessages().createButtonInfo(retryAction, BaseApplication.getInstance().getUserSession().translate("BUTTON_OK"))});
            }

            ServerPopupManager.getInstance().addPopup(popup);
        }
        return;
    }

}
