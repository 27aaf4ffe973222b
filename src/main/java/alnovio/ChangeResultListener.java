package alnovio;

/**
 * Dismisses the form on success. Failures are ignored and the form stays open.
 */
class ChangeResultListener implements ConnectListener
{

	final ChangeCredentialsFragment owner;

	ChangeResultListener(ChangeCredentialsFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public void onResult(AccountInfo finder, AccountInfo2 temp)
	{
		ChangeCredentialsFragment.requestDismiss(owner, temp);
	}

	@Override
	public void onFailure(AccountInfo finder, ConnectError error, String msg)
	{

	}

}
