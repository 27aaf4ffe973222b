/*
 * Builds the trips table: a shape image, a Max label with its value, and one trips pair whose
 * secondary circle is hidden. Setup goes shape, labels, pair, because the later steps size
 * themselves from the shape. applyResult sets the shown maximum and the pair's limits, and
 * onAction returns the trips bet to the balance and resets it. setAmountFromEvent fills the
 * secondary from a TRIPS payout, and scheduleReset queues deactivating the trips bet.
 */
package alnovio;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;

public class TripsBetTable extends ScaledScene {

    private DpSkin tableAtlas;
    private AnimatedImage shape;

    private WrappedLabel maxLabel;
    private WrappedLabel valueLabel;
    BetPair tripsPair;

    public boolean isSetupNeeded() {

        tableAtlas = GameAssetManager.resolveCurrent().getAtlas("SHFL/Ultimate/Table/table.atlas");
        createShape();
        runDeferredActions();
        createTripsPair();
        return true;
    }

    private void createTripsPair() {

        // The false flag hides the secondary stack's circle image.
        tripsPair = new BetPair(BetSide.LEFT, new TripsBet(0), false);

        // Example: an 800 × 300 shape puts the pair at (344, 39).
        float x = shape.getWidth() * 0.43f;
        float y = shape.getHeight() * 0.13f;

        tripsPair.setPosition(x, y);

        // ResetBetDisabler sets the secondary stack to ignore touches.
        tripsPair.queueAction(new ResetBetDisabler(this));
    }

    /**
     * Creates the Max labels. valueLabel sits at 1.05 × maxLabel.getRight(), on maxLabel's getY().
     */
    private void runDeferredActions() {

        LabelStyle labelFormat = new LabelStyle(
                GameAssetManager.resolveCurrent().getRegion("Imperial-Bold.ttf", 40),
                Color.WHITE);

        maxLabel = new WrappedLabel("Max", labelFormat);
        valueLabel = new WrappedLabel("$50", labelFormat);

        // Example: a 1000 × 300 shape puts Max at (100, 96); if Max is then 70 wide, its right
        // edge is at 170 and the value sits at x 178.5.
        float x = shape.getWidth() * 0.1f;
        float y = shape.getHeight() * 0.32f;

        maxLabel.setPosition(x, y);
        x = maxLabel.getRight() * 1.05f;
        y = maxLabel.getY();
        valueLabel.setPosition(x, y);
    }

    private void setValue(String value) {
        valueLabel.setText((CharSequence) value);
        // The value's x depends only on maxLabel, so a longer text grows to the right without
        // moving Max.
        float x = maxLabel.getRight() * 1.05f;
        float y = maxLabel.getY();
        valueLabel.setPosition(x, y);
    }

    private void createShape() {
        shape = new AnimatedImage(tableAtlas, "table_shape2");
    }

    public void setupContent() {
        addActor(shape);
        addActor(maxLabel);
        addActor(valueLabel);
        addActor(tripsPair);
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
        return shape.getWidth();
    }

    public void applyResult(UltimateBettingConfig config) {
        setValue(config.maxBetDescription);
        // The pair gets both limits, while the label shows only maxBetDescription.
        tripsPair.setAmounts(config.minBet, config.maxBet);
    }

    public TripsBet startQueuedActions() {
        return (TripsBet) tripsPair.startQueuedActions();
    }

    public void onAction(AnteButton actionButton) {

        BottomBar bottomBar = (BottomBar)
                StageManager.INSTANCE.getScreen().getScene();

        long balance = bottomBar.getBalance();

        if (tripsPair != null) {
            // The total is read before resetBets may clear it. A missing button, or a label of
            // "Rebet" or "Change Bet", leaves the balance as it was.
            balance += tripsPair.startQueuedActions().getTotal();
            tripsPair.resetBets(actionButton);
        }
        if (actionButton != null &&
                !actionButton.getLabelText().equals("Rebet") &&
                !actionButton.getLabelText().equals("Change Bet"))
            bottomBar.setBalance(balance);
    }

    public void setAmountFromEvent(PayoutRecord record) {

        // Only TRIPS records count, and payout chips skip the max cap and its message.
        switch (record.name) {
            case TRIPS: {
                tripsPair.getSecondaryBet().addChipsForAmount(record.amount, false);
                break;
            }
        }
    }

    public void scheduleReset() {
        // Does nothing before setup has created the pair.
        if (tripsPair != null)
            tripsPair.queueAction(new ResetBetCallback(this));
    }
}
