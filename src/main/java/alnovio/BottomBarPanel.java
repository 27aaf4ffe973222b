package alnovio;

/**
 * Bottom action bar. Each mode shows its own buttons, and the bar is centred for their combined
 * width.
 */
public class BottomBarPanel extends AnimatedGroup {

    private CheckButton checkButton;

    private FoldButton foldButton;

    private SmallCheckButton smallCheckButton;

    private ChangeBetButton changeBetButton;

    private RebetButton endGameButton;

    private Ante1xButton check1xButton;

    private Ante2xButton check2xButton;

    private PreFlopButton preFlopButton;

    private Ante4xButton dealPanelButton;

    private ClearButton clearButton;

    private DealButton dealButton;

    private DpSkin background = GameAssetManager.resolveCurrent()
            .getAtlas("SHFL/Ultimate/BottomBar/bottom_bar.atlas");

    private BottomBarMode mode;

    public BottomBarPanel(BottomBarMode mode) {

        this.mode = mode;
    }

    /**
     * Creates every button once, and the order matters. Several buttons are sized from one made
     * earlier: change bet before end game, check before 2x, fold before 1x, small check before
     * pre-flop and 4x ante, clear before deal.
     */
    @Override
    public boolean isSetupNeeded() {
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
        dealButton.b(clearButton.o() * 1.1f);
    }

    private void createClearButton() {

        clearButton = new ClearButton();
    }

    private void createEventHandler() {
        dealPanelButton = new Ante4xButton();
        dealPanelButton.b(smallCheckButton.o() * 1.9f);
    }

    private void createPreFlopButton() {
        preFlopButton = new PreFlopButton();
        preFlopButton.b(smallCheckButton.o() * 1.02f);

    }

    private void createSmallCheckButton() {
        smallCheckButton = new SmallCheckButton();

    }

    private void createCheck1xButton() {

        check1xButton = new Ante1xButton();
        check1xButton.b(foldButton.o() * 1.1f);
    }

    private void createCheck2xButton() {

        check2xButton = new Ante2xButton();
        check2xButton.b(checkButton.o() * 1.1f);

    }

    private void createCheckButton() {

        checkButton = new CheckButton();
    }

    private void createEndGameButton() {

        endGameButton = new RebetButton();
        endGameButton.b(changeBetButton.o() * 1.1f);

    }

    private void createChangeBetButton() {

        changeBetButton = new ChangeBetButton();
    }

    @Override
    public void setupContent() {
        setMode(mode);
    }

    /**
     * INVISIBLE adds no button, so o() becomes 0 and l() reports false.
     */
    public void setMode(BottomBarMode mode) {

        H();

        switch (mode) {
        case BET_MODE:
            b(clearButton);
            b(dealButton);
            break;

        case PRE_FLOP_MODE:
            b(smallCheckButton);
            b(preFlopButton);
            b(dealPanelButton);
            break;

        case CHECK_2X_MODE:
            b(checkButton);
            b(check2xButton);
            break;

        case CHECK_1X_MODE:
            b(foldButton);
            b(check1xButton);
            break;

        case END_GAME_MODE:
            b(changeBetButton);
            b(endGameButton);
            break;

        case INVISIBLE:
            break;

        }

        this.mode = mode;

        // keep the bar centred for the new set of buttons
        b(getContentX());

    }

    @Override
    public boolean l() {

        // Visible in every mode except INVISIBLE.
        return mode != BottomBarMode.INVISIBLE;
    }

    /**
     * Centres the bar: half the region's e minus half of o(). For example, 1280 and 400 give 440.
     */
    @Override
    public float getContentX() {

        return BitmapHelper.getRegion(
                "SHFL/Ultimate/BottomBar/bottom_bar.atlas").e
                / 2f
                - o() / 2f;
    }

    @Override
    public float getContentY() {

        return 0;
    }

    /**
     * Sum of the children's o(), which is 0 with no children.
     */
    @Override
    public float o() {

        float width = 0;
        for (mv child : I()) {
            width = width + child.o();
        }

        return width;
    }

    /**
     * Returns the current mode.
     */
    public BottomBarMode startQueuedActions() {
        return this.mode;
    }
}
