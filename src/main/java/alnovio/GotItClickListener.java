/*
 * Click handler that dismisses the tutorial dialog it was built with.
 */
package alnovio;

import android.view.View;

class GotItClickListener implements View.OnClickListener
{

	final TutorialDialog dialog;

	GotItClickListener(TutorialDialog dialog)
	{
		this.dialog = dialog;
	}

	public void onClick(View view)
	{
		dialog.dismiss();
	}

}
