/*
 * Listens to the floating bar's close animation, which startFloatingBar attaches it to. Both login
 * buttons stop taking clicks when the animation starts, and they stay unclickable after it ends.
 * When it ends, the bar layout is set visible again.
 */
package alnovio;

import android.view.View;
import android.view.animation.Animation;

class FloatingBarAnimationListener implements Animation.AnimationListener
{
    final FloatingBarTickerLogic owner;
    final FloatingBarViews views;

    FloatingBarAnimationListener(FloatingBarTickerLogic tickerLogic, FloatingBarViews barViews)
    {
    	owner = tickerLogic;
    	views = barViews;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
      views.floatingBarFbBtn.setClickable(false);
      views.floatingBarGoogleBtn.setClickable(false);
      views.floatingBarLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
      views.floatingBarFbBtn.setClickable(false);
      views.floatingBarGoogleBtn.setClickable(false);
    }
  }
