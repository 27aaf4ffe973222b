/*
 * Handles a bottom-menu click by logging a screen click with code 3 and the activity's layout id.
 * It then creates the login-data action for the activity and runs it with its children.
 */
package alnovio;

import android.view.View;

import com.telletia.holdem.fragments.channelsubbottommenu.ChannelSubBottomMenuFragmentLogic;

public class BottomMenuClickListener implements View.OnClickListener
{
	final ChannelSubBottomMenuFragmentLogic logic;

	public BottomMenuClickListener(ChannelSubBottomMenuFragmentLogic fragmentLogic)
	{
		logic = fragmentLogic;
	}

	@Override
	public void onClick(View view)
	{
		AnalyticsTracker.trackScreenClick(3, logic.getBaseActivity().getLayoutId());
		logic.getLabel().loginData.action.createAction(logic.getBaseActivity()).runWithChildren();
	}
}
