/*
 * A bet spot made of a circle image, a glow, a stack of Chip images and an amount label. Setup
 * loads the table and chip atlases and builds these parts in order. Taps reach runDeferredActions
 * either through StackTouchHandler or, after the glow plays, through the glow animation's
 * listener. That method either returns the top chip to the balance or toggles the active state,
 * adding or removing the stack from the TableScene's bets. Amounts are set through
 * addChipsForAmount, which rebuilds the chips greedily from ChipBoard.chipValues, while
 * updateAmountLabel keeps total in step.
 */
package alnovio;

import java.util.ArrayList;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;

public class BetStack extends ScaledScene {

    ArrayList<Chip> chips = new ArrayList<>();
    /**
     * Sum of the chip values shown. It is raised only in updateAmountLabel, set to zero by
     * clearChips and multiplied by ChipDuplicator.
     */
    long total;
    boolean active;
    /**
     * Both limits stay -1 until setLimits is called; a maxAmount of -1 turns off the cap check in
     * addChipsForAmount.
     */
    private long minAmount = -1;
    private long maxAmount = -1;

    AnimatedImage circle;
    private DpSkin tableAtlas;
    private AnimatedImage glow;
    private AnimatedLabelGroup amountLabel;
    private AnimatedImage circle2;
    DpSkin chipsAtlas;
    /**
     * chipsVisible starts true and governs the chips and the label through setChipsVisible;
     * showChips takes the constructor's flag and only decides whether the circle image shows.
     */
    private boolean chipsVisible;
    private boolean showChips;
    AnimatedGroup glowAnimation;

    public BetStack(long total, boolean chipsVisible) {
        this.total = total;
        this.showChips = chipsVisible;
        this.chipsVisible = true;
    }

    public BetStack(long total) {
        this(total, true);
    }


    public boolean isSetupNeeded() {
        // The atlases must load first, and createSprites has to run before createAmountLabel,
        // which reads the glow's position.
        tableAtlas = GameAssetManager.resolveCurrent().getAtlas("SHFL/Ultimate/Table/table.atlas");
        chipsAtlas = GameAssetManager.resolveCurrent().getAtlas("SHFL/Ultimate/Table/chips.atlas");
        createSprites();
        addTouchListener();
        createAmountLabel();
        createGlowAnimation();
        return true;
    }

    private void createGlowAnimation() {

        glowAnimation = new GlowAnimation(this);
        glowAnimation.addGlobalListener(new BetStackListener(this));
        addActor(glowAnimation);
    }

    private void createAmountLabel() {

        DpImageButtonConfig config = new DpImageButtonConfig();

        config.skin = tableAtlas;
        config.upName = "num_plate";
        config.downName = "num_plate";

        LabelStyle labelFormat = new LabelStyle(
                GameAssetManager.resolveCurrent().getRegion("Impact.ttf", 30),
                Color.WHITE);

        amountLabel = new AnimatedLabelGroup(config, labelFormat);

        // Centres the label horizontally on the glow; its y is set when the first chip arrives.
        amountLabel.setX(glow.getX() +
                (glow.getWidth() - amountLabel.getWidth()) / 2);

        amountLabel.setVisible(false);
    }

    protected void addTouchListener() {
        addListener(new StackTouchHandler(this));
    }

    public void runDeferredActions() {

        // An active stack with chips loses its top chip; in every other case the tap toggles the
        // active state.
        if (active && !chips.isEmpty()) {
            removeLastChip();
        } else {

            TableScene scene =
                    (TableScene)
                            StageManager.INSTANCE.getPopupManager();

            if (active) {

                deactivate();

                // bets on a chip board are not added to or removed from the bets to process
                if (!isInChipBoard())
                    scene.removeBet(this);
            } else {
                // Shows the glow and marks the stack active; subclasses extend this to drop
                // competing bets.
                createEventHandler();

                if (!isInChipBoard()) {
                    scene.addBet(this);
                }
            }
        }
    }

    public void removeLastChip() {

        // Rebuilds the stack for the total minus the top chip and refunds that chip to the
        // balance. Example: with chips 100 and 50 and a total of 150, addAmount(100) clears the
        // stack and redraws a single 100 chip, and the balance grows by 50. If addAmount refuses
        // the amount, nothing changes.
        if (total > 0) {
            ((TableScene) StageManager.INSTANCE.getPopupManager()).fadeOutMessage();
            Chip chip = chips.get(chips.size() - 1);
            if (!addAmount(total - chip.getValue())) {
                return;
            }
            BottomBar bottomBar = (BottomBar)
                    StageManager.INSTANCE.getScreen().getScene();
            bottomBar.setBalance(bottomBar.getBalance() + chip.getValue());
        }
    }

    public void setChipsVisible(boolean visible) {
        for (Chip chip : chips) {
            chip.setVisible(visible);
        }
        // The label only comes back when there is an amount to show.
        if (total > 0) {
            amountLabel.setVisible(visible);
        }
        chipsVisible = visible;
    }

    public void createEventHandler() {
        glow.setVisible(true);
        active = true;
    }

    public void deactivate() {
        glow.setVisible(false);
        active = false;
    }

    final boolean isInChipBoard() {
        return getParent() != null && getParent() instanceof ChipBoard;
    }

    /**
     * glow is centred on circle: a circle getWidth() of 100 and a glow getWidth() of 120 put glow at -10.
     */
    private void createSprites() {
        // Subclasses override startQueuedActions and glowName to pick the circle and glow images.
        circle = new AnimatedImage(tableAtlas, startQueuedActions());
        glow = new AnimatedImage(tableAtlas, glowName());
        float x = (circle.getWidth() - glow.getWidth()) / 2;
        float y = (circle.getHeight() - glow.getHeight()) / 2;
        glow.setPosition(x, y);
        glow.setVisible(false);
        circle2 = new AnimatedImage(tableAtlas, "table_circle2");
        // Only the circle follows showChips; the chips and label follow chipsVisible instead.
        circle.setVisible(showChips);
    }

    protected String glowName() {
        return "table_circle_glow";
    }

    protected String startQueuedActions() {
        return "table_circle1";
    }

    public void setupContent() {
        // The glow is added first so it draws under the circle. Chips added later land above the
        // label, so updateAmountLabel brings the label back to the front.
        addActor(glow);
        addActor(circle);
        addActor(amountLabel);
    }

    public float getContentX() {
        return getX();
    }

    public float getContentY() {
        return getY();
    }

    /**
     * The stack's getWidth() and getHeight() follow the glow image, which chips and the label are centred
     * against.
     */
    @Override
    public float getWidth() {
        return glow.getWidth();
    }

    @Override
    public float getHeight() {
        return glow.getHeight();
    }

    public void setLimits(long minAmount, long maxAmount) {
        this.minAmount = minAmount;
        this.maxAmount = maxAmount;
    }

    public void duplicateChips(int intialChips) {
        // ChipDuplicator does the work when the queued action runs.
        queueAction(new ChipDuplicator(this, intialChips));
    }

    public boolean addAmount(long amount) {
        return addChipsForAmount(amount, true);
    }

    public boolean addChipsForAmount(long amount, boolean isInteractive) {

        // Only interactive calls are capped. Example: with maxAmount 500, an amount of 600 on an
        // ante circle shows "Maximum ante and blind is $500" and returns false, and the current
        // chips stay as they are.
        if (isInteractive && maxAmount != -1 && amount > maxAmount) {
            ((TableScene) StageManager.INSTANCE.getPopupManager())
                    .showMessage(overflowMessage() + "$" + this.maxAmount);
            return false;
        }

        // clearChips sets total back to 0, so the loop below builds it again from scratch.
        clearChips();

        long[] chips = ChipBoard.chipValues;

        // Starts at the largest value and steps down only when the remaining amount is smaller.
        // Example: 1565 takes 1000, 500, 50 and 10; the last 5 is below the smallest value and is
        // dropped, so total ends at 1560.
        int chipsSlot = chips.length - 1;

        // build the amount from the largest chip values; past seven chips only the label grows
        while (amount > 0 && chipsSlot >= 0) {

            if (amount >= chips[chipsSlot]) {

                // Example: 1490 splits into 1000, four 100s, 50 and four 10s. The first seven
                // become chips, and the last three 10s only add to total through the label,
                // anchored on the top chip.
                if (this.chips.size() < 7) {
                    addChip(chips[chipsSlot]);
                } else {
                    Chip chip = this.chips.get(this.chips.size() - 1);
                    updateAmountLabel(chips[chipsSlot], chip);
                }
                amount -= chips[chipsSlot];
            } else {
                chipsSlot--;
            }
        }
        return true;
    }


    public void addChip(long amount) {

        ((TableScene) StageManager.INSTANCE.getPopupManager())
                .fadeOutMessage();

        Chip chip = new Chip(chipsAtlas, amount);

        chip.setX(glow.getX() + (getWidth() - chip.getWidth()) / 2);
        // Each chip sits 10% of its height above the one before it and is centred on the glow.
        chip.setY(glow.getY() + (getHeight() - chip.getHeight()) / 2 + chips.size() * chip.getHeight() * 0.1f);

        this.chips.add(chip);

        // Past seven chips, a chip is kept in the list but not put on stage; addChipsForAmount
        // never reaches this point with more than seven.
        if (chips.size() <= 7) {
            chip.setVisible(chipsVisible);
            addActor(chip);
        }

        animateChip(chip);

        updateAmountLabel(amount, chip);
    }

    private void animateChip(Chip chip) {
        // A small bounce: the chip moves up 8% of its height over 0.15 s, then back down over 0.09
        // s.
        chip.addAction(Actions.sequence(Actions.moveBy(0, chip.getHeight() * 0.08f, 0.15f), Actions.moveBy(0, -chip.getHeight() * 0.08f, 0.09f)));
    }

    protected String overflowMessage() {
        return "";
    }

    protected void updateAmountLabel(long amount, AnimatedImage anchor) {
        total += amount;
        // Example: a total of 1490 shows "$1490".
        amountLabel.setText("$" + String.valueOf(total));
        // the first time a chip is added, position the label relative to it
        if (amountLabel.getY() == 0) {
            amountLabel.setY(anchor.getY() - anchor.getHeight() * 0.85f);
        }
        amountLabel.toFront();
        // The label stays hidden while total is 0 or while the chips are hidden through
        // setChipsVisible.
        if (total > 0 && chipsVisible)
            amountLabel.setVisible(true);
        else
            amountLabel.setVisible(false);

    }

    public long getTotal() {
        return total;
    }

    public float getRight() {
        return getX() + getWidth();
    }

    public boolean isActive() {
        return active;
    }

    public void clearChips() {

        // Removes the chips from the stage and empties the list; total goes back to 0, so later
        // additions start fresh.
        for (Chip chip : chips) {
            chip.remove();
        }

        if (amountLabel != null) {
            amountLabel.setVisible(false);
        }

        total = 0;
        chips.clear();
    }
}
