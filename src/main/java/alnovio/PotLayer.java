/*
 * Manages one seat's slot at a five-seat table. The slot holds either an attached PlayerSeat
 * (activePot) or a join button (chipStack) shown when the slot is empty. setPot attaches a seat at
 * alpha 0, and startAnimation fades it in, then notifies the PotCompleteListener once potReady and
 * animDone are both set. Width, height and position follow whichever child is present. The seat
 * index is rotated by the table's dealer seat before the static seat helpers map it to screen
 * coordinates. A pending seat for the same player can be created, shown over the active one and
 * then committed to replace it.
 */
package alnovio;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;

public class PotLayer extends AnimatedGroup {
    /**
     * The attached seat, or null when the slot is empty; that switches width, height and position
     * over to the join button.
     */
    PlayerSeat activePot;
    private PotCompleteListener callback;
    /**
     * A second PlayerSeat for the same player. createPendingPot registers it with the seat
     * manager, and commitPending promotes it to activePot.
     */
    private PlayerSeat pendingPot;
    /**
     * Set by the last step of the fade sequence; finishAnimIfReady needs it together with
     * animDone.
     */
    protected boolean potReady = false;
    protected boolean animDone = false;
    /**
     * Join button built from the seat number; it also supplies the seat index that currentSeat
     * rotates.
     */
    JoinSeatButton chipStack;

    /**
     * Disposes the pending seat, the join button and the active seat (through disposeObject)
     * before disposing the group itself.
     */
    @Override
    public void dispose() {
        if (this.pendingPot != null) {
            this.pendingPot.dispose();
        }
        if (this.chipStack != null) {
            this.chipStack.dispose();
        }
        disposeObject((Object) this.activePot);
        super.dispose();
    }

    public PotLayer(int seat) {
        this.chipStack = new JoinSeatButton(seat);
        initListeners();
    }

    /**
     * Deferred check: hides the join button if a seat is already attached, and disables it while
     * the local player holds a seat or the table does not allow seating.
     */
    private void initListeners() {
        queueAction(new PendingAction() {
            @Override
            public void run() {
                if (activePot != null) {
                    chipStack.setVisible(false);
                    chipStack.clearActions();
                }
                if (StageManager.INSTANCE.getSeatManager().hasActiveSeat() || !((PokerTable) StageManager.INSTANCE.getPopupManager()).isSeatingAllowed()) {
                    chipStack.setButtonEnabled(false);
                }
            }
        });
    }

    /**
     * Requires an attached seat. Places the group at its seat anchor and shows the seat fully
     * opaque if its player is in the hand, or at 55% alpha otherwise.
     */
    public void startQueuedActions() {
        hideJoin();
        setPosition(getContentX(), getContentY());
        if (this.activePot.getPlayer().inHand) {
            this.activePot.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        } else {
            this.activePot.setColor(1.0f, 1.0f, 1.0f, 0.55f);
        }
    }

    public void hideJoin() {
        if (this.chipStack != null) {
            this.chipStack.setButtonEnabled(false);
            this.chipStack.setVisible(false);
            this.chipStack.clearActions();
        }
    }

    /**
     * Replaces the attached seat: the old one is removed first, the new one starts fully
     * transparent, and setupContent adds it as a child.
     */
    public void setPot(PlayerSeat seat) {
        disposePot();
        this.activePot = attachPot(seat);
        setupContent();
    }

    private PlayerSeat attachPot(PlayerSeat seat) {
        seat.setColor(new Color(1.0f, 1.0f, 1.0f, 0.0f));
        return seat;
    }

    /**
     * Can only enable the button, never disable it. Enabling needs an unseated local player and no
     * active pot.
     */
    public void runDeferredActions() {
        boolean canJoin = !StageManager.INSTANCE.getSeatManager().hasActiveSeat() && !createEventHandler();
        if (this.chipStack != null && canJoin) {
            this.chipStack.setButtonEnabled(true);
        }
    }

    public void disableChips() {
        this.chipStack.setButtonEnabled(false);
    }

    /**
     * True when a seat is attached; most methods here check it before touching activePot.
     */
    public boolean createEventHandler() {
        return this.activePot != null;
    }

    public boolean hasPendingPot() {
        return this.pendingPot != null;
    }

    /**
     * Returns the attached seat, or null when the slot is empty.
     */
    public PlayerSeat refreshUI() {
        return this.activePot;
    }

    /**
     * The fade-in starts only when the join button runs the given runnable through runAfterJoin.
     */
    public void playPotAnimation() {
        this.chipStack.runAfterJoin(new Runnable() {
            @Override
            public void run() {
                startAnimation();
            }
        });
    }

    /**
     * Only with a seat attached: builds a new PlayerSeat for the same player and registers it with
     * the seat manager; it is not yet a child of this group.
     */
    public void createPendingPot() {
        if (createEventHandler()) {
            this.pendingPot = new PlayerSeat(this.activePot.getPlayer());
            StageManager.INSTANCE.getSeatManager().addSeat(this.pendingPot);
        }
    }

    /**
     * Adds the pending seat as a child and queues a step on it that sets the current seat's alpha
     * to 0, so the two are not shown at once.
     */
    public void swapInPending() {
        if (createEventHandler() && this.pendingPot != null) {
            addChild((Actor) this.pendingPot);
            this.pendingPot.queueAction(new PendingAction() {
                @Override
                public void run() {
                    if (activePot != null) {
                        activePot.setColor(1.0f, 1.0f, 1.0f, 0.0f);
                    }
                }
            });
        }
    }

    /**
     * Meant to follow createPendingPot. Detaches the old seat, unregisters the pending seat from
     * the seat manager and makes it the active seat. Without a pending seat, activePot becomes
     * null.
     */
    public void commitPending() {
        removeActor(this.activePot);
        StageManager.INSTANCE.getSeatManager().removeSeat(this.pendingPot);
        this.activePot = this.pendingPot;
    }

    /**
     * Empties the slot and brings back the join button at full opacity, in front. The position is
     * set before the seat is removed, so it is computed from the seat's width and height. The
     * button's queued actions start only when showJoin is true and the local player has no seat;
     * otherwise the button is disabled.
     */
    public void collectChips(boolean showJoin) {
        setPosition(getContentX(), getContentY());
        if (createEventHandler()) {
            this.activePot.remove();
            this.activePot = null;
        }
        if (showJoin && !StageManager.INSTANCE.getSeatManager().hasActiveSeat()) {
            this.chipStack.startQueuedActions();
        } else {
            this.chipStack.setButtonEnabled(false);
        }
        this.chipStack.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        this.chipStack.setVisible(true);
        this.chipStack.toFront();
    }

    // Seat index rotated by the dealer position; the table has five seats.
    public int currentSeat() {
        // Example: seat index 3 with dealer seat 4 gives (3 + 4) % 5 = 2.
        return (this.chipStack.getSeatIndex() + ((PokerTable) StageManager.INSTANCE.getPopupManager()).getDealerSeat()) % 5;
    }

    /**
     * Horizontal placement beside a seat for an element of the given width. Seats 0 and 1 shift
     * left by offset and seat 2 by 0.7 times offset, while seats 3 and 4 shift right by the width.
     * Any other index gives 0.
     */
    public static float seatX(int seat, float width, float offset) {
        switch (seat) {
            case 0:
                return seatXBase(seat, width) - offset;
            case 1:
                return seatXBase(seat, width) - offset;
            case 2:
                return seatXBase(seat, width) - (0.7f * offset);
            case 3:
                return seatXBase(seat, width) + width;
            case 4:
                return seatXBase(seat, width) + width;
            default:
                return 0.0f;
        }
    }

    /**
     * Vertical placement that adds 17%, 50% or 85% of the height to the base, matching seats 0
     * with 4 and 1 with 3. Any other index gives 0.
     */
    public static float seatY(int seat, float height, float offset) {
        switch (seat) {
            case 0:
                return (0.17f * height) + seatYBase(seat, height);
            case 1:
                return (0.5f * height) + seatYBase(seat, height);
            case 2:
                return (0.85f * height) + seatYBase(seat, height);
            case 3:
                return (0.5f * height) + seatYBase(seat, height);
            case 4:
                return (0.17f * height) + seatYBase(seat, height);
            default:
                return 0.0f;
        }
    }

    /**
     * Left edge for an element of the given width. Seats 0 and 1 use seat 1's anchor, seats 3 and
     * 4 use seat 4's, and seat 2 is centred on its own. Example: a screen width of 1280, seat 2
     * and width 100 give 1280 * 0.5015 - 50 = 591.92.
     */
    public static float seatXBase(int seat, float width) {
        switch (seat) {
            case 0:
                return seatPosition(1).x - (0.05f * width);
            case 1:
                return seatPosition(1).x - (0.05f * width);
            case 2:
                return seatPosition(2).x - (0.5f * width);
            case 3:
                return seatPosition(4).x - (0.93f * width);
            case 4:
                return seatPosition(4).x - (0.93f * width);
            default:
                return 0.0f;
        }
    }

    /**
     * Bottom edge that centres an element of the given height on an anchor. Seats 0 and 4 use seat
     * 4's anchor, 1 and 3 use seat 3's, and seat 2 uses its own.
     */
    public static float seatYBase(int seat, float height) {
        switch (seat) {
            case 0:
                return seatPosition(4).y - (0.5f * height);
            case 1:
                return seatPosition(3).y - (0.5f * height);
            case 2:
                return seatPosition(2).y - (0.5f * height);
            case 3:
                return seatPosition(3).y - (0.5f * height);
            case 4:
                return seatPosition(4).y - (0.5f * height);
            default:
                return 0.0f;
        }
    }

    // Anchor point of each of the five seats, relative to the screen size.
    public static Vector2 seatPosition(int seat) {
        // Seats 0 and 1 sit at 78.125% of the width and seats 3 and 4 at 20.93% (with width 1280,
        // 0.78125 gives x = 1000). Each call returns a new vector.
        int width = ScreenConfig.width;
        switch (seat) {
            case 0:
                return new Vector2(((float) width) * 0.78125f, ScreenConfig.toWorldY(0.6955f));
            case 1:
                return new Vector2(((float) width) * 0.78125f, ScreenConfig.toWorldY(0.29775f));
            case 2:
                return new Vector2(((float) width) * 0.5015f, ScreenConfig.toWorldY(0.23f));
            case 3:
                return new Vector2(((float) width) * 0.2093f, ScreenConfig.toWorldY(0.29775f));
            case 4:
                return new Vector2(((float) width) * 0.2093f, ScreenConfig.toWorldY(0.6955f));
            default:
                return new Vector2(0.0f, 0.0f);
        }
    }

    /**
     * Delegates to the seat's computeBounds and returns null when the slot is empty, so callers
     * must check.
     */
    public Vector2 getPotPosition() {
        if (createEventHandler()) {
            return this.activePot.computeBounds();
        }
        return null;
    }

    /**
     * Plays the intro only when a seat is attached and it has a card view.
     */
    public void triggerPotAction() {
        if (createEventHandler() && this.activePot.getCardView() != null) {
            this.activePot.getCardView().playIntro();
        }
    }

    /**
     * Returns the first of the five seat anchors inside this group's current rectangle, or -1 if
     * none. The rectangle's size comes from whichever child is present.
     */
    public int findSeatHit() {
        Rectangle bounds = seatBounds();
        for (int seat = 0; seat < 5; seat++) {
            if (bounds.contains(seatPosition(seat))) {
                return seat;
            }
        }
        return -1;
    }

    private Rectangle seatBounds() {
        return new Rectangle(getX(), getY(), getWidth(), getHeight());
    }

    /**
     * Same test as findSeatHit, limited to seat 2's anchor.
     */
    public boolean isSeatHit() {
        return seatBounds().contains(seatPosition(2));
    }

    public void refreshChipStack() {
        this.chipStack.runDeferredActions();
    }

    /**
     * Calls remove on the seat rather than dispose, then clears the reference.
     */
    void disposePot() {
        if (this.activePot != null) {
            this.activePot.remove();
            this.activePot = null;
        }
    }

    /**
     * Requires an attached seat. Fades it in over about 0.27 s with exp10In, waits about 0.13 s,
     * then sets potReady, which notifies the listener. potReady is cleared before markAnimating,
     * so that method's immediate check cannot fire on a flag left from an earlier run. The colour
     * is reset with alpha 0 just before the action is added, so the fade starts from invisible.
     */
    final void startAnimation() {
        hideJoin();
        AlphaAction fade = Actions.fadeIn(0.2666f, Interpolation.exp10In);
        DelayAction delay = Actions.delay(0.13333334f);
        ParallelAction group = new ParallelAction();
        group.addAction(Actions.sequence(fade, delay, createAnimAction()));
        this.potReady = false;
        markAnimating();
        this.activePot.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        this.activePot.getColor().a = 0.0f;
        this.activePot.addAction(group);
    }

    /**
     * Sets animDone; its check fires only if potReady is already true.
     */
    private void markAnimating() {
        this.animDone = true;
        finishAnimIfReady();
    }

    private RunnableAction createAnimAction() {
        return Actions.run(new Runnable() {
            @Override
            public void run() {
                PotLayer.this.potReady = true;
                PotLayer.this.finishAnimIfReady();
            }
        });
    }

    // Notifies the listener once both flags have been set.
    final void finishAnimIfReady() {
        // Nothing happens without a listener. Each call made while both flags are true notifies
        // again.
        if (this.callback != null && this.potReady && this.animDone) {
            this.callback.onAnimationDone();
        }
    }

    public void setCallback(PotCompleteListener callback) {
        this.callback = callback;
    }

    @Override
    public float getWidth() {
        // Size follows the attached seat when present, otherwise the join button, and getContentX
        // and getContentY depend on it.
        return this.activePot != null ? this.activePot.getWidth() : this.chipStack.getWidth();
    }

    @Override
    public float getHeight() {
        return this.activePot != null ? this.activePot.getHeight() : this.chipStack.getHeight();
    }

    @Override
    public float getContentX() {
        // Position depends on getWidth(), so it changes when a pot is attached or removed.
        return seatXBase(currentSeat(), getWidth());
    }

    @Override
    public float getContentY() {
        // Same as getContentX, using the height to centre vertically.
        return seatYBase(currentSeat(), getHeight());
    }

    @Override
    public boolean remove() {
        // Removes and clears the seat, then removes the join button and finally the group itself.
        if (createEventHandler()) {
            this.activePot.remove();
            this.activePot = null;
        }
        this.chipStack.remove();
        return super.remove();
    }

    @Override
    public void setupContent() {
        addChild((Actor) this.activePot);
        addChild(this.chipStack);
    }

    @Override
    public boolean isSetupNeeded() {
        return true;
    }
}
