/*
 * Builds the ante-and-blind table: a shape image, Min and Max labels, the left ante pair, an equal
 * sign and the right blind pair. The equal sign and the right pair are placed by queued actions,
 * EqualSignUpdater on the left pair and RightPairUpdater on the right pair, because each depends
 * on where the piece before it ends. applyResult puts a config's limit texts and amounts into the
 * labels and pairs. onAction returns the main bets to the balance and resets them, and
 * setAmountFromEvent fills the secondary stacks from payout records.
 */
package alnovio;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;

public class BettingTable extends ScaledScene {

    private DpSkin tableAtlas;
    AnimatedImage shape;
    private WrappedLabel minLabel;
    private WrappedLabel minValue;
    private WrappedLabel maxLabel;
    private WrappedLabel maxValue;

    BetPair leftPair;
    BetPair rightPair;
    AnimatedImage equalSign;

    /**
     * Order matters: every later step reads shape, and the max labels are placed from
     * minValue.getRight().
     */
    public boolean isSetupNeeded() {
        tableAtlas = GameAssetManager.resolveCurrent().getAtlas("SHFL/Ultimate/Table/table.atlas");
        createShape();
        createEventHandler();
        createMaxLabels();
        runDeferredActions();
        createRightPair();
        addTouchListener();
        return true;
    }

    private void addTouchListener() {
        addListener(new TableTouchListener(this));
    }

    /**
     * True only for a click at exactly (0, 0).
     */
    public boolean toScreenCoords(float x, float y) {
        return
                x == 0 && y == 0;
    }

    /**
     * x must lie between pair.getX() plus the main bet's getX() and that plus pair.getWidth(). y must lie
     * between pair.getY() plus the main bet's getY() and that plus pair.getHeight().
     */
    boolean hitsPair(BetPair pair, float x, float y) {

        // Example: a pair at x 300, with its main bet at x 96 and a pair width of 216, accepts x
        // from 396 to 612. The pair's width and height are used unscaled.
        float lx1 = pair.getX() + pair.startQueuedActions().getX();
        float lx2 = lx1 + pair.getWidth();
        // ly1 only feeds ly2, so the lower y bound is offset by the main bet's y.
        float ly1 = pair.getY();
        float ly2 = ly1 + pair.startQueuedActions().getY();
        float ly3 = ly2 + pair.getHeight();

        boolean xhit = lx1 <= x && x <= lx2;
        boolean yhit = ly2 <= y && y <= ly3;

        return xhit && yhit;
    }

    /**
     * Builds the left pair at 0.31 and 0.10 of the shape's getWidth() and getHeight(), and queues the equal
     * sign's placement on it.
     */
    private void runDeferredActions() {

        leftPair = new BetPair(BetSide.LEFT, new AnteCircle(0));
        // Both pairs are drawn at 93% scale.
        leftPair.setScale(0.93f);

        // Example: a 1000 × 400 shape puts the left pair at (310, 40).
        float startX = shape.getWidth() * 0.31f;
        float startY = shape.getHeight() * 0.10f;

        leftPair.setPosition(startX, startY);

        equalSign = new AnimatedImage(tableAtlas, "table_equal_sign");

        // EqualSignUpdater places the sign from leftPair.getRight(), and RightPairUpdater in turn
        // reads the sign's right edge.
        leftPair.queueAction(new EqualSignUpdater(this));
    }

    private void createRightPair() {

        // Its position comes only from RightPairUpdater.
        rightPair = new BetPair(BetSide.RIGHT, new BlindCircle(0));

        rightPair.setScale(0.93f);
        rightPair.queueAction(new RightPairUpdater(this));
    }

    private void createEventHandler() {

        LabelStyle format = new LabelStyle(
                GameAssetManager.resolveCurrent().getRegion("Imperial-Bold.ttf", 32),
                Color.WHITE
        );

        minLabel = new WrappedLabel("Min", format);
        minValue = new WrappedLabel("$1", format);
        // The Min labels start at 5% of the shape's width.
        layoutLabels(shape.getWidth() * 0.05f, minLabel, minValue);

    }

    private void setMinValue(String value) {
        minValue.setText((CharSequence) value);
        layoutLabels(shape.getWidth() * 0.05f, minLabel, minValue);
    }

    private void createMaxLabels() {

        LabelStyle format = new LabelStyle(
                GameAssetManager.resolveCurrent().getRegion("Imperial-Bold.ttf", 32),
                Color.WHITE
        );
        maxLabel = new WrappedLabel("Max", format);
        maxValue = new WrappedLabel("$1150", format);
        // Example: a minValue right edge of 120 puts the Max labels at x 168.
        layoutLabels(minValue.getRight() * 1.4f, maxLabel, maxValue);
    }

    /**
     * The max labels sit at 1.4 × minValue.getRight(), so the min value must be set first.
     */
    private void setMaxValue(String value) {
        maxValue.setText((CharSequence) value);
        layoutLabels(minValue.getRight() * 1.4f, maxLabel, maxValue);
    }

    /**
     * The label with the smaller getGlyphLayout().width is shifted by half the difference. label2 goes at 0.16 of
     * shape.getHeight(), and label1 at 0.8 of label2.q().
     */
    protected void layoutLabels(float x, WrappedLabel label1, WrappedLabel label2) {

        if (label2.getGlyphLayout().width <= label1.getGlyphLayout().width) {
            label1.setX(x + label1.getWidth() / 2 - label2.getGlyphLayout().width / 2);
            // Example: with x 50, label1 60 wide and label2 40 wide, and each width equal to its
            // glyph width, label1 goes to 60 and label2 to 70.
            label2.setX(label1.getGlyphLayout().width - label2.getGlyphLayout().width + x);
        } else {
            label1.setX(x + (label2.getGlyphLayout().width - label1.getGlyphLayout().width) / 2);
            // Example: with x 50, label1 40 wide and label2 60 wide, label1 goes to 60 and label2
            // back to 50, so the wider label starts at x.
            label2.setX(label1.getX() - (label2.getGlyphLayout().width - label1.getGlyphLayout().width) / 2);
        }
        label2.setY(shape.getHeight() * 0.16f);
        // Example: a shape 400 high puts label2 at y 64; if label2 is 40 high, label1 goes to 0.8
        // × 104 = 83.2.
        label1.setY(label2.getTop() * 0.8f);
    }

    private void createShape() {
        shape = new AnimatedImage(tableAtlas, "table_shape1c");
    }

    public void applyResult(UltimateBettingConfig config) {
        setMinValue(config.minBetDescription);
        setMaxValue(config.maxBetDescription);
        // Both pairs get the same limits, so the ante and the blind share one cap.
        leftPair.setAmounts(config.minBet, config.maxBet);
        rightPair.setAmounts(config.minBet, config.maxBet);
    }

    /**
     * The add order sets drawing order: the labels and pairs draw above the shape, and the equal
     * sign draws above the left pair and under the right one.
     */
    public void setupContent() {
        addActor(shape);
        addActor(minLabel);
        addActor(minValue);
        addActor(maxLabel);
        addActor(maxValue);
        addActor(leftPair);
        addActor(equalSign);
        addActor(rightPair);
    }

    public float getContentX() {
        return getX();
    }

    public float getContentY() {
        return getY();
    }

    @Override
    public float getHeight() {
        return shape.getHeight();
    }

    @Override
    public float getWidth() {
        return shape.getWidth() * getScaleX();
    }

    public BetPair getLeftPair() {
        return leftPair;
    }

    public BetPair getRightPair() {
        return rightPair;
    }

    public void onAction(AnteButton actionButton) {

        BottomBar bottomBar = (BottomBar)
                StageManager.INSTANCE.getScreen().getScene();

        // Example: a balance of 1000 with 50 on each main bet becomes 1100 when the button's label
        // is neither "Rebet" nor "Change Bet".
        long balance = bottomBar.getBalance();

        if (leftPair != null) {
            balance += leftPair.startQueuedActions().getTotal();
            // Totals are read before resetBets runs, since it clears the main bet for a null
            // button or a "Change Bet" label.
            leftPair.resetBets(actionButton);
        }

        if (rightPair != null) {
            balance += rightPair.startQueuedActions().getTotal();
            rightPair.resetBets(actionButton);
        }

        // A missing button, or a label of "Rebet" or "Change Bet", leaves the balance as it was.
        if (actionButton != null &&
                !actionButton.getLabelText().equals("Rebet") &&
                !actionButton.getLabelText().equals("Change Bet"))
            bottomBar.setBalance(balance);
    }

    public void setAmountFromEvent(PayoutRecord record) {

        // Payout chips are not interactive, so the max cap and its message are skipped; names
        // other than ANTE and BLIND are ignored.
        switch (record.name) {
            case ANTE: {
                leftPair.getSecondaryBet().addChipsForAmount(record.amount, false);
                break;
            }
            case BLIND: {
                rightPair.getSecondaryBet().addChipsForAmount(record.amount, false);
                break;
            }
        }
    }
}
