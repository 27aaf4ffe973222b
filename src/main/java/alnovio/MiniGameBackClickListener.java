/*
 * Click handler that sends a button press to the mini game activity's back handling.
 */
package alnovio;

import android.view.View;

import com.telletia.holdem.screens.MiniGameActivity;

public class MiniGameBackClickListener implements View.OnClickListener
{
	final MiniGameActivity activity;
	
	public MiniGameBackClickListener(MiniGameActivity activity)
	{
		this.activity = activity;
	}
	
	public void onClick(View view)
	{		
		activity.onBackPressed();
	}
}
