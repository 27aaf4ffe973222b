/*
 * Moves one seat around the table circle, from the slot after its current index to its target
 * slot, then settles it. The constructor reads both indexes and builds a 0.8 s tween with one
 * waypoint per degree; run starts it on the manager's TweenManager. When the tween ends,
 * SeatAnimatorCallback calls finishSeat, which scales the seat back to 1 and moves it to its base
 * spot. SeatAnimatorTick then counts the seat toward the manager's total of five.
 */
package alnovio;

import aurelienribon.tweenengine.Tween;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.TweenPaths;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

class SeatAnimator implements Runnable {
	private int position;
	final SeatingManager manager;
	PotLayer seat;
	private int type;
	private Tween action;
	
	public SeatAnimator(final SeatingManager manager, final PotLayer seat) {
        this.manager = manager;
        this.seat = seat;
        // Both indexes are read when the animator is built, during arrangeSeats, not when run
        // starts the tween.
        this.position = seat.findSeatHit();
        this.type = seat.currentSeat();
        this.initAction();
        this.animateCircle();
	}
	
	private void initAction() {
        this.action = Tween.to(this.seat, 1, 0.8000001f);
        final Vector2 seatPosition = this.manager.pointOnCircle(SeatingManager.angleForSeat(this.type), this.seat);
        // The target is the end point; the waypoints added by animateCircle lie between the start
        // and this point.
        action.target(seatPosition.x, seatPosition.y);
        action.ease(TweenEquations.easeOutQuint);
        action.path(TweenPaths.catmullRom);
        action.setCallback(new SeatAnimatorCallback(this));
	}
	
	@Override
	public void run() {
		action.start(manager.actions);
	}
	
	final void finishSeat() {
		// The settle step runs for 0.5 s, scaling to 1 and moving to the base spot for the target
		// slot.
		final ParallelAction parallelAction = Actions.parallel(Actions.scaleTo(1.0f, 1.0f, 0.5f, Easing.easeInOut), Actions.moveTo(PotLayer.seatXBase(this.type, this.seat.getWidth()), PotLayer.seatYBase(this.type, this.seat.getHeight()), 0.5f, Easing.easeInOut));
		// Clearing first drops anything still queued on the seat, so only the settle sequence
		// runs.
		this.detachSeat();
		this.seat.addAction(Actions.sequence(parallelAction, this.tickAction()));
	}
	
	private RunnableAction tickAction() {
		return Actions.run(new SeatAnimatorTick(this));
	}
	
	private void detachSeat() {
		this.seat.clearActions();
	}
	
	private void animateCircle() {
        // The arc starts at the slot SeatingManager.seatPosition already moved the seat to; e.g.
        // index 4 wraps to slot 0, at 126 degrees.
        this.moveAlongArc(SeatingManager.angleForSeat((this.position + 1) % 5), SeatingManager.angleForSeat(this.type));
	}
	
	// Adds one waypoint per degree, wrapping past 360 when the arc crosses zero
	private void moveAlongArc(final int from, final int to) {
		// Going from 342 (slot 3) to 126 (slot 0) adds 18 waypoints for 342..359 and 126 for
		// 0..125, 144 in all; when from equals to, a full 360 are added, within the limit of 1800
		// set by the manager.
		if (from >= to) {
            for (int i = from; i < 360; ++i) {
                final Vector2 pointOnCircle = this.manager.pointOnCircle(i, this.seat);
                this.action.waypoint(pointOnCircle.x, pointOnCircle.y);
            }
            for (int j = 0; j < to; ++j) {
                final Vector2 pointOnCircle = this.manager.pointOnCircle(j, this.seat);
                this.action.waypoint(pointOnCircle.x, pointOnCircle.y);
            }
        }
        else {
            for (int k = from; k < to; ++k) {
                final Vector2 pointOnCircle = this.manager.pointOnCircle(k, this.seat);
                this.action.waypoint(pointOnCircle.x, pointOnCircle.y);
            }
        }
	}
}
