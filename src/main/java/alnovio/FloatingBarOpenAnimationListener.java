package alnovio;

import android.view.View;
import android.view.animation.Animation;

/**
 * Listener for the open animation. The layout shows when it starts and the buttons take clicks once
 * it ends.
 */
class FloatingBarOpenAnimationListener implements Animation.AnimationListener
{
    final FloatingBarTickerLogic owner;
    final FloatingBarViews views;

    FloatingBarOpenAnimationListener(FloatingBarTickerLogic paramFloatingBarTickerLogic, FloatingBarViews paramFloatingBarViews)
    {
    	owner = paramFloatingBarTickerLogic;
    	views = paramFloatingBarViews;
    }

    @Override
    public void onAnimationEnd(Animation paramAnimation)
    {
      views.floatingBarFbBtn.setClickable(true);
      views.floatingBarGoogleBtn.setClickable(true);
    }

    @Override
    public void onAnimationRepeat(Animation paramAnimation)
    {
    }

    @Override
    public void onAnimationStart(Animation paramAnimation)
    {
      views.floatingBarLayout.setVisibility(View.VISIBLE);
    }
  }
