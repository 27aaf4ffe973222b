/*
 * Tween callback on a seat's circle tween; on each event it receives, it calls finishSeat to
 * settle the seat in its base spot.
 */
package alnovio;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

class SeatAnimatorCallback implements TweenCallback {
	final SeatAnimator animator;

	SeatAnimatorCallback(final SeatAnimator animator) {
		this.animator = animator;
	}

	@Override
	public void onEvent(int type, BaseTween<?> source) {
		this.animator.finishSeat();
	}
}
