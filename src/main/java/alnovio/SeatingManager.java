/*
 * Runs the seat-rearrangement animation around a circle at the screen's centre. arrangeSeats
 * resets the step count and the table; then, for each seat, it scales the seat down, moves it onto
 * the circle at the slot after its current one, and queues a SeatAnimator to carry it round to its
 * target slot. update must be called every frame to advance the shared TweenManager. Each settled
 * seat raises step, and only reaching exactly 5 calls startSeating, which restores the table.
 */
package alnovio;

import com.badlogic.gdx.Gdx;
import aurelienribon.tweenengine.TweenManager;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import aurelienribon.tweenengine.Tween;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;

public class SeatingManager
{
    /**
     * Counts settled seats; SeatAnimatorTick raises it and sets it back to 0 at 5, and
     * arrangeSeats also resets it.
     */
    int step;
    private static final Vector2 center;
    private static final float radius;
    TweenManager actions;
    
    public SeatingManager() {
        step = 0;
        
        // These are static engine settings, so building a manager changes them for every tween;
        // 1800 waypoints covers the at most 360 that one seat's arc adds.
        Tween.registerAccessor(Actor.class, new SpriteTweenAccessor());
        Tween.setWaypointsLimit(1800);
        
    	this.actions = new TweenManager();
    }
    
    public void update() {
    	// The tween manager is advanced by the frame time only while it holds tweens.
    	if (actions.size() > 0) 
    		actions.update(Gdx.graphics.getDeltaTime());
    }
    
    public void arrangeSeats(final PotLayer[] seats) {
        this.step = 0;
        this.resetTable();
        // Each seat's pot action and pending pot are set up before its animation is queued.
        for (int i = 0; i < seats.length; ++i) {
            seats[i].triggerPotAction();
            seats[i].createPendingPot();
            this.animateSeat(seats[i]);
        }
    }
    
    /**
     * Hides chips, reports the server error, stops the scene's actions and hides the dealer chip
     * before seats move; startSeating undoes these steps. The popup manager must be a PokerTable,
     * or the cast throws.
     */
    private void resetTable() {
        StageManager.INSTANCE.getChatManager().hideChips();
        StageManager.INSTANCE.getTournamentManager().reportServerError();
        StageManager.INSTANCE.getScreen().getScene().clearActions();
        ((PokerTable)StageManager.INSTANCE.getPopupManager()).setDealerChipVisible(false);
        ((PokerTable)StageManager.INSTANCE.getPopupManager()).resetSeats();
    }
    
    /**
     * Called when the fifth seat finishes. It undoes resetTable, resumes the table and unlocks
     * "seatingAnimationKey".
     */
    final void startSeating() {
        StageManager.INSTANCE.getChatManager().showChips();
        StageManager.INSTANCE.getTournamentManager().hideCards();
        final PokerTable table = (PokerTable)StageManager.INSTANCE.getPopupManager();
        table.setDealerChipVisible(true);
        table.resumeTable();
        StageManager.INSTANCE.getHoldemController().unlock("seatingAnimationKey");
    }
    
    private void animateSeat(final PotLayer layer) {
        // The origin is set to the centre so the scale-down shrinks the seat around its middle.
        layer.setOrigin(layer.getWidth() / 2.0f, layer.getHeight() / 2.0f);
        
        final ScaleToAction seatScaleAction = seatScaleAction(layer);
        final Vector2 seatPosition = seatPosition(layer);
        final MoveToAction moveAction = Actions.moveTo(seatPosition.x, seatPosition.y, 0.5f, Easing.easeOut);
        // The SeatAnimator is built now, building its tween, but it starts only after the 0.5 s
        // scale and move finish.
        final RunnableAction runAction = Actions.run(new SeatAnimator(this, layer));
        layer.addAction(Actions.sequence(Actions.parallel(new Action[] { seatScaleAction, moveAction }), runAction));
    }
    
    private ScaleToAction seatScaleAction(final PotLayer potLayer) {
        ScaleToAction scaleAction;
        // Slot 2 shrinks to 0.33, while every other slot shrinks to 0.37.
        if (potLayer.currentSeat() == 2) {
            scaleAction = Actions.scaleTo(0.33f, 0.33f, 0.5f, Easing.easeOut);
        }
        else {
            scaleAction = Actions.scaleTo(0.37f, 0.37f, 0.5f, Easing.easeOut);
        }
        return scaleAction;
    }
    
    private Vector2 seatPosition(final PotLayer potLayer) {
        // The slot after the current one, wrapping 4 to 0.
        return this.pointOnCircle(angleForSeat((potLayer.findSeatHit() + 1) % 5), potLayer);
    }
    
    /**
     * The angle is mirrored across the vertical axis (126 becomes 54, 342 becomes 198, 270 stays
     * 270), and the result is offset by half the layer's size so the layer's centre lies on the
     * circle. E.g. 270 gives cos 0 and sin -1, which puts the layer directly below the centre, one
     * radius away.
     */
    public Vector2 pointOnCircle(final int angle, final PotLayer potLayer) {
        // Mirror the angle so seats are placed clockwise
        int degrees;
        if (angle < 180) {
            degrees = 180 - angle;
        }
        else {
            degrees = 540 - angle;
        }
        final float halfWidth = potLayer.getWidth() / 2.0f;
        final float halfHeight = potLayer.getHeight() / 2.0f;
        // Degrees are converted to radians by multiplying by pi/180.
        final double radians = 0.017453292519943295 * degrees;
        return new Vector2((float)(SeatingManager.radius * Math.cos(radians) + SeatingManager.center.x) - halfWidth, (float)(SeatingManager.radius * Math.sin(radians) + SeatingManager.center.y) - halfHeight);
    }
    
    static {
        center = new Vector2(ScreenConfig.width * 0.5f, ScreenConfig.height * 0.5f);
        // The circle is centred on the screen, with a radius of 15% of ScreenConfig.baseHeight.
        radius = ScreenConfig.baseHeight * 0.15f;
    }
    
    /**
     * The five slots lie 72 degrees apart: 0 at 126, 1 at 198, 2 at 270, 3 at 342 and 4 at 54; any
     * other index gives -1.
     */
    static int angleForSeat(final int seat) {
        int angle = -1;
        switch (seat) {
            case 0: {
                angle = 126;
                break;
            }
            case 4: {
                angle = 54;
                break;
            }
            case 3: {
                angle = 342;
                break;
            }
            case 2: {
                angle = 270;
                break;
            }
            case 1: {
                angle = 198;
                break;
            }
        }
        return angle;
    }
}
