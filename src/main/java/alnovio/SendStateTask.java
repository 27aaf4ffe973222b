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
		// A fragment with no table data sends a null state instead of failing.
		String state = DPGameGdxFragment.getTableDataOf(fragment) != null ? DPGameGdxFragment.getTableDataOf(fragment).tableState : null; 
		TelletiaPokerApplication.applyScreenSize().getGameClientState().sendState(state);
		// Always reports success once the state has been handed off.
		return true;
	}

}
