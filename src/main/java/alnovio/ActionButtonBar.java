/*
 * Bottom action bar of a poker table: builds a background, an oscillating glow, eight action
 * buttons and a call-amount bubble from one atlas, then shows or disables them from a bet state.
 * showPanel chooses between a slide (down, apply, up) and an immediate apply; either way
 * PanelShowAction calls updateButtons and then records the mode. Paired buttons share an x
 * position (FOLD/CHECK_FOLD, CHECK/CALL, BET/RAISE), so enabling one hides its partner.
 * PanelHideListener, queued through runDeferredActions, later disables all but CONFIRM and CHAT.
 * isSetupNeeded must run before setupContent, getHeight or any button lookup, since it fills every
 * field.
 */
package alnovio;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class ActionButtonBar extends AbstractBottomBarPanel {
    private DpSkin atlas;
    private AnimatedImage backgroundImage;
    /**
     * Package-visible because PanelShowAction updates it and PanelHideListener hides it; its last
     * update value is compared with each new call amount to detect a changed call.
     */
    BetBubble callBubble;
    /**
     * Bet state from the last updateButtons; findActiveButton and createEventHandler read it, so
     * both need an update to have happened first.
     */
    private CallAmountBase currentBetState;
    private AnimatedImage glowImage;
    /**
     * Mode last applied by PanelShowAction, or DISABLED after PanelHideListener; showPanel
     * compares the requested mode against it.
     */
    PanelMode panelMode;
    /**
     * Slots indexed by BottomBarAction.getValue() and filled by createButtons; every value used
     * must fall in 0..7 for the eight-slot array.
     */
    ActionButton[] buttons = null;

    @Override
    public boolean isSetupNeeded() {
        // Builds all content eagerly and reports true; the panel starts in PANEL_MODE_HIDDEN and
        // stays invisible until updateButtons runs.
        this.atlas = GameAssetManager.resolveCurrent().getAtlas("BottomBar/bottom_bar.atlas");
        this.panelMode = PanelMode.PANEL_MODE_HIDDEN;
        this.buttons = new ActionButton[8];
        createBackground();
        createGlow();
        // Buttons must exist before the call bubble, whose position is taken from the CALL button.
        createButtons();
        createCallBubble();
        return true;
    }

    @Override
    public void setupContent() {
        // Adds the pieces built by isSetupNeeded, so it must run after it; the call bubble goes in
        // after all eight buttons.
        addChild(this.backgroundImage);
        addChild(this.glowImage);
        addChild(getButton(BottomBarAction.CHAT));
        addChild(getButton(BottomBarAction.FOLD));
        addChild(getButton(BottomBarAction.CHECK_FOLD));
        addChild(getButton(BottomBarAction.CALL));
        addChild(getButton(BottomBarAction.RAISE));
        addChild(getButton(BottomBarAction.CHECK));
        addChild(getButton(BottomBarAction.BET));
        addChild(getButton(BottomBarAction.CONFIRM));
        addChild(this.callBubble);
    }

    /**
     * Applies a bet state: each flag passed to isButtonEnabled decides whether a button takes the
     * requested mode or PANEL_MODE_DISABLED. For example, a state enabling 1 and 4 leaves FOLD and
     * CALL active, hides CHECK_FOLD and CHECK, and shows the bubble. The panel is made visible at
     * the end whatever the flags.
     */
    void updateButtons(PanelMode mode, CallAmountBase betState) {
        // Stored first because findActiveButton reads this field, not the argument.
        this.currentBetState = betState;
        ActionButton toggleButton = findActiveButton();
        if (toggleButton != null) {
            Logger.log("Avery bottom", "if 4");
            // A pre-selected CALL whose amount no longer matches the bubble gets
            // createEventHandler and is dropped, so no deferred hide is queued for it; any other
            // still-valid pre-selection is refreshed and keeps the hide pending below.
            if (this.callBubble.getLastUpdate() != betState.callAmount && toggleButton.getAction().equals(BottomBarAction.CALL)) {
                Logger.log("Avery bottom", "if 5");
                toggleButton.createEventHandler();
                toggleButton = null;
            } else {
                Logger.log("Avery bottom", "if 6");
                toggleButton.refresh();
            }
        }
        if (betState.isButtonEnabled(1)) {
            getButton(BottomBarAction.FOLD).setPanelMode(mode);
            getButton(BottomBarAction.FOLD).setVisible(true);
            getButton(BottomBarAction.CHECK_FOLD).setVisible(false);
        } else {
            getButton(BottomBarAction.FOLD).setPanelMode(PanelMode.PANEL_MODE_DISABLED);
        }
        if (betState.isButtonEnabled(2)) {
            getButton(BottomBarAction.CHECK).setPanelMode(mode);
            getButton(BottomBarAction.CHECK).setVisible(true);
            getButton(BottomBarAction.CALL).setVisible(false);
        } else if (!getButton(BottomBarAction.CALL).isVisible()) {
            getButton(BottomBarAction.CHECK).setPanelMode(PanelMode.PANEL_MODE_DISABLED);
        }
        if (betState.isButtonEnabled(4)) {
            getButton(BottomBarAction.CALL).setPanelMode(mode);
            getButton(BottomBarAction.CALL).setVisible(true);
            getButton(BottomBarAction.CHECK).setVisible(false);
            this.callBubble.setVisible(true);
        } else if (!getButton(BottomBarAction.CHECK).isVisible()) {
            getButton(BottomBarAction.CALL).setPanelMode(PanelMode.PANEL_MODE_DISABLED);
            this.callBubble.setVisible(false);
        }
        updateBetRaise(mode, betState);
        updateCheckFold(mode, betState);
        // A surviving pre-selection queues PanelHideListener, which disables the action buttons
        // after this update.
        if (toggleButton != null) {
            runDeferredActions();
        }
        setVisible(true);
    }

    /**
     * Only BetRaiseOptions states touch BET and RAISE. Flag 8 shows BET, flag 16 shows RAISE; with
     * both set, BET is shown and then hidden again by the RAISE block, so RAISE wins. With
     * neither, both are disabled and their visibility is left as it was.
     */
    private void updateBetRaise(PanelMode mode, CallAmountBase betState) {
        if (betState instanceof BetRaiseOptions) {
            if (betState.isButtonEnabled(8)) {
                BetButton button = (BetButton) getButton(BottomBarAction.BET);
                button.setBetState((BetRaiseOptions) betState);
                button.setPanelMode(mode);
                button.setVisible(true);
                getButton(BottomBarAction.RAISE).setVisible(false);
            } else if (!betState.isButtonEnabled(16)) {
                getButton(BottomBarAction.BET).setPanelMode(PanelMode.PANEL_MODE_DISABLED);
            }
            if (betState.isButtonEnabled(16)) {
                RaiseButton raiseButton = (RaiseButton) getButton(BottomBarAction.RAISE);
                raiseButton.setBetState((BetRaiseOptions) betState);
                raiseButton.setPanelMode(mode);
                raiseButton.setVisible(true);
                getButton(BottomBarAction.BET).setVisible(false);
            } else if (!betState.isButtonEnabled(8)) {
                getButton(BottomBarAction.RAISE).setPanelMode(PanelMode.PANEL_MODE_DISABLED);
            }
        }
    }

    private void updateCheckFold(PanelMode mode, CallAmountBase betState) {
        // For PreBetOptions the same flag 8 drives CHECK_FOLD instead of BET.
        if (betState instanceof PreBetOptions) {
            if (betState.isButtonEnabled(8)) {
                getButton(BottomBarAction.CHECK_FOLD).setPanelMode(mode);
                getButton(BottomBarAction.CHECK_FOLD).setVisible(true);
                getButton(BottomBarAction.FOLD).setVisible(false);
            } else {
                getButton(BottomBarAction.CHECK_FOLD).setPanelMode(PanelMode.PANEL_MODE_DISABLED);
            }
            // Before betting, BET is always shown disabled in the right slot and RAISE is hidden.
            getButton(BottomBarAction.BET).setPanelMode(PanelMode.PANEL_MODE_DISABLED);
            getButton(BottomBarAction.BET).setVisible(true);
            getButton(BottomBarAction.RAISE).setVisible(false);
        }
    }

    /**
     * Lays buttons along the bar from atlas region sizes. With a screen width of 1280 and RAISE
     * 300 wide, RAISE, BET and CONFIRM sit at x 980; CALL and CHECK sit just left of it, e.g. 730
     * for a 250-wide button. FOLD and CHECK_FOLD start right after CHAT's width.
     */
    private void createButtons() {
        this.buttons[BottomBarAction.CHAT.getValue()] = new ChatButton();
        this.buttons[BottomBarAction.FOLD.getValue()] = new FoldButton2();
        ActionButton fold = getButton(BottomBarAction.FOLD);
        fold.setX(getButton(BottomBarAction.CHAT).getWidth());
        this.buttons[BottomBarAction.CHECK_FOLD.getValue()] = new CheckFoldButton();
        getButton(BottomBarAction.CHECK_FOLD).setX(fold.getX());
        getButton(BottomBarAction.CHECK_FOLD).setVisible(false);
        this.buttons[BottomBarAction.RAISE.getValue()] = new RaiseButton();
        ActionButton raise = getButton(BottomBarAction.RAISE);
        raise.setX(ScreenConfig.width - raise.getWidth());
        this.buttons[BottomBarAction.CONFIRM.getValue()] = new ConfirmButton();
        getButton(BottomBarAction.CONFIRM).setX(ScreenConfig.width - raise.getWidth());
        getButton(BottomBarAction.CONFIRM).setVisible(false);
        this.buttons[BottomBarAction.CALL.getValue()] = new CallButton();
        ActionButton call = getButton(BottomBarAction.CALL);
        call.setX(raise.getX() - call.getWidth());
        this.buttons[BottomBarAction.BET.getValue()] = new BetButton();
        getButton(BottomBarAction.BET).setX(ScreenConfig.width - raise.getWidth());
        getButton(BottomBarAction.BET).setVisible(false);
        this.buttons[BottomBarAction.CHECK.getValue()] = new CheckButton2();
        ActionButton check = getButton(BottomBarAction.CHECK);
        check.setX(raise.getX() - check.getWidth());
        check.setVisible(false);
        // The whole bar stays hidden until updateButtons shows it.
        setVisible(false);
    }

    private void createCallBubble() {
        ActionButton call = getButton(BottomBarAction.CALL);
        this.callBubble = new BetBubble();
        // Offsets the bubble by a fraction of CALL's width: a 350-wide CALL puts it 100 units in
        // from CALL's left edge.
        this.callBubble.setX(call.getX() + (call.getWidth() / 3.5f));
        Drawable bubble = this.atlas.getDrawableByDefault("bottombar_bubble_on");
        // Centres vertically on CALL's height plus the bubble drawable's top height, relative to
        // CALL's y.
        this.callBubble.setY(((call.getHeight() + bubble.getTopHeight()) / 2.0f) + call.getY());
    }

    /**
     * Chooses how to apply a new state, using the pre-selection from findActiveButton, which reads
     * the previously stored bet state. With a pre-selection and the same mode, the state is
     * applied immediately only if the call amount changed and the selection is not CHECK_FOLD;
     * otherwise nothing happens. With a pre-selection, a different mode and an unchanged amount,
     * it applies immediately. In every other case the bar slides down by its height over 0.3 s,
     * applies, and slides back up.
     */
    public void showPanel(PanelMode mode, CallAmountBase betState) {
        Logger.log("Avery bottom", "panelMode = " + mode.name() + "mPanelMode = " + this.panelMode.name());
        MoveByAction hide = Actions.moveBy(0.0f, -getHeight(), 0.3f);
        MoveByAction show = Actions.moveBy(0.0f, getHeight(), 0.3f);
        RunnableAction job = Actions.run(new PanelShowAction(this, mode, betState));
        Logger.log("Avery bottom", "mCallBubble = " + this.callBubble.getLastUpdate() + "callBubble = " + betState.callAmount);
        // Only one of job or this sequence is ever added, never both.
        SequenceAction action = Actions.sequence(hide, job, show);
        ActionButton activeButton = findActiveButton();
        if (activeButton != null && activeButton.isCheckboxChecked() && this.panelMode.equals(mode)) {
            Logger.log("Avery bottom", "if 1");
            if (betState.callAmount != this.callBubble.getLastUpdate() && activeButton.getAction() != BottomBarAction.CHECK_FOLD) {
                addAction(job);
            }
        } else if (activeButton != null && activeButton.isCheckboxChecked() && !this.panelMode.equals(mode) && betState.callAmount == this.callBubble.getLastUpdate()) {
            Logger.log("Avery bottom", "if 2");
            addAction(job);
        } else {
            Logger.log("Avery bottom", "if 3");
            addAction(action);
        }
    }

    public void startQueuedActions() {
        getButton(BottomBarAction.CONFIRM).setVisible(true);
    }

    public void hideConfirm() {
        getButton(BottomBarAction.CONFIRM).setVisible(false);
    }

    private void createBackground() {
        this.backgroundImage = new AnimatedImage(this.atlas, "bottombar_bg_normal");
    }

    private void createGlow() {
        this.glowImage = new AnimatedImage(this.atlas, "bottombar_bg_glow");
        // The centred origin makes scaling or rotation from the oscillation pivot on the glow's
        // middle.
        this.glowImage.setOrigin(this.glowImage.getWidth() / 2.0f, this.glowImage.getHeight() / 2.0f);
        Action animation = TransitionFactory.createOscillation(1.0f);
        this.glowImage.addAction(animation);
    }

    // Returns the pre-selected button whose action is still allowed by the current bet state, or null.
    private ActionButton findActiveButton() {
        // Checked in this order: CHECK and CHECK_FOLD under flag 2, FOLD and CHECK_FOLD under flag
        // 1, then CALL under flag 4; the first match wins.
        return (getButton(BottomBarAction.CHECK).isCheckboxChecked() && this.currentBetState.isButtonEnabled(2)) ? getButton(BottomBarAction.CHECK) : (getButton(BottomBarAction.CHECK_FOLD).isCheckboxChecked() && this.currentBetState.isButtonEnabled(2)) ? getButton(BottomBarAction.CHECK_FOLD) : (getButton(BottomBarAction.FOLD).isCheckboxChecked() && this.currentBetState.isButtonEnabled(1)) ? getButton(BottomBarAction.FOLD) : (getButton(BottomBarAction.CHECK_FOLD).isCheckboxChecked() && this.currentBetState.isButtonEnabled(1)) ? getButton(BottomBarAction.CHECK_FOLD) : (getButton(BottomBarAction.CALL).isCheckboxChecked() && this.currentBetState.isButtonEnabled(4)) ? getButton(BottomBarAction.CALL) : null;
    }

    /**
     * Reports whether flag 2 is enabled in the stored state; CheckFoldButton uses it to choose
     * check over fold.
     */
    public boolean createEventHandler() {
        return this.currentBetState.isButtonEnabled(2);
    }

    public void checkAction() {
        getButton(BottomBarAction.CHECK).performAction();
    }

    public void foldAction() {
        getButton(BottomBarAction.FOLD).performAction();
    }

    @Override
    public void runDeferredActions() {
        // The hide runs as a PendingAction through queueAction rather than directly.
        queueAction(new PanelHideListener(this));
    }

    public void hideOthers(ActionButton button) {
        // Calls createEventHandler on every existing button except the one passed.
        for (ActionButton b : this.buttons) {
            if (b != null && !b.equals(button)) {
                b.createEventHandler();
            }
        }
    }

    public boolean hasBetState() {
        return this.currentBetState != null;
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
    public void resetPanel() {
        // Hides the bar and closes the raiser overlay if it is open; the buttons keep their modes.
        setVisible(false);
        dismissDialog();
    }

    final void dismissDialog() {
        RaiserPanel raiserDialog = GdxActivityHelper.getGameFragment().getOverlayWindow();
        if (raiserDialog != null && raiserDialog.isShowing()) {
            raiserDialog.dismiss();
        }
    }

    @Override
    public float getHeight() {
        // The glow's height scaled by 0.88 and the screen scale: a 200-high glow at scale 1.5
        // gives 264, the distance showPanel slides.
        return this.glowImage.getHeight() * 0.88f * ScreenConfig.getScreenScale();
    }

    @Override
    public float getWidth() {
        return this.glowImage.getWidth();
    }

    /**
     * Returns the slot at the action's own value, or null for any action not listed.
     */
    ActionButton getButton(BottomBarAction action) {
        switch (action) {
            case CALL:
                return this.buttons[BottomBarAction.CALL.getValue()];
            case BET:
                return this.buttons[BottomBarAction.BET.getValue()];
            case CHAT:
                return this.buttons[BottomBarAction.CHAT.getValue()];
            case CHECK:
                return this.buttons[BottomBarAction.CHECK.getValue()];
            case CHECK_FOLD:
                return this.buttons[BottomBarAction.CHECK_FOLD.getValue()];
            case CONFIRM:
                return this.buttons[BottomBarAction.CONFIRM.getValue()];
            case FOLD:
                return this.buttons[BottomBarAction.FOLD.getValue()];
            case RAISE:
                return this.buttons[BottomBarAction.RAISE.getValue()];
            default:
                return null;
        }
    }

    @Override
    public void dispose() {
        // Guarded because buttons stays null until isSetupNeeded runs; each button is disposed
        // before the group itself.
        if (this.buttons != null) {
            for (ActionButton button : this.buttons) {
                if (button != null) {
                    button.dispose();
                }
            }
        }
        super.dispose();
    }
}
