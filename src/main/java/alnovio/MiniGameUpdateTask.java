/*
 * Runnable that starts the box animation on the activity's stored animating view with the draw
 * amount. It does nothing while no view is stored.
 */
package alnovio;

import com.telletia.holdem.screens.MiniGameActivity;

public class MiniGameUpdateTask implements Runnable
{
	final MiniGameActivity activity;
	
	final LotteryDrawSettings data;
	
	public MiniGameUpdateTask(MiniGameActivity activity, LotteryDrawSettings data)
	{
		this.activity = activity;
		
		this.data = data;	
	}
	
	public void run()
	{
		if(MiniGameActivity.getAnimatingView(activity) != null)
		{		
			MiniGameActivity.startBoxAnimation(activity, MiniGameActivity.getAnimatingView(activity), data.amount);
		}
	}
}
