package alnovio;

import android.view.animation.Animation;

/**
 * Hides the tooltip by itself a while after it has slid in.
 */
class SlideInListener implements Animation.AnimationListener 
{
	final TooltipClickListener clicker;
	final TooltipViewBinder tooltip;
	
	SlideInListener(TooltipClickListener clicker, TooltipViewBinder tooltip)
	{
		this.clicker = clicker;
		this.tooltip = tooltip;
	}

	@Override
	public void onAnimationStart(Animation a)
	{}

	@Override
	public void onAnimationRepeat(Animation a)
	{}

	@Override
	public void onAnimationEnd(Animation a)
	{
		clicker.handler.postDelayed(clicker.hideTask, 3000);
	}
}
