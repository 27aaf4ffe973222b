/*
 * Groups a main bet with a secondary BetStack drawn behind it, and takes its size from the main
 * bet. Setup creates the secondary stack and then queues a ShrinkCallback, which shifts one of the
 * two stacks by 0.8 of the secondary's width, chosen by side. Tables read totals from the main
 * bet, which startQueuedActions returns, and fill the secondary from payout records.
 */
package alnovio;

import com.badlogic.gdx.scenes.scene2d.Touchable;

public class BetPair extends ScaledScene {

    BetSide side;
    BetStack mainBet;
    BetStack secondaryBet;
    /**
     * Passed to the secondary stack's constructor, where it only decides whether that stack's
     * circle image shows.
     */
    private boolean chipsVisible;

    public BetPair(BetSide side, BetStack betStack, boolean chipsVisible) {
        this.side = side;
        this.mainBet = betStack;
        this.chipsVisible = chipsVisible;
        setTouchable(Touchable.childrenOnly);
    }

    public BetPair(BetSide side, BetStack betStack) {
        this(side, betStack, true);
    }

    @Override
    public boolean isSetupNeeded() {
        // The secondary stack is created first, because attachShrinkCallback queues nothing while
        // it is still null.
        runDeferredActions();
        attachShrinkCallback();
        return true;
    }

    private void attachShrinkCallback() {
        if (secondaryBet != null)
            secondaryBet.queueAction(new ShrinkCallback(this));
    }

    public void setAmounts(long minAmount, long maxAmount) {

        mainBet.setLimits(minAmount, maxAmount);

        if (secondaryBet != null)
            secondaryBet.setLimits(minAmount, maxAmount);
    }

    private void runDeferredActions() {

        secondaryBet = new BetStack(0, chipsVisible);
        secondaryBet.setTouchable(Touchable.disabled);
    }

    @Override
    public void setupContent() {
        // The secondary is added before the main bet, so the main bet draws on top.
        addActor(secondaryBet);
        addActor(mainBet);
    }

    @Override
    public float getWidth() {
        // Measured from the pair's origin to the main bet's right edge, so it includes a LEFT
        // shift from ShrinkCallback.
        return mainBet.getRight();
    }

    @Override
    public float getHeight() {
        return mainBet.getHeight();
    }

    @Override
    public float getContentX() {
        return getX();
    }

    @Override
    public float getContentY() {
        return getY();
    }

    @Override
    public float getRight() {
        return getX() + mainBet.getRight();
    }

    public BetStack startQueuedActions() {
        return mainBet;
    }

    public BetStack getSecondaryBet() {
        return secondaryBet;
    }

    public void resetBets(AnteButton button) {
        if (secondaryBet != null)
            secondaryBet.clearChips();
        // The secondary stack is always emptied; the main bet is cleared only when no button is
        // given or the button's label reads "Change Bet".
        if (button == null || button.getLabelText().equals("Change Bet")) {
            if (mainBet != null)
                mainBet.clearChips();
        }
    }
}
