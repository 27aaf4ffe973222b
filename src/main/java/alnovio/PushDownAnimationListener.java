/*
 * The only work happens when the animation ends, when the owner's tooltip layout is set to GONE so
 * it no longer takes any layout space. The start and repeat callbacks are ignored.
 */
package alnovio;

import android.view.View;
import android.view.animation.Animation;

import com.telletia.holdem.fragments.channelsubbottommenu.ChannelSubBottomMenuFragmentLogic;

/**
 * Removes the bottom tooltip once it has been pushed down out of sight.
 */
public class PushDownAnimationListener implements Animation.AnimationListener
{
	final ChannelSubBottomMenuFragmentLogic owner;

	public PushDownAnimationListener(ChannelSubBottomMenuFragmentLogic owner)
	{
		this.owner = owner;
	}

	@Override
	public void onAnimationStart(Animation animation)
	{
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{
	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		owner.getLabel().tooltipLayout.setVisibility(View.GONE);
	}
}
