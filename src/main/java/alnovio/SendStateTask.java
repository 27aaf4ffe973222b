/*
 * Chained task whose work is to send a refresh action through the application's data store.
 */
package alnovio;

import com.telletia.holdem.application.TelletiaPokerApplication;
import com.telletia.holdem.libGDX.activities.DPGameGdxFragment;

public class SendStateTask extends ChainedTask
{
	final DPGameGdxFragment fragment;

	public SendStateTask(DPGameGdxFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	protected boolean doWork() 
	{
		TelletiaPokerApplication.applyScreenSize().getDataStore().sendRefreshAction();
		// Reports success without checking the outcome of the send.
		return true;
	}

}
