/*
 * Toggles a tooltip message view on each click of its anchor. The first click makes it visible and
 * plays a 500 ms slide-in; the next click plays a 500 ms slide-out, whose listener hides the view
 * when it ends. The handler and hideTask are shared with the slide listeners; hideTask clicks the
 * anchor, which runs onClick again to close the tooltip.
 */
package alnovio;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.telletia.liveholdempro.R;

class TooltipClickListener implements View.OnClickListener
{
	View tooltipView;
	private View anchor;
	Handler handler;
	ClickViewTask hideTask;
	private boolean shown;
	final TooltipViewBinder tooltip;

    public TooltipClickListener(TooltipViewBinder tooltip, View anchor, View tooltipView)
    {
    	this.tooltip = tooltip;
        this.anchor = anchor;
		this.tooltipView = tooltipView;
		shown = false;
		// The Handler is tied to the looper of the constructing thread, so the listener has to be
		// built on the UI thread.
		handler = new Handler();
		hideTask = new ClickViewTask(tooltip, this.anchor);
		
		slideIn = AnimationUtils.loadAnimation(this.tooltipView.getContext(), android.R.anim.slide_in_left);
		slideIn.setDuration(500);
		slideIn.setAnimationListener(new SlideInListener(this, tooltip));
		
		slideOut = AnimationUtils.loadAnimation(this.tooltipView.getContext(), R.anim.slide_out_left);
		slideOut.setDuration(500);
		slideOut.setAnimationListener(new SlideOutListener(this,tooltip));
    }
    
    
    private Animation slideIn, slideOut;
    
	@Override
    public void onClick(View anchor)
    {
		// shown flips at once rather than when the animation ends, so a quick second click starts
		// the slide-out while the slide-in is still running.
		if (!shown)
		{
			tooltipView.setVisibility(View.VISIBLE);
			shown = true;
						
			tooltipView.startAnimation(slideIn);
		}
		else
		{
			shown = false;
			tooltipView.startAnimation(slideOut);
		}
    }
}
