/*
 * Play button handler. It acts only while the activity is marked initialized and clears that flag
 * at once, so further taps are ignored until something sets the flag again. The tapped view is
 * stored as the animating view that MiniGameUpdateTask later animates, and then a draw is
 * requested through the data store or the API.
 */
package alnovio;

import android.view.View;

import com.telletia.holdem.application.AppManager;
import com.telletia.holdem.application.TelletiaPokerApplication;
import com.telletia.holdem.screens.MiniGameActivity;

public class PlayButtonClickListener implements View.OnClickListener
{
	final MiniGameActivity activity;
	
	private PlayButtonClickListener(MiniGameActivity activity)
	{
		this.activity = activity;
	}
	
	public PlayButtonClickListener(MiniGameActivity activity, MiniGameUpdateTask task)
	{
		this(activity);
	}
	
	public void onClick(View view)
	{
		if(MiniGameActivity.isInitialized(activity))
		{
			MiniGameActivity.setInitialized(activity, false);
		
			MiniGameActivity.setAnimatingView(activity, view);
		
			// The older app never logs in the current stack's connection: its pick draws over its own.
			if (LoginManager.hasSession())
				TelletiaPokerApplication.applyScreenSize().getDataStore().sendDefaultAction();
			else {
				// Subscribing before the request lets the activity receive the draw result.
				AppManager.getInstance().getApi().subscribeListener(activity);
				AppManager.getInstance().getApi().getLotteryDraw();
			}
		}	
	}
}
