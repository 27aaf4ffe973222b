/*
 * Popup button task that presses back on the owner's activity, but only while the fragment is
 * still attached to one.
 */
package alnovio;

class ConfirmBackDialogListener extends ChainedTask
{
	final ChangeCredentialsFragment owner;

	ConfirmBackDialogListener(ChangeCredentialsFragment owner)
	{
		this.owner = owner;
	}
	
	
	@Override
	protected boolean doWork()
	{
		if(owner.getBaseActivity() != null)
		{
			owner.getBaseActivity().onBackPressed();			
		}
		return false;
	}

}
