package com.telletia.infra.utils;

import android.os.Handler;
import android.os.Looper;

import com.telletia.infra.ui.components.canvas.GameGenView;

/**
 * Holds the view's queue of data objects for a time (an animation runs meanwhile), then lets it
 * go and tells the timer.
 */
public class AnimationPause
{
	private final IAnimationTimer timer;
	private final GameGenView view;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public AnimationPause(IAnimationTimer timer, GameGenView view)
	{
		this.timer = timer;
		this.view = view;
	}

	public void pauseAnimationFor(long time, final String sleeper)
	{
		view.setAnimationState(true);
		handler.postDelayed(new Runnable()
		{
			public void run()
			{
				view.setAnimationState(false);
				timer.onWakeUp(sleeper);
			}
		}, time);
	}
}
