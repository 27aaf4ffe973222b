/*
 * Chip rack: a placement image with five BetStacks at fixed fractions of its size, each starting
 * as two chips of a minimum amount. Setup must load the placement image before createBets, because
 * the positions use its size. Tapping a stack through StackTouchHandler deducts one chip's worth
 * and makes that stack the board's active bet, which deactivates the previous one. chipValues is
 * the shared list of values that BetStack.addChipsForAmount splits amounts into.
 */
package alnovio;

public class ChipBoard extends ScaledScene {


    private AnimatedImage chipPlacement;
    private DpSkin atlas;
    private BetStack activeBet;
    /**
     * There are five fixed slots. createBets reads minimumAmounts[0] to [4], so a shorter array
     * throws ArrayIndexOutOfBoundsException.
     */
    private BetStack[] bets = new BetStack[5];

    /**
     * Must stay in ascending order: addChipsForAmount walks it from the end and steps down
     * whenever the remaining amount is smaller.
     */
    public static final long[] chipValues = new long[]{
            10, 50, 100, 500, 1000,
            5000, 10000, 25000, 100_000, 500_000,
            1_000_000, 5_000_000, 10_000_000, 50_000_000,
            100_000_000, 500_000_000, 1_000_000_000};


    public boolean isSetupNeeded() {
        atlas = GameAssetManager.resolveCurrent().getAtlas("SHFL/Ultimate/Table/table.atlas");
        createChipPlacement();
        return true;
    }

    public void createBets(long[] minimumAmounts) {
        // Removes any stacks from an earlier call, so the board holds only the new ones.
        startQueuedActions();

        for (int i = 0; i < bets.length; i++) {

            bets[i] = new BetStack(minimumAmounts[i]);
            // Scale drops by 2% per slot: 1.0, 0.98, 0.96, 0.94, 0.92.
            bets[i].setScale(1.0f - i * 0.02f);
            positionBet(i, bets[i]);
            // Example: a minimum of 100 gives two 100 chips and a total of 200.
            bets[i].duplicateChips(2);
        }

        for (BetStack bet : bets) {
            addActor(bet);
        }
    }

    private void startQueuedActions() {
        for (int i = 0; i < bets.length; i++) {
            if (bets[i] != null)
                bets[i].remove();
            bets[i] = null;
        }
    }

    private void createChipPlacement() {
        chipPlacement = new AnimatedImage(atlas, "table_chip_placement");
    }

    public void setupContent() {
        addActor(chipPlacement);
    }

    public float getContentX() {
        return getX();
    }

    public float getContentY() {
        return getY();
    }

    public void setActiveBet(BetStack activeBet) {
        // Selecting the same stack again keeps it active; selecting a different one deactivates
        // the old one.
        if (this.activeBet != null && !this.activeBet.equals(activeBet))
            this.activeBet.deactivate();
        this.activeBet = activeBet;
    }

    private void positionBet(int i, BetStack bet) {
        float cx = 0;
        float cy = 0;
        // Example: a 400 × 300 placement puts slot 2 at (200, 90).
        switch (i) {
            case 0: {
                cx = getWidth() * 0.05f;
                cy = getHeight() * 0.06f;
                break;
            }
            case 1: {
                cx = getWidth() * 0.3f;
                cy = getHeight() * 0.15f;
                break;
            }
            case 2: {
                cx = getWidth() * 0.5f;
                cy = getHeight() * 0.3f;
                break;
            }
            case 3: {
                cx = getWidth() * 0.55f;
                cy = getHeight() * 0.52f;
                break;
            }
            case 4: {
                cx = getWidth() * 0.57f;
                cy = getHeight() * 0.7f;
                break;
            }
        }
        bet.setPosition(cx, cy);
    }

    @Override
    public float getHeight() {
        return chipPlacement.getHeight();
    }

    @Override
    public float getWidth() {
        return chipPlacement.getWidth();
    }
}
