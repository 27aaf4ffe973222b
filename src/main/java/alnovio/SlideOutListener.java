/*
 * Listens to the tooltip's slide-out animation: when it starts, it cancels any pending auto-hide
 * click, and when it ends, it hides the message view.
 */
package alnovio;

import android.view.View;
import android.view.animation.Animation;

class SlideOutListener implements Animation.AnimationListener 
{
	final TooltipClickListener clicker;
	final TooltipViewBinder tooltip;
	
	SlideOutListener(TooltipClickListener clicker, TooltipViewBinder tooltip)
	{
		this.clicker = clicker;
		this.tooltip = tooltip;
	}

	@Override
	public void onAnimationStart(Animation a)
	{
		// A hide task still pending would click the anchor again and toggle the tooltip back in
		// once it has gone.
		clicker.handler.removeCallbacks(clicker.hideTask);
	}

	@Override
	public void onAnimationRepeat(Animation a)
	{}

	@Override
	public void onAnimationEnd(Animation a)
	{
		// INVISIBLE keeps the view's space in the layout.
		clicker.tooltipView.setVisibility(View.INVISIBLE);
	}
}
