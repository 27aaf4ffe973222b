/*
 * On a tooltip button click, logs a Facebook click tagged "Tool Tip". It then creates the action
 * from the views' current settings for the logic's activity and runs it with its children.
 */
package alnovio;

import android.view.View;

import com.telletia.holdem.fragments.channelsubbottommenu.ChannelSubBottomMenuFragmentLogic;

public class TooltipButtonListener implements View.OnClickListener
{
	
	final TooltipDialogViews tooltipViews;
	final ChannelSubBottomMenuFragmentLogic logic;

	public TooltipButtonListener(ChannelSubBottomMenuFragmentLogic fragmentLogic, TooltipDialogViews views)
	{
		logic = fragmentLogic;
		tooltipViews = views;
	}

	@Override
	public void onClick(View view)
	{
		AnalyticsTracker.trackFacebookClick("Tool Tip");
		tooltipViews.loginData.action.createAction(logic.getBaseActivity()).runWithChildren();
	}
}
