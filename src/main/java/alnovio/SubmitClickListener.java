/*
 * Submit button handler that runs the owning fragment's submit for the current mode.
 */
package alnovio;

import android.view.View;

class SubmitClickListener implements View.OnClickListener
{

	final ChangeCredentialsFragment owner;

	SubmitClickListener(ChangeCredentialsFragment owner)
	{
		this.owner = owner;
	}

	public void onClick(View view)
	{
		this.owner.submit();
	}

}
