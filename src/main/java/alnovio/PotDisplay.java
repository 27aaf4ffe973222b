/*
 * Draws one pot as a pile of chip widgets, with a chip background and an amount label added only
 * for the main pot. isSetupNeeded turns the amount into chips, setupContent adds them, and
 * layoutChip places them one at a time. Placing the last chip either hands the winners to
 * distributePots or unlocks "Pot". Awarding runs as a chain: awardChips animates the chips and
 * ends with a PotWinnerTask, which calls awardChipsToPlayer; collectPot then moves the chips to
 * the winner and ends with an EndGameTask that unlocks the pot's key.
 */
package alnovio;

import com.badlogic.gdx.graphics.Color;

import java.util.ArrayList;
import java.util.Iterator;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Rectangle;

public class PotDisplay extends AnimatedGroup {
    /**
     * Twenty, matching the twenty slots layoutChip can place and the starting size of the chip
     * list.
     */
    private final int capacity;
    private WrappedLabel potLabel;
    /**
     * The smallest Y any chip has been placed at, starting at the screen height; the background
     * and label sit 1.2 background-heights below it, so a new lower chip pulls them down.
     */
    private float topY;
    /**
     * BULK animates each chip in and moves the chips on award; GROUP sets positions directly and
     * skips that move. Side pots are always switched to GROUP in isSetupNeeded.
     */
    private BetMode mode;
    /**
     * Package-visible because EndGameTask reads its index to build the unlock key.
     */
    PotType potType;
    /**
     * Passed to the chat manager's distributePots once the last chip is placed; when null, "Pot"
     * is unlocked instead.
     */
    private Pot[] winners;
    private BitmapFont font;
    /**
     * Pot area as fractions of the screen, e.g. 230.4 by 144 on a 1280 by 720 screen; static so
     * potPosition and potCenter can use it without an instance.
     */
    private static final float potWidth = ScreenConfig.width * 0.18f;
    private static final float potHeight = ScreenConfig.height * 0.2f;
    private AnimatedImage chipBackground;
    /**
     * A chip's list index is its slot: layoutChip, the SeatRefreshTask listeners and the last-chip
     * checks all rely on it.
     */
    ArrayList<ChipWidget> chips;
    private long amount;
    private String label;
    
    /**
     * Defaults to BULK mode.
     */
    public PotDisplay(final PotType potType, final long amount, final String label, final Pot[] winners) {
        this(potType, amount, label, BetMode.BULK, winners);
    }
    
    /**
     * Only stores values; chips, background and label are created later in isSetupNeeded.
     */
    public PotDisplay(final PotType potType, final long amount, final String label, final BetMode mode, final Pot[] winners) {
        this.capacity = 20;
        this.topY = ScreenConfig.height;
        this.chips = new ArrayList<ChipWidget>(20);
        this.amount = amount;
        this.potType = potType;
        this.mode = mode;
        this.winners = winners;
        this.label = label;
    }
    
    @Override
    public boolean isSetupNeeded() {
        this.createChips();
        if (this.potType == PotType.MAIN_POT) {
            this.createChipBackground();
            this.createPotLabel();
        }
        else {
            this.mode = BetMode.GROUP;
        }
        return true;
    }
    
    @Override
    public void setupContent() {
        for (final ChipWidget chipWidget : this.chips) {
            if (chipWidget != null && this.potType == PotType.MAIN_POT) {
                chipWidget.setColor(1.0f, 1.0f, 1.0f, 0.0f);
            }
            this.addChild(chipWidget);
        }
        this.addChild(this.chipBackground);
        this.addChild(this.potLabel);
    }
    
    @Override
    public float getContentX() {
        return potPosition(this.potType).x;
    }
    
    @Override
    public float getContentY() {
        return potPosition(this.potType).y;
    }
    
    @Override
    public float getWidth() {
        return PotDisplay.potWidth;
    }
    
    @Override
    public float getHeight() {
        return PotDisplay.potHeight;
    }
    
    /**
     * Stores the new amount and label, then sends every chip to the centre of the pot area with
     * the win sound and fades it out; the chips stay in the list. E.g. a 40-wide chip in a
     * 230.4-wide pot moves to x 95.2.
     */
    public void updateAmount(final long amount, final String label) {
        this.amount = amount;
        this.label = label;
        for (int i = 0; i < this.chips.size(); ++i) {
            final ChipWidget chipWidget = this.chips.get(i);
            final SequenceAction chipMove = this.chipMove(chipWidget, (this.getWidth() - chipWidget.getWidth()) / 2.0f, (this.getHeight() - chipWidget.getHeight()) / 2.0f);
            chipMove.addAction(Actions.fadeOut(0.2f));
            chipWidget.addAction(chipMove);
        }
        this.resetReady();
    }
    
    /**
     * The label's current text is passed on so awardChips can write it back when an action is
     * queued; with no label, the text is null.
     */
    public void awardPot(final PositionedText positionedText, final Action action, final int index, final PotInfo potInfo, final boolean isLastPot) {
        String string;
        if (this.potLabel != null) {
            string = this.potLabel.getText().toString();
        }
        else {
            string = null;
        }
        this.awardChips(positionedText, action, string, potInfo.winAmount, index, isLastPot);
    }
    
    /**
     * With no chips there is nothing to animate, so the pot key, and for the last pot "endGame",
     * are unlocked at once. Otherwise each chip gets a sequence that, in BULK mode, starts with a
     * move 40% toward chipPosition. Only the last chip's sequence carries the delays, the optional
     * action and the PotWinnerTask, so the hand-off happens once per pot.
     */
    public void awardChips(final PositionedText positionedText, final Action action, final String text, final long winAmount, final int index, final boolean isLastPot) {
        final TableController holdemController = StageManager.INSTANCE.getHoldemController();
        if (this.chips == null || this.chips.size() == 0) {
            StageManager.INSTANCE.getHoldemController().unlock(PotInfo.formatKey(index, this.potType.getIndex(), positionedText.fontSize));
            if (isLastPot) {
                holdemController.unlock("endGame");
            }
        }
        else {
            for (final ChipWidget chipWidget : this.chips) {
                final Vector2 chipTarget = this.chipTarget(chipWidget);
                SequenceAction sequence = new SequenceAction();
                if (this.mode == BetMode.BULK) {
                    sequence = this.chipMove(chipWidget, chipTarget.x, chipTarget.y);
                }
                if (this.chips.indexOf(chipWidget) == this.chips.size() - 1) {
                    if (this.mode == BetMode.BULK) {
                        sequence.addAction(Actions.delay(0.6f));
                    }
                    // The delays add up: a BULK main pot waits 0.6 s, a side pot (always GROUP)
                    // waits 0.6 s, and a GROUP main pot does not wait.
                    if (this.potType != PotType.MAIN_POT) {
                        sequence.addAction(Actions.delay(0.6f));
                    }
                    if (action != null) {
                        // The label text is set now, while the sequence is built, not when the
                        // action plays.
                        this.setPotLabel(text);
                        sequence.addAction(action);
                    }
                    sequence.addAction(Actions.run(new PotWinnerTask(this, action, positionedText, index, isLastPot, winAmount)));
                }
                chipWidget.addAction(sequence);
            }
        }
    }
    
    public PotType getPotType() {
        return this.potType;
    }
    
    public long getAmount() {
        return this.amount;
    }
    
    /**
     * Only the main pot is shifted to its centre; side pots return their corner unchanged. On a
     * 1280 by 720 screen, the main pot corner (318.1, 288) becomes (433.3, 360).
     */
    public static Vector2 potCenter(final PotType potType) {
        final Vector2 potPosition = potPosition(potType);
        if (potType == PotType.MAIN_POT) {
            potPosition.x += PotDisplay.potWidth / 2.0f;
            potPosition.y += PotDisplay.potHeight / 2.0f;
        }
        return potPosition;
    }
    
    /**
     * The background and label are removed only when chips existed; with an empty list, nothing is
     * detached.
     */
    private void clearChips() {
        if (!this.chips.isEmpty()) {
            final Iterator<ChipWidget> iterator = this.chips.iterator();
            while (iterator.hasNext()) {
                this.removeActor(iterator.next());
            }
            this.chips.clear();
            if (this.chipBackground != null) {
                this.removeActor(this.chipBackground);
            }
            if (this.potLabel != null) {
                this.removeActor(this.potLabel);
            }
        }
    }
    
    @Override
    public void dispose() {
        this.clearChips();
        super.dispose();
    }
    
    // The main pot is split into chip denominations; side pots use a single chip
    private void createChips() {
        // Setup starts from an empty list, so running it again does not pile up chips.
        this.clearChips();
        if (this.potType != PotType.MAIN_POT) {
            // A side pot shows its whole amount on one chip in slot 0.
            this.chips.add(0, new ChipWidget(String.valueOf(this.amount)));
            this.chips.get(0).addListener(new SeatRefreshTask(this, 0));
        }
        else {
            int i = 0;
            long remaining = this.amount;
            // Walks chipValues from last to first and uses each value at most once; whatever is
            // left becomes one more chip labelled with the remainder. Were the values 100 and 500
            // and the amount 750, the chips would be 500, 100 and 150.
            for (int j = ChipWidget.chipValues.length - 1; j >= 0; --j) {
                if (remaining >= ChipWidget.chipValues[j]) {
                    this.chips.add(i, new ChipWidget(String.valueOf(ChipWidget.chipValues[j])));
                    this.chips.get(i).addListener(new SeatRefreshTask(this, i));
                    remaining -= ChipWidget.chipValues[j];
                    ++i;
                }
            }
            if (remaining > 0L) {
                this.chips.add(i, new ChipWidget(String.valueOf(remaining)));
                this.chips.get(i).addListener(new SeatRefreshTask(this, i));
            }
        }
    }
    
    /**
     * In GROUP mode the chip is set at (x, y), moved at once 40% toward chipPosition and shown
     * opaque, while the whole group's alpha is set to 0. In BULK mode it fades in over 0.1 s and
     * eases to (x, y) over 0.4 s. Meanwhile its scale grows by 1 between 0.2 and 0.4 s and shrinks
     * by 1 between 0.3 and 0.5 s, so it ends at its starting scale.
     */
    private void placeChip(final ChipWidget chipWidget, final float x, final float y) {
        if (this.mode == BetMode.GROUP) {
            chipWidget.setPosition(x, y);
            final Vector2 chipTarget = this.chipTarget(chipWidget);
            if (chipTarget.y < this.topY) {
                this.topY = chipTarget.y;
            }
            chipWidget.setPosition(chipTarget.x, chipTarget.y);
            chipWidget.setColor(1.0f, 1.0f, 1.0f, 1.0f);
            this.setColor(1.0f, 1.0f, 1.0f, 0.0f);
        }
        else {
            chipWidget.addAction(Actions.parallel(Actions.fadeIn(0.1f), Actions.moveTo(x, y, 0.4f, Easing.easeInOut), Actions.sequence(Actions.delay(0.2f), Actions.scaleBy(1.0f, 1.0f, 0.2f)), Actions.sequence(Actions.delay(0.3f), Actions.scaleBy(-1.0f, -1.0f, 0.2f))));
            // A chip lower than all earlier ones moves the background under it and re-centres the
            // label on the background.
            if (y < this.topY) {
                this.topY = y;
                this.chipBackground.setY(this.topY() - this.chipBackground.getHeight() * 1.2f);
                this.setPotLabel(this.label);
            }
        }
        // Only placing the last chip in the list starts pot distribution or unlocks "Pot", so the
        // chips must be laid out up to the final slot for the game to go on.
        if (this.chips.indexOf(chipWidget) == this.chips.size() - 1) {
            if (this.winners != null) {
                StageManager.INSTANCE.getChatManager().distributePots(this.winners, false);
            }
            else {
                StageManager.INSTANCE.getHoldemController().unlock("Pot");
            }
        }
    }
    
    /**
     * The win sound plays first, then a 0.4 s ease-out move; callers append fades, delays or tasks
     * to the returned sequence.
     */
    private SequenceAction chipMove(final Actor spriteComponent, final float x, final float y) {
        final RunnableAction sound = Actions.run(new ChipsWinnerSoundTask(this));
        return Actions.sequence(sound, Actions.parallel(new Action[] { Actions.moveTo(x, y, 0.4f, Easing.easeOut) }));
    }
    
    /**
     * Moves 40% of the way from the chip's current spot toward chipPosition: a chip at x 100 with
     * chipPosition x 50 gets 100 - 50 * 0.4 = 80.
     */
    private Vector2 chipTarget(final ChipWidget chipWidget) {
        final Vector2 result = new Vector2();
        final Vector2 chipPosition = this.chipPosition(chipWidget);
        final float dx = chipWidget.getX() - chipPosition.x;
        final float dy = chipWidget.getY() - chipPosition.y;
        result.x = chipWidget.getX() - dx * 0.4f;
        result.y = chipWidget.getY() - dy * 0.4f;
        return result;
    }
    
    /**
     * For the main pot, chip k starts after 0.03k s, travels 2 s to the text's position less the
     * pot size and vanishes; the last chip's sequence ends with EndGameTask. A side pot moves as a
     * whole group for 1.2 s to the position plus half the pot size, vanishes and ends with
     * EndGameTask. The seat matched by the text is credited while the sequences are built, not
     * when they end; if no seat matches, nothing is credited but the animation still runs.
     */
    void collectPot(final PositionedText positionedText, final int index, final long winAmount, final boolean isLastPot) {
        final RunnableAction endAction = Actions.run(new EndGameTask(this, index, positionedText, isLastPot));
        final SequenceAction sequence = new SequenceAction();
        if (this.potType == PotType.MAIN_POT) {
            float delay = 0.0f;
            for (final ChipWidget chipWidget : this.chips) {
                final SequenceAction chipSequence = Actions.sequence(Actions.delay(delay), Actions.moveTo(positionedText.position.x - this.getWidth(), positionedText.position.y - this.getHeight(), 2.0f, Easing.easeInOut), Actions.fadeOut(0.0f));
                // The last chip carries the seat credit and the end task, so both happen once.
                if (chipWidget.equals(this.chips.get(this.chips.size() - 1))) {
                    final PlayerSeat seat = StageManager.INSTANCE.getSeatManager().findSeat(positionedText.text);
                    if (seat != null) {
                        seat.addChips(winAmount);
                    }
                    chipSequence.addAction(endAction);
                }
                chipWidget.addAction(chipSequence);
                delay += 0.03f;
            }
        }
        else {
            sequence.addAction(Actions.moveTo(positionedText.position.x + this.getWidth() / 2.0f, positionedText.position.y + this.getHeight() / 2.0f, 1.2f, Easing.easeInOut));
            sequence.addAction(Actions.fadeOut(0.0f));
            sequence.addAction(endAction);
            this.addAction(sequence);
            final PlayerSeat seat = StageManager.INSTANCE.getSeatManager().findSeat(positionedText.text);
            if (seat != null) {
                seat.addChips(winAmount);
            }
        }
    }
    
    /**
     * For the main pot, the background and label fade over 0.2 s while collectPot moves the chips.
     * For a side pot, a PotCallback listener is added to the single chip and playAll is called on
     * it.
     */
    void awardChipsToPlayer(final PositionedText positionedText, final int index, final long winAmount, final boolean isLastPot) {
        if (this.potType == PotType.MAIN_POT) {
            this.chipBackground.addAction(Actions.fadeOut(0.2f));
            this.potLabel.addAction(Actions.fadeOut(0.2f));
            this.collectPot(positionedText, index, winAmount, isLastPot);
        }
        else {
            this.chips.get(0).addListener(new PotCallback(this, positionedText, index, winAmount, isLastPot));
            this.chips.get(0).playAll();
        }
    }
    
    /**
     * Removes any old background, then sizes the new one to half the pot width and 0.9 of the
     * height of the "100" region in the chips atlas. It is centred horizontally and placed 1.2 of
     * its own height under topY.
     */
    private void createChipBackground() {
        this.removeActor(this.chipBackground);
        final SizeSet sizes = ChipsAssets.sizes;
        this.chipBackground = new AnimatedImage(ChipWidget.chipAtlas, "chip_bg_narrow", sizes);
        final Rectangle region = BitmapHelper.getRegion("Chips/chips.atlas", "100");
        this.chipBackground.setSize(this.getWidth() * 0.5f, region.height * 0.9f);
        this.chipBackground.setX(this.getWidth() * 0.5f - this.chipBackground.getWidth() * 0.5f);
        this.chipBackground.setY(this.topY() - this.chipBackground.getHeight() * 1.2f);
    }
    
    private float topY() {
        return this.topY;
    }
    
    /**
     * Needs the chip background, because the label is centred vertically on its middle (getY(1)
     * uses the centre alignment); isSetupNeeded creates the background first. The old label is
     * removed only when a font already exists, that is, on a repeat call.
     */
    private void createPotLabel() {
        if (this.font != null) {
            this.removeActor(this.potLabel);
        }
        this.font = GameAssetManager.resolveCurrent().getRegion("Roboto-Regular.ttf", 25);
        final WrappedLabel potLabel = new WrappedLabel(this.label, new LabelStyle(this.font, Color.WHITE));
        this.potLabel = potLabel;
        potLabel.setX(this.getWidth() * 0.5f - this.potLabel.getGlyphLayout().width * 0.5f);
        this.potLabel.setY(this.chipBackground.getY(1) - this.potLabel.getHeight() * 0.5f);
    }
    
    /**
     * Side pots have no label, so the text goes onto chip 0; otherwise the label is re-centred on
     * the background, since new text changes its width.
     */
    private void setPotLabel(final String text) {
        if (this.potLabel == null) {
            this.chips.get(0).setAmountText(text);
        }
        else {
            this.potLabel.setText(text);
            final GlyphLayout bounds = this.potLabel.getGlyphLayout();
            this.potLabel.setX(this.chipBackground.getX() + this.chipBackground.getWidth() / 2.0f - bounds.width / 2.0f);
            this.potLabel.setY(this.chipBackground.getY(1) - this.potLabel.getHeight() * 0.5f);
        }
    }
    
    /**
     * Returns the same point, 42.6% across and 40% up the pot area, for every chip.
     */
    Vector2 chipPosition(final ChipWidget chipWidget) {
        return new Vector2(this.getWidth() * 0.426f, this.getHeight() * 0.4f);
    }
    
    /**
     * Slots 0 to 19 are fixed spots given as fractions of the pot area; slot 0 is the middle
     * offset by the chip's size, and on a 230.4-wide pot slot 1 sits at x 112.4. Any other index
     * leaves (0, 0), and the chip at that index must exist.
     */
    void layoutChip(final int index) {
        float x = 0.0f;
        float y = 0.0f;
        switch (index) {
            case 0: {
                x = this.getWidth() / 2.0f - this.chips.get(index).getWidth() / 1.7f;
                y = this.getHeight() / 2.0f - this.chips.get(index).getHeight() / 3.0f;
                break;
            }
            case 1: {
                x = 0.488f * this.getWidth();
                y = this.getHeight() * 0.471f;
                break;
            }
            case 2: {
                x = 0.42f * this.getWidth();
                y = this.getHeight() * 0.57f;
                break;
            }
            case 3: {
                x = 0.34f * this.getWidth();
                y = this.getHeight() * 0.57f;
                break;
            }
            case 4: {
                x = 0.35f * this.getWidth();
                y = this.getHeight() * 0.725f;
                break;
            }
            case 5: {
                x = 0.425f * this.getWidth();
                y = this.getHeight() * 0.216f;
                break;
            }
            case 6: {
                x = this.getWidth() * 0.6f;
                y = this.getHeight() * 0.359f;
                break;
            }
            case 7: {
                x = 0.265f * this.getWidth();
                y = this.getHeight() * 0.322f;
                break;
            }
            case 8: {
                x = 0.19f * this.getWidth();
                y = this.getHeight() * 0.58f;
                break;
            }
            case 9: {
                x = 0.26f * this.getWidth();
                y = this.getHeight() * 0.75f;
                break;
            }
            case 10: {
                x = 0.62f * this.getWidth();
                y = this.getHeight() * 0.25f;
                break;
            }
            case 11: {
                x = 0.612f * this.getWidth();
                y = this.getHeight() * 0.6f;
                break;
            }
            case 12: {
                x = 0.52f * this.getWidth();
                y = this.getHeight() * 0.73f;
                break;
            }
            case 13: {
                x = 0.22f * this.getWidth();
                y = this.getHeight() * 0.27f;
                break;
            }
            case 14: {
                x = 0.71f * this.getWidth();
                y = this.getHeight() * 0.32f;
                break;
            }
            case 15: {
                x = 0.12f * this.getWidth();
                y = this.getHeight() * 0.427f;
                break;
            }
            case 16: {
                x = 0.65f * this.getWidth();
                y = this.getHeight() * 0.666f;
                break;
            }
            case 17: {
                x = 0.754f * this.getWidth();
                y = this.getHeight() * 0.454f;
                break;
            }
            case 18: {
                x = 0.044f * this.getWidth();
                y = this.getHeight() * 0.5f;
                break;
            }
            case 19: {
                x = 0.83f * this.getWidth();
                y = this.getHeight() * 0.37f;
                break;
            }
        }
        this.placeChip(this.chips.get(index), x, y);
    }
    
    /**
     * Returns a new vector on each call, so potCenter may change it. The main pot is centred
     * vertically, with x equal to the free width divided by 3.3. The three side pots share a y at
     * 68.5% of the free height and step right using divisors 1.9, 1.55 and 1.3; on a 1280 by 720
     * screen that y is 394.6. Other types get (0, 0).
     */
    private static Vector2 potPosition(final PotType potType) {
        final Vector2 result = new Vector2();
        final float subPotY = (ScreenConfig.height - PotDisplay.potHeight) * 0.685f;
        switch (potType) {
            case MAIN_POT: {
                result.x = (ScreenConfig.width - PotDisplay.potWidth) / 3.3f;
                result.y = (ScreenConfig.height - PotDisplay.potHeight) / 2.0f;
                break;
            }
            case SUB_POT1: {
                result.x = (ScreenConfig.width - PotDisplay.potWidth) / 1.9f;
                result.y = subPotY;
                break;
            }
            case SUB_POT2: {
                result.x = (ScreenConfig.width - PotDisplay.potWidth) / 1.55f;
                result.y = subPotY;
                break;
            }
            case SUB_POT3: {
                result.x = (ScreenConfig.width - PotDisplay.potWidth) / 1.3f;
                result.y = subPotY;
                break;
            }
            default:
                break;
        }
        return result;
    }
}
