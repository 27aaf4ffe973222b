/*
 * Bottom action bar that builds all of its buttons once and shows one small set of them at a time.
 * isSetupNeeded creates every button and places each right-hand button from the width of its
 * left-hand partner. setupContent then applies the starting mode, and setMode swaps the children
 * for the mode's set. After each swap the bar re-centres using the summed widths of the current
 * children. The mode field is shared by setMode, isVisible and startQueuedActions. setMode must
 * only run after isSetupNeeded, because it adds the button fields.
 */
package alnovio;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class BottomBarPanel extends AnimatedGroup {

    private CheckButton checkButton;

    private FoldButton foldButton;

    private SmallCheckButton smallCheckButton;

    private ChangeBetButton changeBetButton;

    private RebetButton endGameButton;

    private Ante1xButton check1xButton;

    private Ante2xButton check2xButton;

    private Ante3xButton preFlopButton;

    private Ante4xButton dealPanelButton;

    private ClearButton clearButton;

    private DealButton dealButton;

    /**
     * Atlas is fetched from the current asset manager when the panel is constructed.
     */
    private DpSkin background = GameAssetManager.resolveCurrent()
            .getAtlas("SHFL/Ultimate/BottomBar/bottom_bar.atlas");

    /**
     * Current button set. It starts as the constructor's value and takes effect when setupContent
     * calls setMode.
     */
    private BottomBarMode mode;

    public BottomBarPanel(BottomBarMode mode) {

        this.mode = mode;
    }

    @Override
    public boolean isSetupNeeded() {
        // Order matters: each partner button (change bet, check, fold, small check, clear) is
        // created before the button whose X is computed from its width.
        createChangeBetButton();
        createEndGameButton();
        createCheckButton();
        createFoldButton();
        createCheck1xButton();
        createCheck2xButton();
        createSmallCheckButton();
        createPreFlopButton();
        createEventHandler();
        createClearButton();
        runDeferredActions();

        return true;
    }

    private void createFoldButton() {

        foldButton = new FoldButton();

    }

    private void runDeferredActions() {
        dealButton = new DealButton();
        // Deal sits just right of Clear, at 1.1 times Clear's width; for example, a width of 200
        // gives an X of 220.
        dealButton.setX(clearButton.getWidth() * 1.1f);
    }

    private void createClearButton() {

        clearButton = new ClearButton();
    }

    private void createEventHandler() {
        dealPanelButton = new Ante4xButton();
        // The fourth pre-flop button goes 1.9 small-check widths in, beside preFlopButton at 1.02;
        // for example, a width of 100 gives 190 against 102.
        dealPanelButton.setX(smallCheckButton.getWidth() * 1.9f);
    }

    private void createPreFlopButton() {
        preFlopButton = new Ante3xButton();
        preFlopButton.setX(smallCheckButton.getWidth() * 1.02f);

    }

    private void createSmallCheckButton() {
        smallCheckButton = new SmallCheckButton();

    }

    private void createCheck1xButton() {

        check1xButton = new Ante1xButton();
        // Ante 1x sits just right of Fold in CHECK_1X_MODE.
        check1xButton.setX(foldButton.getWidth() * 1.1f);
    }

    private void createCheck2xButton() {

        check2xButton = new Ante2xButton();
        // Ante 2x sits just right of Check in CHECK_2X_MODE.
        check2xButton.setX(checkButton.getWidth() * 1.1f);

    }

    private void createCheckButton() {

        checkButton = new CheckButton();
    }

    private void createEndGameButton() {

        endGameButton = new RebetButton();
        // Rebet sits just right of Change Bet in END_GAME_MODE.
        endGameButton.setX(changeBetButton.getWidth() * 1.1f);

    }

    private void createChangeBetButton() {

        changeBetButton = new ChangeBetButton();
    }

    @Override
    public void setupContent() {
        setMode(mode);
    }

    /**
     * INVISIBLE adds no button, so getWidth() becomes 0 and l() reports false.
     */
    public void setMode(BottomBarMode mode) {

        // Removes the previous mode's buttons first, so getWidth sums only the new set.
        clearChildren();

        switch (mode) {
        case BET_MODE:
            addActor(clearButton);
            addActor(dealButton);
            break;

        case PRE_FLOP_MODE:
            addActor(smallCheckButton);
            addActor(preFlopButton);
            addActor(dealPanelButton);
            break;

        case CHECK_2X_MODE:
            addActor(checkButton);
            addActor(check2xButton);
            break;

        case CHECK_1X_MODE:
            addActor(foldButton);
            addActor(check1xButton);
            break;

        case END_GAME_MODE:
            addActor(changeBetButton);
            addActor(endGameButton);
            break;

        case INVISIBLE:
            break;

        }

        // Stored so that isVisible and startQueuedActions report the new mode.
        this.mode = mode;

        // keep the bar centred for the new set of buttons
        setX(getContentX());

    }

    @Override
    public boolean isVisible() {

        // The bar counts as visible in every mode except INVISIBLE, whatever its children are.
        return mode != BottomBarMode.INVISIBLE;
    }

    /**
     * Centres the bar: half the region's e minus half of getWidth(). For example, 1280 and 400 give 440.
     */
    @Override
    public float getContentX() {

        // Looks the region up on each call, so the result follows whatever children are current.
        return BitmapHelper.getRegion(
                "SHFL/Ultimate/BottomBar/bottom_bar.atlas").width
                / 2f
                - getWidth() / 2f;
    }

    @Override
    public float getContentY() {

        // The bar always sits on the bottom edge.
        return 0;
    }

    /**
     * Sum of the children's getWidth(), which is 0 with no children.
     */
    @Override
    public float getWidth() {

        float width = 0;
        for (Actor child : getChildren()) {
            width = width + child.getWidth();
        }

        return width;
    }

    public BottomBarMode startQueuedActions() {
        // Only reports the mode last applied.
        return this.mode;
    }
}
