/*
 * Moves a gift image across the stage with the Universal Tween Engine: start places the image at
 * the source seat's content position and tweens it to the destination's, update must run each
 * frame to advance the tweens, and onGoodsArrived gives the image to the destination seat's view
 * and starts its queued actions.
 */
package alnovio;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Flies a delivered gift from the sender's seat to one recipient's seat, whose gift view then shows it.
 */
public class ChipMove {
    /**
     * Tween type handed to SpriteTweenAccessor with the two target values, x and y.
     */
    private static final int POSITION = 1;
    /**
     * Seconds, since update feeds the manager the Gdx delta time.
     */
    private static final float DURATION = 0.8f;

    private final ScreenStage stage;
    private final TweenManager tweens = new TweenManager();

    public ChipMove(ScreenStage stage) {
        this.stage = stage;
        Tween.registerAccessor(Actor.class, new SpriteTweenAccessor());
    }

    public void start(PotLayer from, PotLayer to, GoodsDelivery data) {
        AnimatedImage label = GiftImageUtil.createGiftImage(data.goodsUrl, data.goodsCategoryId);
        label.setPosition(from.getContentX(), from.getContentY());
        stage.addActor(label);
        Tween.to(label, POSITION, DURATION)
                .target(to.getContentX(), to.getContentY())
                .setCallback(new SeatMoveCallback(this, label, data, to))
                .start(tweens);
    }

    public void update() {
        tweens.update(Gdx.graphics.getDeltaTime());
    }

    void onGoodsArrived(AnimatedImage gift, PotLayer seat) {
        PlayerSeatView view = seat.activePot.getSeatView();
        view.setGiftImage(gift);
        view.startQueuedActions();
        ((PokerTable) StageManager.INSTANCE.getPopupManager()).addChipMove(this);
    }
}
