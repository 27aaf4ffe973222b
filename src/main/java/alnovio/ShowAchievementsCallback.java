/*
 * Wraps a caller's AccountSettings for GooglePlusManager.showAchievements. On sign-in success or
 * continuation it opens the achievements screen if connected, and on failure it signs the manager
 * out. Each event is then forwarded to a non-null delegate.
 */
package alnovio;

import com.google.android.gms.games.Games;

class ShowAchievementsCallback implements AccountSettings
{
	final GooglePlusManager manager;
	final AccountSettings delegate;
	
	ShowAchievementsCallback(GooglePlusManager manager, AccountSettings delegate)
	{
		this.manager = manager;
		this.delegate = delegate;
	}
	
	@Override
	public void onRequestFailed(AccountInfo request, ErrorCode type, String description)
	{
		manager.signOut();
		if (delegate != null)
		{
			delegate.onRequestFailed(request, type, description);
		}
	}

	@Override
	public void onRequestContinued(AccountInfo request, AccountProfile result)
	{
		if (manager.isConnected())
		{
			// 7593 is among the codes GooglePlusManager.isGoogleRequestCode accepts, so a
			// reconnect-required result from this screen resets the connection and connects again.
			manager.activity.startActivityForResult(Games.Achievements.getAchievementsIntent(manager.signInHelper.getApiClient()), 7593);
		}
		if (delegate != null)
		{
			delegate.onRequestContinued(request, result);
		}
	}

	@Override
	public void onRequestStarted(AccountInfo request)
	{
		if (delegate != null)
		{
			delegate.onRequestStarted(request);
		}
	}

	@Override
	public void onRequestSucceeded(AccountInfo request, AccountProfile result)
	{
		if (manager.isConnected())
		{
			manager.activity.startActivityForResult(Games.Achievements.getAchievementsIntent(manager.signInHelper.getApiClient()), 7593);
		}
		if (delegate != null)
		{
			delegate.onRequestSucceeded(request, result);
		}
	}
}
