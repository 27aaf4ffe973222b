/*
 * Only the end of the ticker's hide animation matters here; the start and repeat callbacks do
 * nothing.
 */
package alnovio;

import android.view.View;
import android.view.animation.Animation;

import com.telletia.holdem.fragments.channelsaletopmenu.ChannelSaleTopMenuFragmentLogic;

/**
 * Removes the sale ticker once its slide-up has finished.
 */
public class TickerHideAnimationListener implements Animation.AnimationListener
{
	final ChannelSaleTopMenuFragmentLogic owner;

	public TickerHideAnimationListener(ChannelSaleTopMenuFragmentLogic owner)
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
		// GONE, unlike INVISIBLE, also frees the ticker's layout space, so the views around it can
		// take that space.
		owner.getViews().saleTickerLayout.setVisibility(View.GONE);
	}
}
