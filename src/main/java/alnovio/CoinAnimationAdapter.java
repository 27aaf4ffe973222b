package alnovio;

import android.view.animation.Animation;

/**
 * A coin flight's animation listener that does nothing unless overridden.
 */
abstract class CoinAnimationAdapter implements Animation.AnimationListener
{
	final CoinAnimator animator;

	CoinAnimationAdapter(CoinAnimator animator)
	{
		this.animator = animator;
	}

	@Override
	public void onAnimationStart(Animation animation)
	{
	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{
	}
}
