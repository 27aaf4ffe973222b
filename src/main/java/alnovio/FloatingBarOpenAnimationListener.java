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

    FloatingBarOpenAnimationListener(FloatingBarTickerLogic tickerLogic, FloatingBarViews barViews)
    {
    	owner = tickerLogic;
    	views = barViews;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
      views.floatingBarFbBtn.setClickable(true);
      views.floatingBarGoogleBtn.setClickable(true);
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
      views.floatingBarLayout.setVisibility(View.VISIBLE);
    }
  }
