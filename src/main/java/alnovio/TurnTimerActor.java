/*
 * Turn countdown ring for a player's seat. isSetupNeeded builds a hidden background, a ring drawn
 * from player_timer_fill at a 315 sweep, and a lightning effect. startCountdown queues a
 * TurnTimerStarter action, which fades the background in and drives the ring through a repeating
 * TurnTimerTick until the sweep reaches 315 again. startQueuedActions stops the countdown, resets
 * the ring and fades the background out.
 */
package alnovio;

import com.telletia.liveholdempro.R;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;

public class TurnTimerActor extends AnimatedGroup {
    private AnimatedImage timerFill;
    AnimatedImage timerBackground;
    ArcShape timerRing;
    private RunnableAction timerAction;
    TaskTimer timerTask;
    TimerListener timerListener;
    float lastRemaining;
    Player seat;

    public TurnTimerActor(Player seat) {
        this.seat = seat;
    }

    @Override
    public boolean isSetupNeeded() {
        // The background comes first because initTimerRing copies its position. It sizes itself
        // from the parent, so the actor must already be attached.
        initTimerBackground(PlayerSeat.atlas);
        initTimerRing(PlayerSeat.atlas);
        addLightningEffect();
        return true;
    }

    @Override
    public void setupContent() {
        addChild(this.timerBackground);
        addChild(this.timerFill);
    }

    @Override
    public float getContentX() {
        return 0.0f;
    }

    @Override
    public float getContentY() {
        return 0.0f;
    }

    @Override
    public float getWidth() {
        return this.timerFill.getWidth();
    }

    @Override
    public float getHeight() {
        return this.timerFill.getHeight();
    }

    @Override
    public void act(float dt) {
        // Follows the background's centre only while the seat manager still finds this player.
        if (this.timerRing != null && StageManager.INSTANCE.getSeatManager().findSeat(this.seat.playerAtSeat.playerId) != null) {
            this.timerRing.setX(this.timerBackground.getCenter().x);
        }
        super.act(dt);
    }

    public void setTimerListener(TimerListener timerListener) {
        this.timerListener = timerListener;
    }

    private void startTimer(long expirationTime, int duration) {
        if (this.timerListener != null) {
            this.timerListener.onStart();
        }
        this.timerAction = Actions.run(new TurnTimerStarter(this, expirationTime, duration));
    }

    public void startQueuedActions() {
        // Only a started countdown is cancelled and reported through onEnd; the background fades
        // out in every case.
        if (this.timerTask != null) {
            this.timerTask.cancelTask();
            removeAction(this.timerAction);
            // 315 is the resting sweep set in initTimerRing and is also where TurnTimerTick ends
            // the countdown.
            this.timerRing.setSweep(315.0f);
            SoundManager.INSTANCE.stopOrPause(R.raw.timer_short, true);
            if (this.timerListener != null) {
                this.timerListener.onEnd();
            }
        }
        this.timerBackground.addAction(Actions.fadeOut(0.5f));
    }

    public void startCountdown(long expirationTime, int duration) {
        // -1 means no warning sound has played yet, so TurnTimerTick plays the first one without
        // waiting a second.
        this.lastRemaining = -1.0f;
        // Drops any earlier starter action that has not run yet before a new one is queued.
        removeAction(this.timerAction);
        startTimer(expirationTime, duration);
        addAction(this.timerAction);
    }

    private void addLightningEffect() {
        int seatIndex = this.seat.getSeatIndex();
        PotLayer seatView = ((PokerTable) StageManager.INSTANCE.getPopupManager()).findSeatByPosition(seatIndex);
        if (seatView != null) {
            Rectangle region = BitmapHelper.getRegion("Player/Info/Animation/LightningCircleMain.atlas");
            // Centres the effect on the seat, e.g. a 200×100 seat and an 80×80 region give x = 60
            // and y = 10.
            float x = seatView.getWidth() / 2.0f;
            float y = seatView.getHeight() / 2.0f;
            float rw = region.getWidth();
            float rh = region.getHeight();
            addAnimationFull(0.06f, "Player/Info/Animation/LightningCircleMain.atlas", DrawLayer.IN_FRONT, x - (rw / 2.0f), y - (rh / 2.0f), rw, rh);
        }
    }

    private void initTimerRing(DpSkin playerAtlas) {
        TextureRegion gaugeTexture = playerAtlas.getRegionByDefault("player_timer_fill");
        this.timerRing = new ArcShape(gaugeTexture);
        this.timerRing.setSweep(315.0f);
        this.timerFill = new AnimatedImage(this.timerRing);
        this.timerFill.setOriginX(gaugeTexture.getRegionWidth());
        this.timerFill.setOriginY(gaugeTexture.getRegionHeight());
        this.timerFill.setPosition(this.timerBackground.getX(), this.timerBackground.getY());
    }

    private void initTimerBackground(DpSkin playerAtlas) {
        this.timerBackground = new AnimatedImage(playerAtlas, "player_timer_bg");
        this.timerBackground.setPosition((getParent().getWidth() - this.timerBackground.getWidth()) / 2.0f, getParent().getHeight() - this.timerBackground.getHeight());
        // Alpha 0 keeps the background hidden until TurnTimerStarter fades it in.
        this.timerBackground.setColor(1.0f, 1.0f, 1.0f, 0.0f);
    }

    @Override
    public void dispose() {
        super.dispose();
        // Stops the countdown before timerTask is cleared, because startQueuedActions only cancels
        // and reports the end while timerTask is set.
        startQueuedActions();
        runDeferredActions();
    }

    private void runDeferredActions() {
        if (this.timerTask != null) {
            this.timerTask.cancel();
            this.timerTask = null;
        }
    }
}
