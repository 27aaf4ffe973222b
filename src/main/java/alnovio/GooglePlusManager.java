package alnovio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.telletia.infra.application.BaseApplication;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;

public final class GooglePlusManager implements SignInHelperListener
{
	static final String logTag 		= GooglePlusManager.class.getSimpleName();

	private final int STATUS_NONE = 0;
	private final int STATUS_CONNECTING = 1;
	private final int STATUS_CONNECTED = 2;
	private final int STATUS_FAILED = 3;

	static String accessToken;
	static String previousToken; // cleared at the next token request
	
	ThirdPartyCallback listener;
	private boolean connectRequested;
	
	private static Person currentUser;
	
	SignInHelper signInHelper;
	Bundle savedState;
	Activity activity;
	
	static boolean isGeneratingToken = false;
	
	private boolean accountChanged = false;
	
	private void startTokenGeneration()
	{
		isGeneratingToken = true;
		Context context = BaseApplication.getInstance().getApplicationContext();
        AccessTokenHandler handler = new AccessTokenHandler(this);
        AccessTokenThread thread = new AccessTokenThread(this, context, handler);
        thread.start();
	}
	
	private void ensureSignInHelper()
	{
		if (signInHelper == null)
		{
			signInHelper = new SignInHelper(activity, 3);
			signInHelper.setListener(this);
		}
	}
	
	void attach(Activity activity, ThirdPartyCallback listener)
	{
		this.listener = listener;
		this.activity = activity;
		ensureSignInHelper();
	}
	
	void onStart(Activity activity)
	{
		Logger.debug(logTag, "onStart isGeneratingAccessToken:" + isGeneratingToken + " Helper connectOnStart:" + signInHelper.connectOnStart);
		this.activity = activity;
		
		// we are attempting to connect only if we are signed in, or generating the access token
		if (isSignedIn() || isGeneratingToken)
		{
			signInHelper.setConnectOnStart(true);
			signInHelper.onStart(activity);
		}
	}
	
	void onStop()
	{
		Logger.debug(logTag, "onStop");

		// we only stop the helper if we are signed in, or generating the access token
		if (isSignedIn() || isGeneratingToken)
		{
			signInHelper.onStop();
		}

		activity = null;
	}
	
	void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		Logger.debug(logTag, "onActivityResult requestCode:" + requestCode + " resultCode:" + resultCode);
		
		if (requestCode == 8001) 
		{
			if (resultCode == Activity.RESULT_OK) 
			{
				if (signInHelper.isConnecting())
				{
					isGeneratingToken = false;
				}
				else
				{
					startTokenGeneration();
				}
			} 
			else if (resultCode == Activity.RESULT_CANCELED) 
			{
				signInHelper.userCancelled = true;
				clearSession();
				notifyFailed();
			}
		}
		else if (requestCode != SignInHelper.RC_RESOLVE || resultCode != Activity.RESULT_OK)
		{
			// result code 10001: reconnect required
			if (isGoogleRequestCode(requestCode) && resultCode == 10001)
			{
				signInHelper.resetConnection();
				connect();
			}
			else
			{
				signInHelper.onActivityResult(requestCode, resultCode, data);
			}
		}
	}
	
	private boolean isGoogleRequestCode(int requestCode)
	{
		boolean accept = (requestCode == 7593)
				|| (requestCode == 7594)
				|| (requestCode == SignInHelper.RC_RESOLVE);
		return accept;
	}
	
	void connect()
	{
		Logger.debug(logTag, "connect");
		
		if (GooglePlusSupport.isUnsupported(activity, true)) 
		{
			Logger.debug(logTag, "g+ unsupported. connect aborted.");
			if (listener != null)
			{
				listener.onConnectionFailed(3, false);
			}
		}
		else if (signInHelper.activity == null)
		{
			// connect is being called when activity is not set on the helper. we won't be able to connect, 
			// so we report back to the caller that the operation failed
			Logger.error(logTag, "connect while activity is not set in helper. connect aborted and sign-in failure notified to listener.");
			if (listener != null)
			{
				listener.onConnectionFailed(3, false);
			}
		}
		else if (!isGeneratingToken)
		{
			connectRequested = true;
			
			signInHelper.beginUserInitiatedSignIn();
		}
		else
		{
			Logger.error(logTag, "connect tried before previous connect finished getting the token. ignored.");
		}
	}
	
	public static String getAccessToken() 
	{
		return accessToken;
	}

	public static Person getCurrentUser() 
	{
		return currentUser;
	}
	
	final void notifyConnected()
	{
		if (listener != null)
		{
			listener.onConnected(3, accountChanged, connectRequested);
			connectRequested = false;
		}
	}
	
	final void notifyFailed()
	{
		if (listener != null)
		{
			listener.onConnectionFailed(3, signInHelper.userCancelled);
			connectRequested = false;
		}
	}

	@Override
	public void onSignInFailed() 
	{
		Logger.debug(logTag, "onSignInFailed");
		
		if (!isGeneratingToken)
		{
			notifyFailed();
		}
	}

	private boolean updateUser(Person person)
	{
		boolean isAccountChanged;

		if (currentUser == null)
		{
			// set first user info for current user.  set, do not notify account changed 
			currentUser = person;
			isAccountChanged = false;
			
			Logger.debug(logTag, "user info set for the first time");
		}
		else
		{
			// update the user info 
			isAccountChanged = !(currentUser.getId().equalsIgnoreCase(person.getId()));
			
			currentUser = person;
			
			Logger.debug(logTag, "user info set.  isAccountChanged:" + isAccountChanged);
		}
		
		return isAccountChanged;
	}
	
	@Override
	public void onSignInSucceeded(Bundle connectionHint)
	{
		Logger.debug(logTag, "onSignInSucceeded");
		
		if (!isGeneratingToken)
		{
			if (isConnected())
			{
				Person person = Plus.PeopleApi.getCurrentPerson(signInHelper.getApiClient());
				
				if (person != null)
				{
					// check if the account info is changed or not
					accountChanged = updateUser(person);
					
					if (accountChanged)
					{
						// user has changed. if there was a previous token, clear it
						clearAccessToken();
					}
					
					if (accessToken == null)
					{
						// no token. get one. store the bundle so we can continue after token is received
						savedState = connectionHint;
						startTokenGeneration();
					}
					else
					{
						// got a token, we are good to go!
						notifyConnected();
					}
				}
				else
				{
					// if the current person is null, we cannot do much, but logout and report failure to the listener
					BaseApplication.reportError(new Throwable(), "Google+ person is null while sign-in succeeded");
					Logger.error(logTag, "current person returned null. signing out and reporting failure.");
					
					signOut();
					notifyFailed();
				}
			}
			else
			{
				// If the connection is not alive, we will ignore our result, since we are not signed on for real.
				Logger.debug(logTag, "alredy signed out when token generation finished");
			}
		}
		else
		{
			Logger.debug(logTag, "received onSignInSucceeded while generating the access token. listeners will not be notified now, but only at the end of the token generation.");
		}
	}
	 
	void signOut()
	{
		Logger.debug(logTag, "signOut");

		if (!isGeneratingToken)
		{
			clearAccessToken();
			clearSession();
		}
		else
		{
			Logger.error(logTag, "sign-out tried before previous connect finished getting the token. ignored.");
		}
	}
	
	private void clearSession()
	{
		currentUser = null;
		accessToken = null;
		isGeneratingToken = false;
		
		signInHelper.signOut();
	}
	
	public void unlockAchievement(String achievementId)
	{
		Logger.debug(logTag, "unlockAchievement for achievementId = ", achievementId);
		
		if (GooglePlusSupport.isUnsupported(activity, false))
		{
			// g+ not supported - do nothing
		}
		else if (isConnected())
		{
			Logger.debug(logTag, "unlockAchievement starting..."); 
			Games.Achievements.unlock(signInHelper.getApiClient(), achievementId);
		}
	}
	
	public void showAchievements(AccountSettings delegate)
	{
		Logger.debug(logTag, "showAchievements");
		
		if (GooglePlusSupport.isUnsupported(activity, true))
		{
			// g+ not supported - do nothing
		}
		else
		{
			// make sure we are always signed in, when attempting to open the achievements screen
			LoginManager.getInstance().handleRegister(ConnectRequests.create(3, 
					new ShowAchievementsCallback(this, delegate)));
		}
	}

	public void submitScore(String leaderboardId, long score)
	{
		Logger.debug(logTag, "submitScore for leaderboard id = ", leaderboardId, " with score = ", score);
		
		if (GooglePlusSupport.isUnsupported(activity, false))
		{
			// g+ not supported - do nothing
		}
		else if (isConnected()) 
		{
			Logger.debug(logTag, "submitScore starts... ");
			Games.Leaderboards.submitScore(signInHelper.getApiClient(), leaderboardId, score);
		}
	}
	
	public void showLeaderboard(String leaderboardId, AccountSettings delegate)
	{
		if (GooglePlusSupport.isUnsupported(activity, true))
		{
			// g+ not supported - do nothing
		}
		else
		{
			// make sure we are always signed in, when attempting to open the leaderboard screen
			LoginManager.getInstance().handleRegister(ConnectRequests.create(3, 
					new LeaderboardCallback(this, delegate, leaderboardId)));
		}
	}

	final void openLeaderboard(String leaderboardId)
	{
		if (isConnected()) 
		{
			Logger.debug(logTag, "showLeaderboard starting activity... ");
			
			if (leaderboardId == null)
			{
				activity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(signInHelper.getApiClient()), 7594);
			}
			else
			{
				activity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(signInHelper.getApiClient(), leaderboardId), 7594);
			}
		}
	}
	
	public boolean isConnected()
	{
		return signInHelper.isSignedIn();
	}
	
	public static boolean isCurrentUserLinked()
	{
		String linkedAccount = null;

		String uid = getUserId();
		if (uid != null)
		{
			BaseApplication app = BaseApplication.getInstance();

			linkedAccount = app.getUserSession().getProfileId();
		}
		
		return (linkedAccount == null) ? false : linkedAccount.contains(uid);
	}

	public static String getUserId()
	{
		BaseApplication app = BaseApplication.getInstance();
		
		Person person = getCurrentUser();
		String uid = (person == null) ? "" : person.getId();

		// this is a safeguard for G+.
		// in case we did not have userInfo, we might have the id at the user session account info
		if (TextUtils.isEmpty(uid))
		{
			uid = app.getUserSession().getLoginDetails().getGooglePlusUid();
		}

		if (uid == null)
		{
			return null;
		}
		else
		{
			// uid is not null, so create profile url string 
			String profileUrl = app.getUserSession().getGameSettings().gpPlusImagePattern;
			profileUrl = profileUrl.replace("{UID}", uid);
			
			return profileUrl;
		}
	}
	
	public static boolean isSignedIn() 
	{
		return accessToken != null;
	}
	
	private static void clearAccessToken()
	{
		if (!isGeneratingToken && accessToken != null) // no need to clear something that does not exist... ;)
		{
			Logger.debug(logTag, "clear token requested." + " token will be recreated on next connect.");
			
			previousToken= accessToken;
			accessToken = null;
		}
		else
		{
			Logger.debug(logTag, "clear token request ignored." + " isGenerating:" + isGeneratingToken +" hasAccessToken:" + (accessToken != null));
		}
	}
	
	public static void fetchAdvertisingId(final Context context, final AdvertisingIdCallback callback)
	{
		Logger.debug(logTag, "getAdvertisingId");
		
		new Thread(new AdvertisingIdTask(context, callback)).start();
	}
}
