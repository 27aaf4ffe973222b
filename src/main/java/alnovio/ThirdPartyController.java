/*
 * Connects the Facebook helper and the Google+ manager to an activity's lifecycle and to the app's
 * event delivery. onCreate builds both provider objects, so it must run before the other lifecycle
 * methods, which forward to them. Registered events start logins and logouts, sign out on server
 * errors, launch Open Graph posting and pass game settings on. Providers answer through the
 * ThirdPartyCallback methods, which post ThirdPartyLoginDoneData results. Providers are numbered 1
 * for Facebook and 3 for Google+.
 */
package alnovio;

import android.content.Intent;
import android.os.Bundle;

public class ThirdPartyController extends AbstractController implements Releasable, ThirdPartyCallback
{
	private static final String logTag = ThirdPartyController.class.getSimpleName();
	
	private FacebookHelper sharedState;
	
	private GooglePlusManager googlePlus;
	
	public void onCreate(ActivityHost host, Bundle savedInstanceState) 
	{
		Logger.debug(logTag, "onCreate from activity - ", host);		
		
		sharedState = new FacebookHelper(); 
		googlePlus = new GooglePlusManager();
		
		sharedState.initialize(host, savedInstanceState, this);
		// Registering this as the listener routes Google+ results to onConnected,
		// onConnectionFailed and the lengthy-operation methods below.
		googlePlus.attach(host.getHostActivity(), this);
	}
	
	public void onStart(ActivityHost host)
	{
		Logger.debug(logTag, "onStart from activity - ", host);
		
		googlePlus.onStart(host.getHostActivity());
	}
	
	public void onResume(ActivityHost host) 
	{
		Logger.debug(logTag, "onResume from activity - ", host);
		
		// Events are registered again on every resume, after onPause released the delegate.
		disposeDelegate(getDelegate());
		
		sharedState.resume(host);
	}

	public void onStop(ActivityHost host) 
	{
		Logger.debug(logTag, "onStop from activity - ", host);
		
		googlePlus.onStop();
	}

	public void onPause(ActivityHost host) 
	{
		Logger.debug(logTag, "onPause from activity - ", host);
		
		getDelegate().release(); 
		sharedState.pause();
	}
	
	public void onDestroy(ActivityHost host) 
	{
		Logger.debug(logTag, "onDestroy from activity - ", host);
		
		sharedState.destroy();
	}

	public void onSaveInstanceState(ActivityHost host, Bundle outState) 
	{
		Logger.debug(logTag, "onSaveInstanceState from activity - ", host);
		
		sharedState.saveState(outState);
	}

	public void onActivityResult(ActivityHost host, int requestCode, int resultCode, Intent data) 
	{
		Logger.debug(logTag, "onActivityResult from activity - ", host);

		// Every result goes to both providers; GooglePlusManager picks out its own request codes
		// and passes the rest to its sign-in helper.
		sharedState.handleActivityResult(requestCode, resultCode, data);	// facebook
		googlePlus.onActivityResult(requestCode, resultCode, data);			// google+
	}

	@Override
	public String getDisplayName() 
	{
		return getClass().getSimpleName();
	}

	@Override
	public boolean isActive() 
	{
		return false;
	}

	@Override
	protected void disposeDelegate(EventRegistry delegate) 
	{
		delegate.register(ConnectionEvent.THIRD_PARTY_LOGIN_REQUIRED, 
				   ConnectionEvent.THIRD_PARTY_LOGOUT_REQUIRED, 
				   ConnectionEvent.THIRD_PARTY_SERVER_ERROR, 
				   InfraEventType.POST_REQUEST,
				   InfraEventType.GAME_SETTINGS);
	}

	@Override
	protected void onEvent(MessageType type, GameMessage msg, Object delegate) 
	{
		if (type.getCategory() == EventCategory.CONNECTION)
		{
			ConnectionEvent ce = (ConnectionEvent)type;
			
			switch (ce)
			{
			case THIRD_PARTY_LOGIN_REQUIRED:
				handleLoginRequired((ThirdPartyLoginRequired)msg);
				break;
			case THIRD_PARTY_LOGOUT_REQUIRED:
				handleLogoutRequired((ThirdPartyLogoutRequired)msg);
				break;
			case THIRD_PARTY_SERVER_ERROR:
				handleServerError((ThirdPartyServerError)msg);
				break;
			}
		}
		else if (type.getCategory() == EventCategory.INFRA)
		{
			InfraEventType it = (InfraEventType)type;
			
			switch (it)
			{
			case POST_REQUEST:
				
				// A new task is created for each event because an AsyncTask instance can be
				// executed only once.
				OpenGraphPostTask task = new OpenGraphPostTask();
				// The items list becomes the single vararg, the only list HttpPostTask.postAll
				// reads.
				task.execute(((CountedList)msg).items);
				
				break;
			case GAME_SETTINGS:
				
				sharedState.applyAppConfig((BaseGameSettings)msg);
				
				break;
			}
		}
	}

	/**
	 * Only login methods 1 (Facebook) and 3 (Google+) are handled; any other value does nothing.
	 */
	protected void handleLoginRequired(ThirdPartyLoginRequired kindOfContent) 
	{
		// when a third-party login is required, we log in with the requested provider
		
		if (kindOfContent.loginMethod == 1)
		{
			sharedState.login();
		}
		else if (kindOfContent.loginMethod == 3)
		{
			// we call connect, and if sign-in succeeds the login continues from onConnected
			googlePlus.connect();
		}
	}

	protected void handleLogoutRequired(ThirdPartyLogoutRequired kindOfContent)
	{
		if (kindOfContent.loginMethod == 1)
		{
			// For both providers the done event is posted as soon as the sign-out call returns,
			// without waiting for any provider callback.
			sharedState.logout();
			
			// notify that the third-party logout is done
			getDelegate().post(new ThirdPartyLogoutDone(1));
		}
		else if (kindOfContent.loginMethod == 3)
		{
			googlePlus.signOut();
			
			// notify that the third-party logout is done
			getDelegate().post(new ThirdPartyLogoutDone(3));
		}
	}
	
	public void handleServerError(ThirdPartyServerError errCode)
	{
		// The status code picks the provider to sign out: 1 for Facebook, 3 for Google+; other
		// codes are ignored.
		if (errCode.statusCode == 1)
		{
			sharedState.logout();
		}
		else if (errCode.statusCode == 3)
		{
			googlePlus.signOut();
		}
	}
	
	public static ThirdPartyController from(ActivityHost host)
	{
		// Assumes the manager cached under THIRD_PARTY_CONTROLLER is this class; anything else
		// fails the cast.
		return (ThirdPartyController)host.getSettings().getCachedManager(EventCategory.THIRD_PARTY_CONTROLLER);
	}

	public static FacebookHelper getFacebookHelper(ActivityHost host)
	{
		return from(host).sharedState;
	}

	public static GooglePlusManager getGooglePlusManager(ActivityHost host)
	{
		return from(host).googlePlus;
	}
	
	public static boolean isSignedIn(int thirdPartyProvider)
	{
		boolean isSignedIn = false;
		
		switch (thirdPartyProvider)
		{
			case 1:

				isSignedIn = FacebookHelper.isLoggedIn();
				
				break;
				
			case 3:

				isSignedIn = GooglePlusManager.isSignedIn();
				
				break;
				
			default:
				
				// Any number other than 1 or 3, for example 2, throws rather than reporting signed
				// out.
				throw new IllegalArgumentException("Asked for unknown third party provider");
		}
		
		return isSignedIn;
	}

	@Override
	protected RetentionPolicy createConfig() 
	{
		return RetentionPolicy.KEEP_ALL;
	}

	@Override
	public void onConnected(int thirdPartyProvider, boolean accountChanged, boolean continueRequestedAction)
	{
		Logger.debug(logTag, "onConnected with thirdPartyProvider", thirdPartyProvider, "isAccountChanged:" + accountChanged);
		
		// Both stay null for a provider number other than 1 or 3, and the event still reports
		// success.
		String accessToken = null;
		String uid = null;
		
		switch (thirdPartyProvider)
		{
			case 1:
				
				accessToken = FacebookHelper.getAccessToken();
				uid = FacebookHelper.getCurrentUser().getId();
				
				break;
				
			case 3:
				
				accessToken = GooglePlusManager.getAccessToken();
				uid = GooglePlusManager.getCurrentUser().getId();
				
				break;
		}
		
		// create the continue event
		ThirdPartyLoginDoneData loginDoneData = new ThirdPartyLoginDoneData(thirdPartyProvider, true, accessToken, uid);
		// For Google+, continueRequestedAction is GooglePlusManager's connectRequested, true only
		// when the sign-in came from connect; it becomes the event's autoLogin flag.
		loginDoneData.autoLogin = continueRequestedAction;
		loginDoneData.setHandled(accountChanged);
		
		getDelegate().post(loginDoneData);
	}

	@Override
	public void onConnectionFailed(int thirdPartyProvider, boolean autoLogin)
	{
		Logger.debug(logTag, "onConnectionFailed with thirdPartyProvider", thirdPartyProvider);
		
		switch (thirdPartyProvider)
		{
			case 1:
				
				sharedState.logout();
				break;
				
			case 3:
				
				// GooglePlusManager.signOut is ignored while a token is being generated; the token
				// handler clears that flag before reporting, so failures from it still sign out.
				googlePlus.signOut();
				
				break;
		}

		// For Google+, autoLogin arrives as the sign-in helper's userCancelled flag, or false when
		// connect aborts, and is passed on unchanged.
		ThirdPartyLoginDoneData loginDoneData = new ThirdPartyLoginDoneData(thirdPartyProvider, false, null, null, autoLogin);
		
		getDelegate().post(loginDoneData);
	}

	@Override
	public void onLengthyOperationStarted(int thirdPartyProvider)
	{
		Logger.debug(logTag, "onLengthyOperationStarted");
		
		// The same key lets onLengthyOperationEnded stop the progress started here.
		ProgressManager.replaceProgress("TPMlengthyOp", null);
	}

	@Override
	public void onLengthyOperationEnded(int thirdPartyProvider)
	{
		Logger.debug(logTag, "onLengthyOperationEnded");
		
		ProgressManager.stopProgressByKey("TPMlengthyOp");
	}
	
	// used to help release any session related third party objects, which may contain observers
	public static void releaseSessionObjects()
	{
		// Only Facebook state is released; Google+ session fields are left as they are.
		FacebookHelper.dispose();
	}
}
