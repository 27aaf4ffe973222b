/*
 * Seat join control: a semi-transparent chip image with a join button centred on it, clicked
 * through a JoinTableAction. isSetupNeeded fades the chip and centres origins and the button.
 * setupContent adds the chip, then the button, so the button draws on top. Width and height come
 * from the chip, so the chip must exist before layout. The button can be rebuilt by
 * startQueuedActions, re-armed by runDeferredActions after a click, or faded and disabled through
 * buildJoinAnimation.
 */
package alnovio;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;

public class JoinSeatButton extends AnimatedGroup {
    /**
     * Listener currently on joinButton, kept so runDeferredActions can remove it before binding a
     * new one.
     */
    private ClickHandler joinAction;
    int seatIndex;
    private DpSkin atlas;
    private AnimatedImage chipFront;
    DpImageButton joinButton;

    public JoinSeatButton(int seatIndex) {
        this.seatIndex = seatIndex;
        this.atlas = GameAssetManager.resolveCurrent().getAtlas("Player/player.atlas");
        this.chipFront = new AnimatedImage(this.atlas, "secondplayer_chip_front3");
        this.joinButton = new DpImageButton(this.atlas, "btn_join_normal", "btn_join_press");
        bindJoinAction();
    }

    @Override
    public boolean isSetupNeeded() {
        fadeChip();
        centerLayout();
        createEventHandler();
        return true;
    }

    private void centerLayout() {
        setOrigin(getWidth() / 2.0f, getHeight() / 2.0f);
        this.chipFront.setOrigin(this.chipFront.getWidth() / 2.0f, this.chipFront.getHeight() / 2.0f);
        this.joinButton.getImage().setOrigin(this.joinButton.getWidth() / 2.0f, this.joinButton.getHeight() / 2.0f);
    }

    private void createEventHandler() {
        // Centres the button on the chip; e.g. a 100-wide chip and a 60-wide button give x = 50 -
        // 30 = 20.
        this.joinButton.setX((this.chipFront.getWidth() / 2.0f) - (this.joinButton.getWidth() / 2.0f));
        this.joinButton.setY((this.chipFront.getHeight() / 2.0f) - (this.joinButton.getHeight() / 2.0f));
    }

    private void fadeChip() {
        this.chipFront.setColor(1.0f, 1.0f, 1.0f, 0.8f);
    }

    private void bindJoinAction() {
        this.joinAction = new JoinTableAction(this);
        this.joinButton.addListener(this.joinAction);
    }

    @Override
    public void setupContent() {
        addChild(this.chipFront);
        addChild(this.joinButton);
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
        // Returns 0 while chipFront is still unset, such as during construction.
        return this.chipFront == null ? 0.0f : this.chipFront.getWidth();
    }

    @Override
    public float getHeight() {
        return this.chipFront == null ? 0.0f : this.chipFront.getHeight();
    }

    public void setButtonEnabled(boolean enabled) {
        queueAction(new JoinButtonToggle(this, enabled));
    }

    /**
     * One sequence on the button: fade and shrink, then disable, then run the caller's Runnable.
     */
    public void runAfterJoin(Runnable after) {
        this.joinButton.addAction(Actions.sequence(buildJoinAnimation(), Actions.run(after)));
    }

    /**
     * Swaps in a new button that is repositioned and given a new JoinTableAction, so fades,
     * scaling, touch or disabled state on the old one do not carry over.
     */
    public void startQueuedActions() {
        if (this.joinButton != null) {
            removeActor(this.joinButton);
            this.joinButton = new DpImageButton(this.atlas, "btn_join_normal", "btn_join_press");
            centerLayout();
            createEventHandler();
            bindJoinAction();
            addChild(this.joinButton);
        }
    }

    final ParallelAction buildJoinAnimation() {
        // Fades out and scales to 30% together over 0.2 s, then runs JoinButtonDisabler, so the
        // button is disabled only after it has vanished.
        return Actions.sequence(Actions.parallel(Actions.fadeOut(0.2f, Interpolation.exp10In), Actions.scaleTo(0.3f, 0.3f, 0.2f, Interpolation.exp10In)), Actions.run(new JoinButtonDisabler(this)));
    }

    public int getSeatIndex() {
        return this.seatIndex;
    }

    public void runDeferredActions() {
        // Restores touch, which JoinTableAction switches off on click, and binds a new click
        // handler in place of the last.
        this.joinButton.setTouchable(Touchable.enabled);
        this.joinButton.removeListener(this.joinAction);
        bindJoinAction();
    }
}
