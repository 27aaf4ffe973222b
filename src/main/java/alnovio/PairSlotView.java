/*
 * Shows one player's two hole cards as a group whose placement, fan angles and animations depend
 * on the seat index (0 to 4) and on whether the player is local. Card sprites are built up front,
 * with Integer.MIN_VALUE ids when values are unknown; setup moves known cards to a deal origin,
 * and the seat-specific content and slot methods give the group's and each card's targets. The
 * animation entry points chain libGDX actions whose runnable steps are the small task classes, and
 * those call back into revealCards, layoutSprites and slideSprites.
 */
package alnovio;

import android.graphics.PointF;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.RotateToAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

public class PairSlotView
extends AnimatedGroup {
    /**
     * Fade queued by setHighlighted, kept so runDeferredActions can cancel it.
     */
    private AlphaAction highlightAction;
    /**
     * When true, placeAtDealOrigin leaves the cards where they are; syncFromPrevious also sets it.
     */
    private boolean skipAnimation = false;
    Player level;
    /**
     * Index of the sprite moveNextSprite animates next; each call adds one, so only the first two
     * calls have a sprite to move.
     */
    private int nextIndex;
    /**
     * Always two slots, first card at 0 and second at 1; a slot stays null when the cards array
     * holds fewer values.
     */
    PlayingCard[] sprites;
    /**
     * MAIN for the local player, SECONDARY otherwise; passed to every card sprite.
     */
    private CardCategory zone;

    public PairSlotView(Player player) {
        this(player, false);
    }

    public PairSlotView(Player player, boolean bl) {
        this.level = player;
        this.skipAnimation = bl;
        this.zone = this.level.isLocalPlayer() ? CardCategory.MAIN : CardCategory.SECONDARY;
        this.sprites = new PlayingCard[2];
        if (this.level.cards == null) {
            this.sprites[0] = new PlayingCard(Integer.MIN_VALUE, this.zone);
            this.sprites[1] = new PlayingCard(Integer.MIN_VALUE, this.zone);
        } else {
            // A one-element cards array leaves sprites[1] null, which hasSprites and the width
            // checks guard against; more than two elements would throw
            // ArrayIndexOutOfBoundsException.
            for (int i = 0; i < this.level.cards.length; ++i) {
                this.sprites[i] = new PlayingCard(this.level.cards[i], this.zone);
            }
        }
    }

    @Override
    public boolean isSetupNeeded() {
        // Always reports true; with sprites present it first moves them to the deal origin.
        if (this.sprites == null) return true;
        if (this.sprites.length == 0) return true;
        this.placeAtDealOrigin();
        return true;
    }

    public void placeAtDealOrigin() {
        for (PlayingCard playingCard : this.sprites) {
            // Horizontal screen centre at the top of the screen, converted from this group's local
            // space to stage coordinates.
            Vector2 point = this.localToStageCoordinates(new Vector2(ScreenConfig.width / 2, ScreenConfig.height));
            // Only known cards move, and not when skipAnimation is set or the seat manager is
            // busy; placeholders stay put.
            boolean bl = playingCard != null && playingCard.getCardId() != Integer.MIN_VALUE && !this.skipAnimation;
            if (!bl) continue;
            if (StageManager.INSTANCE.getSeatManager().isBusy()) continue;
            // Puts the card's right edge on the centre line.
            playingCard.setPosition(point.x - playingCard.getWidth(), point.y);
        }
    }

    public void refreshSprites() {
        this.placeAtDealOrigin();
    }

    @Override
    public void setupContent() {
        // Seats 3 and 4 add the second card first, so the first card is drawn on top; all other
        // seats draw the second card on top.
        switch (this.level.getSeatIndex()) {
            case 3: 
            case 4: {
                this.addChild(this.sprites[1]);
                this.addChild(this.sprites[0]);
                return;
            }
        }
        this.addChild(this.sprites[0]);
        this.addChild(this.sprites[1]);
    }

    @Override
    public float getContentX() {
        // Example with parent width 1000 and card width 100 (group width 130): seats 0 and 1 give
        // 40 - 130 = -90, seats 3 and 4 give 920.
        float f = this.getParent().getWidth();
        switch (this.level.getSeatIndex()) {
            case 0: 
            case 1: {
                return f * 0.04f - this.getWidth();
            }
            case 3: 
            case 4: {
                return f * 0.92f;
            }
        }
        return this.computeOffsetX();
    }

    private float computeOffsetX() {
        float f = this.getParent().getWidth();
        // Used for seat 2 and any unlisted index: the local player is centred, e.g. (1000 - 130) /
        // 2 = 435; others sit at 95.6% of the width.
        return !this.level.isLocalPlayer() ? f * 0.956f : (f - this.getWidth()) / 2.0f;
    }

    @Override
    public float getContentY() {
        float f = this.getParent().getHeight();
        switch (this.level.getSeatIndex()) {
            case 0: 
            case 4: {
                return f * 0.3f;
            }
            case 1: 
            case 3: {
                return f * 0.08f;
            }
        }
        return this.computeOffsetY();
    }

    private float computeOffsetY() {
        float f = this.getParent().getHeight();
        return this.level.isLocalPlayer() ? f * 0.6f : f * 0.32f;
    }

    @Override
    public float getWidth() {
        if (this.sprites[0] == null) return 0.0f;
        // The group is 1.3 card widths wide, leaving room for the second card, which sits 0.3
        // widths to the right of the first in every slot layout.
        return this.sprites[0].getWidth() * 1.3f;
    }

    @Override
    public float getHeight() {
        if (this.sprites[0] == null) return 0.0f;
        return this.sprites[0].getHeight();
    }

    @Override
    public void dispose() {
        for (PlayingCard playingCard : this.sprites) {
            if (playingCard == null) continue;
            playingCard.dispose();
        }
        super.dispose();
    }

    /**
     * The fade lasts 0.4 s when highlighting and is immediate otherwise.
     */
    public void setHighlighted(boolean bl) {
        this.highlightAction = Actions.fadeOut(bl ? 0.4f : 0.0f);
        this.addAction(this.highlightAction);
    }

    public void runDeferredActions() {
        if (this.highlightAction != null) {
            this.removeAction(this.highlightAction);
            this.highlightAction = null;
        }
        // Re-enables animations and sets all four child-bounds values back to 1.
        this.setAnimationsEnabled(true);
        this.setChildBounds(1.0f, 1.0f, 1.0f, 1.0f);
    }

    /**
     * Rotation in degrees for card n: the first card tilts +6 and the second -8 at every seat from
     * 0 to 4, except the local player at seat 2, whose second card tilts -6; other seats and other
     * n get 0.
     */
    private float getSlotOffset(int n) {
        switch (this.level.getSeatIndex()) {
            case 3: 
            case 4: {
                switch (n) {
                    case 0: {
                        return 6.0f;
                    }
                    case 1: {
                        return -8.0f;
                    }
                }
                return 0.0f;
            }
            case 0: 
            case 1: {
                switch (n) {
                    case 0: {
                        return 6.0f;
                    }
                    case 1: {
                        return -8.0f;
                    }
                }
                return 0.0f;
            }
            case 2: {
                boolean bl = this.level.isLocalPlayer();
                switch (n) {
                    case 0: {
                        return 6.0f;
                    }
                    case 1: {
                        return bl ? -6.0f : -8.0f;
                    }
                }
                return 0.0f;
            }
        }
        return 0.0f;
    }

    public void updateEffect(float f) {
        // Needs both sprites; the rotations run over f seconds about each card's centre.
        if (!this.hasSprites()) return;
        this.resetSpriteCenters();
        // At seat 2, if the seat found for this player holds the local player and the cards do not
        // both show their fronts yet, they are revealed before rotating.
        if (this.level.getSeatIndex() == 2) {
            PlayerSeat playerSeat = StageManager.INSTANCE.getSeatManager().findSeat(this.level.getPlayerId());
            boolean bl = playerSeat != null && playerSeat.getPlayer().isLocalPlayer();
            if (!(!bl || this.areSpritesLanded())) {
                this.revealCards();
            }
        }
        RotateToAction ns = Actions.rotateTo(this.getSlotOffset(0), f);
        RotateToAction secondRotation = Actions.rotateTo(this.getSlotOffset(1), f);
        this.sprites[0].addAction(ns);
        this.sprites[1].addAction(secondRotation);
    }

    /**
     * Rotation and scale pivot on each card's centre.
     */
    private void resetSpriteCenters() {
        this.sprites[0].setOrigin(this.sprites[0].getWidth() / 2.0f, this.sprites[0].getHeight() / 2.0f);
        this.sprites[1].setOrigin(this.sprites[1].getWidth() / 2.0f, this.sprites[1].getHeight() / 2.0f);
    }

    public void playSlideIn() {
        this.updateEffect(0.3f);
    }

    public void revealCards() {
        this.sprites[0].createEventHandler();
        this.sprites[1].createEventHandler();
        switch (this.level.getSeatIndex()) {
            case 3: 
            case 4: {
                // Seats 3 and 4 also swap the two cards' drawing order.
                this.swapActor(this.sprites[0], this.sprites[1]);
            }
        }
    }

    /**
     * True only when both cards show their fronts; callers use it to skip a reveal that already
     * happened.
     */
    final boolean areSpritesLanded() {
        return this.sprites[0].isFrontShowing() && this.sprites[1].isFrontShowing();
    }

    private boolean hasValidIds() {
        // Ids must be 0 or more, which excludes both the Integer.MIN_VALUE placeholders and -1.
        return this.sprites != null && this.sprites[0] != null && this.sprites[1] != null && this.sprites[0].getCardId() > -1 && this.sprites[1].getCardId() > -1;
    }

    private boolean hasSprites() {
        return this.sprites != null && this.sprites[0] != null && this.sprites[1] != null;
    }

    public void settleSprites() {
        // Acts only when exactly one card shows its glow, creating that card's event handler; none
        // or both leave the cards alone.
        if (this.sprites[0].isGlowShown() && this.sprites[1].isGlowShown()) return;
        if (this.sprites[0].isGlowShown()) {
            this.sprites[0].createEventHandler();
            return;
        }
        if (!this.sprites[1].isGlowShown()) return;
        this.sprites[1].createEventHandler();
    }

    private PointF getSlotPosition(int n) {
        return this.computeSlotPosition(n, false);
    }

    /**
     * Offset of card n inside the group; bl selects the resting layout, which only differs for the
     * local player at seat 2, where false places the cards beside the group at 1.2 heights up. Any
     * n other than 0 or 1, and any seat outside 0 to 4, gives (0, 0).
     */
    private PointF computeSlotPosition(int n, boolean bl) {
        PointF pointF = new PointF(0.0f, 0.0f);
        switch (this.level.getSeatIndex()) {
            case 3: 
            case 4: {
                switch (n) {
                    case 0: {
                        pointF = new PointF(0.0f, 0.0f);
                        break;
                    }
                    case 1: {
                        pointF = new PointF(this.sprites[1].getWidth() * 0.3f, -this.getHeight() * 0.1f);
                        break;
                    }
                }
                break;
            }
            case 2: {
                if (this.level.isLocalPlayer()) {
                    // Example with card width 100 (group 130) and height 140: x = (130 + 100) /
                    // 2.1 ≈ 109.5 and y = 168.
                    float f = (this.getWidth() + this.sprites[n].getWidth()) / 2.1f;
                    float slotY = this.getHeight() * 1.2f;
                    switch (n) {
                        case 0: {
                            pointF = !bl ? new PointF(f, slotY) : new PointF(0.0f, 0.0f);
                            break;
                        }
                        case 1: {
                            pointF = !bl ? new PointF(f + this.sprites[1].getWidth() * 0.3f, slotY) : new PointF(this.sprites[1].getWidth() * 0.3f, 0.0f);
                            break;
                        }
                    }
                    break;
                }
                // another player at seat 2 is laid out like seats 0 and 1
            }
            case 0: 
            case 1: {
                switch (n) {
                    case 0: {
                        pointF = new PointF(0.0f, this.getHeight() * 0.1f);
                        break;
                    }
                    case 1: {
                        pointF = new PointF(this.sprites[n].getWidth() * 0.3f, 0.0f);
                        break;
                    }
                }
                break;
            }
        }
        return pointF;
    }

    /**
     * Moves the next card to its dealt slot over f seconds; at seat 2 it is first scaled to the
     * SECONDARY size.
     */
    public void moveNextSprite(float f) {
        if (this.sprites == null) return;
        if (this.sprites[0] == null) return;
        if (this.sprites[1] == null) return;
        if (this.level.getSeatIndex() == 2) {
            this.sprites[this.nextIndex].setScale(PlayingCard.scaleForType(CardCategory.SECONDARY));
        }
        this.resetSpriteCenters();
        PointF pointF = this.getSlotPosition(this.nextIndex);
        MoveToAction nl = Actions.moveTo(pointF.x, pointF.y, f);
        this.sprites[this.nextIndex].addAction(nl);
        ++this.nextIndex;
    }

    /**
     * Snaps both cards to their resting offsets and angles at once, with no actions.
     */
    public void layoutSprites() {
        if (this.sprites == null) return;
        if (this.sprites[0] == null) return;
        if (this.sprites[1] == null) return;
        this.resetSpriteCenters();
        PointF pointF = this.computeSlotPosition(0, true);
        PointF secondPosition = this.computeSlotPosition(1, true);
        this.sprites[0].setPosition(pointF.x, pointF.y);
        this.sprites[1].setPosition(secondPosition.x, secondPosition.y);
        this.sprites[1].setRotation(this.getSlotOffset(1));
        this.sprites[0].setRotation(this.getSlotOffset(0));
    }

    /**
     * Moves the group off by a seat-dependent distance while fading it over 0.2 s, then ends with
     * NotifyPartnerTask. Example with parent 1000 x 600: seat 0 moves by (-600, -300), seat 3 by
     * (600, 600), a non-local seat 2 by (-500, 480); unlisted seats do not move.
     */
    public void playEntranceAnimation() {
        float f;
        if (this.getParent() == null) return;
        float parentWidth = this.getParent().getWidth();
        float moveY = this.getParent().getHeight();
        switch (this.level.getSeatIndex()) {
            case 0: {
                moveY = -(moveY * 0.5f);
                f = -(parentWidth * 0.6f);
                break;
            }
            case 1: {
                f = -(parentWidth * 0.6f);
                break;
            }
            case 2: {
                f = !this.level.isLocalPlayer() ? -(parentWidth * 0.5f) : 0.0f;
                // The local player at seat 2 moves up by the absolute value of its own content y
                // instead of a share of the parent height.
                moveY = this.level.isLocalPlayer() ? Math.abs(this.getContentY()) : moveY * 0.8f;
                break;
            }
            case 3: {
                f = parentWidth * 0.6f;
                break;
            }
            case 4: {
                moveY = -(moveY * 0.5f);
                f = parentWidth * 0.6f;
                break;
            }
            default: {
                moveY = 0.0f;
                f = 0.0f;
            }
        }
        this.setOrigin(this.getWidth() / 2.0f, this.getHeight() / 2.0f);
        AlphaAction nh = Actions.fadeOut(0.2f);
        // The parent is assumed to be a PlayerSeat; any other parent type throws
        // ClassCastException.
        PlayerSeat playerSeat = (PlayerSeat)this.getParent();
        boolean bl = this.level.getSeatIndex() == 2;
        SequenceAction nw;
        // A ready seat 2 uses only a quarter of the vertical move together with a 0.2 s scale-in,
        // then pauses, fades, and ShowPairTask returns the group to its content position.
        if (bl && playerSeat != null && playerSeat.isSeatReady()) {
            MoveByAction nk = Actions.moveBy(f, moveY / 4.0f, 0.5f, Interpolation.exp10Out);
            Action mu = TransitionFactory.createScaleInAnimationWith(this, 1, 0.2f, Actions.run(new ResetSpriteLayoutTask(this)), Interpolation.exp10Out);
            DelayAction ni = Actions.delay(0.2f);
            RunnableAction nt = Actions.run(new ShowPairTask(this));
            nw = Actions.sequence(Actions.parallel(nk, mu), ni, nh, nt);
        } else {
            // Otherwise the group spins 180 degrees, or 90 at seat 2, while it moves, then fades.
            nw = Actions.sequence(Actions.parallel(Actions.rotateBy(bl ? 90.0f : 180.0f, 0.3f), Actions.moveBy(f, moveY, 0.5f, Interpolation.exp5Out)), nh);
        }
        // Appended to whichever sequence was built, so the partner seat is handled once the exit
        // finishes.
        nw.addAction(Actions.run(new NotifyPartnerTask(this)));
        this.addAction(nw);
    }

    /**
     * Animates both cards to their resting offsets over f seconds; both sprites must be non-null.
     */
    public void slideSprites(float f) {
        PointF pointF = this.computeSlotPosition(1, true);
        PointF firstPosition = this.computeSlotPosition(0, true);
        this.sprites[1].addAction(Actions.moveTo(pointF.x, pointF.y, f));
        this.sprites[0].addAction(Actions.moveTo(firstPosition.x, firstPosition.y, f));
    }

    public PlayingCard[] getSprites() {
        return this.sprites;
    }

    /**
     * At a ready seat 2 the group waits 0.125 s, then scales in with PlayIdleTask handed to the
     * scale-in while SlideTask moves the cards home and ScaleSpritesTask runs with (0.125, -1). A
     * seat 2 that is not ready just fans the cards through PlayIdleTask, and other seats fan at
     * once.
     */
    public void playIntro() {
        if (this.level.getSeatIndex() == 2) {
            RunnableAction nt = Actions.run(new PlayIdleTask(this));
            PlayerSeat playerSeat = (PlayerSeat)this.getParent();
            boolean bl = playerSeat != null && playerSeat.isSeatReady();
            if (bl) {
                this.addAction(Actions.sequence(Actions.delay(0.125f), Actions.parallel(TransitionFactory.createScaleInAnimationWith(this, 1, 0.125f, nt, null), Actions.run(new SlideTask(this)), this.createDelay(0.125f))));
            } else {
                this.addAction(Actions.sequence(nt));
            }
        } else {
            this.playSlideIn();
        }
    }

    /**
     * Builds a ScaleSpritesTask step with f and -1 as its two values; no waiting is involved.
     */
    private Action createDelay(float f) {
        return this.createScaleAction(f, -1.0f);
    }

    private Action createScaleAction(float f, float f2) {
        return Actions.run(new ScaleSpritesTask(this, f, f2));
    }

    /**
     * Target when a non-local pair moves toward the table: seats 0 and 1 keep their content x,
     * seats 2 to 4 go to 55% of the parent width; y is 12% of parent height for seats 0 and 4 and
     * 25% for seats 1 to 3. It also centres the group's origin.
     */
    private PointF computeTargetPosition() {
        PointF pointF;
        float f;
        float targetY;
        this.setOrigin(this.getWidth() / 2.0f, this.getHeight() / 2.0f);
        float parentHeight = this.getParent().getHeight();
        float parentWidth = this.getParent().getWidth();
        float contentX = this.getContentX();
        float contentY = this.getContentY();
        switch (this.level.getSeatIndex()) {
            case 0: {
                targetY = parentHeight * 0.12f;
                f = contentX;
                break;
            }
            case 1: {
                targetY = parentHeight * 0.25f;
                f = contentX;
                break;
            }
            case 2: 
            case 3: {
                targetY = parentHeight * 0.25f;
                f = parentWidth * 0.55f;
                break;
            }
            case 4: {
                targetY = parentHeight * 0.12f;
                f = parentWidth * 0.55f;
                break;
            }
            default: {
                targetY = contentY;
                f = contentX;
            }
        }
        pointF = new PointF(f, targetY);
        return pointF;
    }

    /**
     * Returns false with no action for the local player or when both ids are not known; in the
     * latter case, if both sprites exist, the cards snap into place and the group jumps to the
     * target. Otherwise the group moves there in 0.125 s while scaling in and scaling the cards to
     * COMMUNITY size, then runs any non-null extra actions in order.
     */
    public boolean playActions(Action ... muArray) {
        PointF pointF;
        block6: {
            if (this.level.isLocalPlayer()) return false;
            pointF = this.computeTargetPosition();
            if (this.hasValidIds()) break block6;
            if (!this.hasSprites()) return false;
            this.layoutSprites();
            this.setPosition(pointF.x, pointF.y);
            return false;
        }
        PointF targetPosition = pointF;
        ParallelAction nm = Actions.parallel(TransitionFactory.createScaleInAnimationWith(this, 1, 0.125f, Actions.run(new RetryLayoutTask(this)), null), this.createScaleAction(0.125f, PlayingCard.scaleForType(CardCategory.COMMUNITY)), Actions.moveTo(targetPosition.x, targetPosition.y, 0.125f));
        if (muArray != null && muArray.length > 0) {
            SequenceAction sequenceAction = Actions.sequence(nm);
            for (Action mu : muArray) {
                if (mu == null) continue;
                sequenceAction.addAction(mu);
            }
            this.addAction(sequenceAction);
            return true;
        }
        this.addAction(nm);
        return true;
    }

    /**
     * Applies only when the previous view had both ids at -1 and this player has at least two
     * known values; the cards then skip the deal animation and snap to their slots.
     */
    public void syncFromPrevious(PairSlotView pairSlotView) {
        int[] nArray = this.level.cards;
        if (nArray == null) return;
        if (nArray.length == 0) return;
        PlayingCard[] playingCardArray = pairSlotView.getSprites();
        if (playingCardArray == null) return;
        if (playingCardArray.length <= 0) return;
        if (playingCardArray[0] == null) return;
        if (playingCardArray[1] == null) return;
        int[] previousIds = new int[]{playingCardArray[0].getCardId(), playingCardArray[1].getCardId()};
        boolean previousUnset = previousIds[0] == -1 && previousIds[1] == -1;
        boolean bl = nArray.length > 1 && nArray[0] > -1 && nArray[1] > -1;
        if (!previousUnset) return;
        if (!bl) return;
        this.skipAnimation = true;
        this.layoutSprites();
    }
}
