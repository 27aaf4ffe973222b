package alnovio;

import android.view.View;
import android.view.animation.Animation;

/**
 * Listener for the close animation. Buttons stop taking clicks when it starts and stay unclickable
 * after it ends, while the layout remains visible.
 */
class FloatingBarAnimationListener implements Animation.AnimationListener
{
    final FloatingBarTickerLogic owner;
    final FloatingBarViews views;

    FloatingBarAnimationListener(FloatingBarTickerLogic paramFloatingBarTickerLogic, FloatingBarViews paramFloatingBarViews)
    {
    	owner = paramFloatingBarTickerLogic;
    	views = paramFloatingBarViews;
    }

    @Override
    public void onAnimationEnd(Animation paramAnimation)
    {
      views.floatingBarFbBtn.setClickable(false);
      views.floatingBarGoogleBtn.setClickable(false);
      views.floatingBarLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation paramAnimation)
    {
    }

    @Override
    public void onAnimationStart(Animation paramAnimation)
    {
      views.floatingBarFbBtn.setClickable(false);
      views.floatingBarGoogleBtn.setClickable(false);
    }
  }
