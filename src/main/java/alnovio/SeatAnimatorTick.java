/*
 * Runs after a seat settles: it commits the seat's pending pot when both checks pass, then counts
 * the seat. The fifth count resets the step and starts seating.
 */
package alnovio;

class SeatAnimatorTick implements Runnable {
	final SeatAnimator animator;

	SeatAnimatorTick(final SeatAnimator animator) {
		this.animator = animator;
	}

	@Override
	public void run() {
		if (this.animator.seat.createEventHandler() && this.animator.seat.hasPendingPot()) {
			this.animator.seat.commitPending();
		}
		SeatingManager manager = this.animator.manager;
		++manager.step;
		if (this.animator.manager.step == 5) {
			this.animator.manager.step = 0;
			this.animator.manager.startSeating();
		}
	}
}
