/*
 * Wraps a caller's AccountSettings for GooglePlusManager.showLeaderboard. When sign-in succeeds or
 * continues, it opens the leaderboard screen, showing every board when the id is null and doing
 * nothing if not connected. On failure it signs the manager out. Each event is then forwarded to
 * the delegate unless the delegate is null.
 */
package alnovio;

class LeaderboardCallback implements AccountSettings
{
	final GooglePlusManager manager;
	final AccountSettings delegate;
	final String leaderboardId;

	LeaderboardCallback(GooglePlusManager manager, AccountSettings delegate, String leaderboardId)
	{
		this.manager = manager;
		this.delegate = delegate;
		this.leaderboardId = leaderboardId;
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
		manager.openLeaderboard(leaderboardId);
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
		manager.openLeaderboard(leaderboardId);
		if (delegate != null)
		{
			delegate.onRequestSucceeded(request, result);
		}
	}
}
