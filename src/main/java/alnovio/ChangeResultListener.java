/*
 * Connect listener for credential changes: success closes the owning fragment through
 * requestDismiss, and failure takes no action.
 */
package alnovio;

class ChangeResultListener implements ConnectListener
{

	final ChangeCredentialsFragment owner;

	ChangeResultListener(ChangeCredentialsFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public void onSuccess(AccountInfo finder, AccountProfile temp)
	{
		ChangeCredentialsFragment.requestDismiss(owner, temp);
	}

	@Override
	public void onFailure(AccountInfo finder, ErrorCode error, String msg)
	{

	}

}
