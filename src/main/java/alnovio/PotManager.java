/*
 * Drives the chip and pot animations on the table stage. Chip widgets sit in players, pot displays
 * in potStacks indexed by PotType, and per-winner split stacks in splitStacks. A hand flows from
 * addPlayerChips (widgets per player) through distributePots or animatePot (labels close, chips
 * slide to the pot, PotSoundRunnable calls updatePot) to resolveBets, startBet and showBet, which
 * may split a pot among winners. Steps take named locks on the holdem controller, and callbacks
 * release them after their animations. pendingBet carries a bet start across a pot update.
 */
package alnovio;

import com.telletia.liveholdempro.R;

import java.util.ArrayList;
import java.util.Iterator;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;

public class PotManager extends AbstractController {

    /**
     * Chip widgets on the table in insertion order. LastChipListener treats the final entry as the
     * trigger for the pot win.
     */
    ArrayList<ChipWidget> players = new ArrayList<ChipWidget>();

    ScreenStage stage = StageManager.INSTANCE.getStage(StageId.TABLE_STAGE);
    /**
     * Lowest widget Y seen by showChips. It is static, so every instance shares it, and it is only
     * ever lowered.
     */
    public static float minChipY;

    /**
     * Four slots indexed by PotType.getIndex(). A null slot means that pot has no display yet,
     * which noPotsExist and updatePot test. release sets the whole array to null, so no pot method
     * should run after it.
     */
    PotDisplay[] potStacks = new PotDisplay[4];

    /**
     * Stacks of the latest split award. The list is null until the first split and is reused
     * afterwards.
     */
    ArrayList<PotDisplay> splitStacks;

    /**
     * Split stacks of earlier pots this hand, kept until clearAll because they may still be awarding.
     */
    private final ArrayList<PotDisplay> earlierSplitStacks = new ArrayList<PotDisplay>();

    /**
     * Bet start waiting for the next pot update. resolveBets sets it, updatePot attaches it to the
     * pot display, and it clears itself when it runs.
     */
    PendingBetCallback pendingBet;

    /**
     * Creates the pot's display on first use and adds it to the stage; otherwise it updates the
     * amount and label. In both cases a waiting pendingBet is attached, so the bet starts once the
     * display fires it. myArray is used only when the display is created.
     */
    void updatePot(PotType type, Pot pot, Pot[] myArray) {
        if (potStacks[type.getIndex()] == null) {
            potStacks[type.getIndex()] = new PotDisplay(type, pot.value,
                    pot.description, myArray);
            stage.addActor(potStacks[type.getIndex()]);
            if (pendingBet != null) {
                potStacks[type.getIndex()].addListener(pendingBet);
            }
        } else {
            if (pendingBet != null) {
                potStacks[type.getIndex()].addListener(pendingBet);
            }
            potStacks[type.getIndex()].updateAmount(pot.value, pot.description);
        }
    }

    /**
     * Hides every chip widget, split stack and pot display without removing them, so showChips can
     * bring them back.
     */
    public void hideChips() {
        if (players != null && players.size() > 0) {
            for (ChipWidget w : players) {
                w.setVisible(false);
            }
        }

        if (splitStacks != null && splitStacks.size() > 0) {
            for (PotDisplay p : splitStacks) {
                p.setVisible(false);
            }
        }

        // potStacks is null after release, hence the check.
        if (potStacks != null && potStacks.length > 0) {
            for (PotDisplay p : potStacks) {
                if (p != null) {
                    p.setVisible(false);
                }
            }
        }

    }

    public void showChips() {

        if (players != null && players.size() > 0) {
            for (ChipWidget w : players) {
                // Each widget is placed back at its own content position before it is shown.
                w.setPosition(w.getContentX(), w.getContentY());
                w.setVisible(true);
                // Only lowers minChipY; for example, widgets at 120 and 80 leave it at 80 unless
                // it was already lower.
                if (w.getY() < minChipY) {
                    minChipY = w.getY();
                }
            }
        }

        if (splitStacks != null && splitStacks.size() > 0) {
            for (PotDisplay p : splitStacks) {
                p.setVisible(true);
            }
        }

        if (potStacks != null && potStacks.length > 0) {
            for (PotDisplay p : potStacks) {
                if (p != null) {
                    p.setVisible(true);
                }

            }
        }

    }

    /**
     * Brings each pot display in line with pots[i]. A pot counts as changed when it has no display
     * or its amount differs. With updateSeats, changed pots are animated in from the chip widgets;
     * otherwise they are updated in place. Unchanged pots release the Pot lock just taken.
     */
    public void distributePots(Pot[] pots, boolean updateSeats) {

        for (Pot r : pots) {
            // Prints the pots comma-separated to standard output; the closing bracket goes through
            // Logger.
            System.out.print(r.toString() + ",");
        }
        Logger.log("sysout", "]");
        for (int i = 0; i < pots.length; i++) {
            // For example, a display showing 500 with pots[i].value 700 is changed; 500 and 500 is
            // not.
            boolean hasChanged = (potStacks[i] == null)
                    || (pots[i].value != potStacks[i].getAmount());
            // One Pot lock is taken per index visited. The else branch below releases it at once,
            // and animatePot releases it when there are no widgets.
            StageManager.INSTANCE.getHoldemController().lock("Pot");

            if (updateSeats && hasChanged) {
                // the first pots of a hand are animated together in one pass
                if (noPotsExist() && pots.length > 1) {
                    // Passes the whole array and returns, so later indexes are not visited here.
                    // The array reaches updatePot through PotSoundRunnable when the animation
                    // ends.
                    animatePot(PotType.fromIndex(i), pots[i], pots);
                    return;
                } else {
                    // Later pots animate one at a time with no array.
                    animatePot(PotType.fromIndex(i), pots[i], null);
                }
            } else if (hasChanged) {
                updatePot(PotType.fromIndex(i), pots[i], null);
            } else {
                StageManager.INSTANCE.getHoldemController().unlock("Pot");
            }
        }
    }

    /**
     * Shows a player's new chip count. Zero chips, an unknown seat or an unchanged amount only
     * release the locks. An existing widget with another amount closes and is replaced. A seated
     * player with no widget gets a new one.
     */
    public void addPlayerChips(final long chips, final String playerName) {

        // Released by logPlayerChips, by StartHandCallback once a new widget is ready, or by
        // removeFinishedPlayers.
        StageManager.INSTANCE.getHoldemController().lock("AddPlayerChips");

        final PlayerSeat seat = StageManager.INSTANCE.getSeatManager().findSeat(
                playerName);

        if (chips == 0) {
            logPlayerChips(chips, playerName);

        } else if (seat == null) {
            logPlayerChips(chips, playerName);

        } else {
            ChipWidget p = findPlayer(seat.getPlayerName());
            // For example, a widget showing 300 with chips 300 needs no animation.
            if (p != null && p.getAmount() == chips) {

                logPlayerChips(chips, playerName);
            } else if (p != null) {
                // Replacement waits until the widget fires its pending actions;
                // ChipArrivalCallback then starts the close animation.
                p.addListener(new ChipArrivalCallback(this, chips, p, seat));
            } else {
                addNewPlayer(chips, seat);
            }
        }

    }

    /**
     * True only when all four slots are null, as at the start or after clearAll.
     */
    private boolean noPotsExist() {

        for (PotDisplay p : potStacks) {
            if (p != null) {
                return false;
            }
        }

        return true;
    }

    /**
     * Releases the three locks a chip update can hold. The action lock is named by player and
     * amount, for example PlayersAction_<name>_500.
     */
    private void logPlayerChips(final long chips, final String playerName) {
        StageManager.INSTANCE.getHoldemController().unlock(
                "PlayersAction_" + playerName + "_" + chips);
        StageManager.INSTANCE.getHoldemController().unlock("StartHand");
        StageManager.INSTANCE.getHoldemController().unlock("AddPlayerChips");
    }

    public void addPotAmount(PotType type, long amount, Pot[] pots) {
        // Wraps a raw amount in a Pot whose description is its digits, so 1500 becomes "1500".
        Pot p = new Pot();
        p.value = amount;
        p.description = String.valueOf(amount);
        animatePot(type, p, pots);

    }

    /**
     * Plays the label-close animation on every chip widget. Each widget gets a LastChipListener
     * sharing one ParallelAction, so all chip slides are gathered and the last widget in the list
     * starts the pot win. With no widgets it only releases the Pot lock.
     */
    public void animatePot(final PotType species, final Pot pot, final Pot[] pots) {
        ParallelAction g = new ParallelAction();

        if (players == null || players.size() == 0) {
            StageManager.INSTANCE.getHoldemController().unlock("Pot");
            return;
        }

        for (final ChipWidget p : players) {
            p.addAnimationListener("Chips/Animations/chip_label_close_animation.atlas",
                    new LastChipListener(this, g, species, p, pot, pots));
            p.playAnimation("Chips/Animations/chip_label_close_animation.atlas");
            // A ChipFinishCallback is also queued, so each widget plays its close animations when
            // it fires its pending actions.
            p.addListener(new ChipFinishCallback(this, p));
        }
    }

    /**
     * Linear scan by exact player name, returning the first match or null.
     */
    public ChipWidget findPlayer(String name) {

        for (ChipWidget w : players) {
            if (w.getPlayerName().equals(name)) {
                return w;
            }
        }

        return null;
    }

    /**
     * Awards a pot to its winners. One winner gets awardPot directly. Several winners get
     * awardChips with the first winner's text, a label such as "3 x 250" for three winners of 250,
     * and an action that splits the stack when the display runs it.
     */
    public void showBet(PotType potIndex, PositionedText[] split,
            int playCount, PotInfo bet, boolean last) {
        Action move;
        if (split.length > 1) {

            move = createBetAnimation(potIndex, split, playCount, bet, last);

            String text = String.valueOf(split.length) + " x "
                    + bet.winAmountText;

            potStacks[potIndex.getIndex()].awardChips(split[0], move, text,
                    bet.winAmount, playCount, last);
        } else {

            potStacks[potIndex.getIndex()].awardPot(split[0], null, playCount,
                    bet, last);
        }
    }

    private Action createBetAnimation(final PotType potIndex,
            final PositionedText[] split, final int playCount,
            final PotInfo bet, final boolean last) {

        // Wraps the split in a run action, so nothing happens until the pot display runs it.
        return Actions.run(new BetAnimationRunnable(this, potIndex, split, bet,
                playCount, last));

    }

    /**
     * Builds splitWays transparent stacks, each showing the full winAmount, placed on the pot's
     * display so they can fade in there.
     */
    void createChipStacks(PotType potIndex, int splitWays, PotInfo bet) {
        if (splitStacks == null) {
            splitStacks = new ArrayList<PotDisplay>();
        }
        // Earlier stacks are moved aside rather than dropped, so a second split in the same hand
        // leaves the first split's actors reachable for clearAll.
        earlierSplitStacks.addAll(splitStacks);
        splitStacks.clear();
        for (int i = 0; i < splitWays; i++) {
            PotDisplay potStack = new PotDisplay(potIndex, bet.winAmount,
                    bet.winAmountText, BetMode.GROUP, null);
            potStack.setPosition(potStacks[potIndex.getIndex()].getX(),
                    potStacks[potIndex.getIndex()].getY());
            // Alpha 0, so BetAnimationRunnable's fadeIn reveals them.
            potStack.setColor(1.0f, 1.0f, 1.0f, 0);
            splitStacks.add(potStack);
            stage.addActor(potStack);
        }

    }

    /**
     * Ends a hand. It drops finished chip widgets, removes and nulls every pot display, and
     * removes the current and earlier split stacks from the stage. Widgets that
     * removeFinishedPlayers does not drop stay in players.
     */
    public void clearAll() {

        removeFinishedPlayers();

        for (int i = 0; i < potStacks.length; i++) {
            if (potStacks[i] != null) {
                potStacks[i].remove();
                this.stage.getRoot().removeActor(potStacks[i], true);
                potStacks[i] = null;
            }
        }

        // earlierSplitStacks is only filled after splitStacks exists, so skipping when it is null
        // loses nothing.
        if (splitStacks != null) {
            // Merged so that one loop removes both the current and earlier stacks.
            splitStacks.addAll(earlierSplitStacks);
            earlierSplitStacks.clear();
            for (PotDisplay potStack : splitStacks) {
                potStack.remove();
                this.stage.getRoot().removeActor(potStack, true);
            }

            splitStacks.clear();
        }

    }

    /**
     * With collectFromPlayers, each winner's widget slides to its seat and is removed, while the
     * other widgets' amounts are summed. If the sum is positive and widgets remain, the sum plus
     * the current pot is animated into the pot, and startBet waits in pendingBet until the display
     * updates. Otherwise startBet runs at once. For example, non-winner widgets of 100 and 200
     * with a pot of 500 animate a pot of 800.
     */
    public void resolveBets(int potIndex, PotInfo bet, final boolean last) {

        long newPotValue = 0;

        // winners' own chips fly back to their seats, the rest is added to the pot
        if (bet.collectFromPlayers) {
            Iterator<ChipWidget> i = players.iterator();
            while (i.hasNext()) {
                ChipWidget p = i.next();
                PlayerSeat seat = StageManager.INSTANCE.getSeatManager().findSeat(
                        p.getPlayerName());

                if (seat != null && containsPlayer(bet.players, p.getPlayerName())) {
                    Vector2 seatPosition = PotLayer.seatPosition(seat
                            .getPlayer().getSeatIndex());
                    p.addAction(Actions.sequence(Actions.moveTo(seatPosition.x,
                            seatPosition.y, 0.4f), Actions.removeActor(p)));
                    // Removed through the iterator, so the list can change during the loop.
                    i.remove();
                } else {
                    newPotValue += p.getAmount();
                }
            }
        } else {
            newPotValue = 0;
        }

        if (newPotValue > 0 && players.size() > 0) {

            // bet.potId selects the pot, while potIndex is passed on to startBet unchanged.
            if (potStacks[bet.potId] != null) {
                newPotValue += potStacks[bet.potId].getAmount();
            }

            pendingBet = new PendingBetCallback(this, potIndex, bet, last);

            addPotAmount(PotType.fromIndex(bet.potId), newPotValue, null);
        } else {
            startBet(potIndex, bet, last);
        }
    }

    /**
     * Compares each playerId with a widget's player name. A null array never matches.
     */
    private boolean containsPlayer(SeatedPlayer[] seatedPlayers, String s) {
        if (seatedPlayers != null) {
            for (SeatedPlayer p : seatedPlayers) {
                if (p.playerId.equals(s)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Only a pot that has a display with a positive amount is awarded. Each winner becomes a
     * PositionedText with playerId as the text and seatId in fontSize. Winners without a seat
     * position are skipped and their pot key is unlocked. If no winner remains, or the pot is
     * missing or empty, only the last bet releases endGame.
     */
    void startBet(int potIndex, PotInfo bet, boolean last) {
        if (potStacks[bet.potId] != null
                && potStacks[bet.potId].getAmount() > 0) {

            ArrayList<PositionedText> list = new ArrayList<PositionedText>();

            for (int i = 0; i < bet.players.length; i++) {

                PositionedText text = new PositionedText();
                text.text = bet.players[i].playerId;
                // fontSize carries the seat id here, which formatKey reads back below.
                text.fontSize = bet.players[i].seatId;
                text.position = StageManager.INSTANCE.getSeatManager().findPosition(
                        bet.players[i].playerId);

                if (text.position != null) {
                    list.add(text);
                } else {
                    String s = PotInfo.formatKey(potIndex, bet.potId,
                            text.fontSize);
                    StageManager.INSTANCE.getHoldemController().unlock(s);

                }
            }

            if (list.isEmpty()) {
                if (last) {
                    StageManager.INSTANCE.getHoldemController().unlock("endGame");
                }
            } else {
                // potIndex is passed as showBet's playCount argument.
                showBet(PotType.fromIndex(bet.potId),
                        list.toArray(new PositionedText[list.size()]),
                        potIndex, bet, last);
            }
        } else {

            if (last) {
                StageManager.INSTANCE.getHoldemController().unlock("endGame");
            }
        }
    }

    void moveChipsToPlayer(PotType seatId, ChipWidget p) {

        // Slides the widget to the centre of the given pot over 0.4 s, speeding up with exp10In.
        Vector2 p1 = PotDisplay.potCenter(seatId);

        p.addAction(Actions.moveTo(p1.x, p1.y, 0.4f, Interpolation.exp10In));
    }

    final void animatePotWin(PotType species,
            Pot pot, ParallelAction nm, Pot[] pots) {

        // First pot sound plays at once. The stage then runs the gathered chip slides, waits 0.4 s
        // and runs PotSoundRunnable, which updates the pot display.
        StageManager.INSTANCE.getLobby().playSound(R.raw.pot_1);

        stage.addAction(Actions.sequence(nm, Actions.delay(0.4f), Actions
                .run(new PotSoundRunnable(this, species, pot, pots))));

    }

    /**
     * Drops widgets that remove() takes off the stage and completes the three tasks they held,
     * using the names logPlayerChips uses.
     */
    final void removeFinishedPlayers() {
        Iterator<ChipWidget> i = players.iterator();
        while (i.hasNext()) {
            ChipWidget p = i.next();
            if (p.remove()) {
                StageManager.INSTANCE.getHoldemController().unlock("StartHand");
                StageManager.INSTANCE.getHoldemController().unlock(
                        "PlayersAction_" + p.getPlayerName() + "_" + p.getAmount());
                StageManager.INSTANCE.getHoldemController().unlock("AddPlayerChips");
                i.remove();
            }

        }
    }

    void addNewPlayer(final long chips, final PlayerSeat seat) {
        // Widget is labelled with the chip count. The seat's pending action later adds it to
        // players and the stage, and the widget's own pending action releases the chip-update
        // locks.
        ChipWidget player = new ChipWidget(String.valueOf(chips),
                seat.getPlayerName());
        player.addListener(new StartHandCallback(this, player));
        seat.addListener(new AddChipCallback(this, player));

    }

    void animateChipsToPlayer(final long chips, ChipWidget p,
            final PlayerSeat seat) {
        // Listener is registered before playback starts, so it is in place when the close
        // animation finishes.
        p.addAnimationListener("Chips/Animations/chip_close_animation.atlas",
                new ChipCloseListener(this, p, chips, seat));
        p.playAnimation("Chips/Animations/chip_close_animation.atlas");

    }

    @Override
    public void release() {
        if (players != null) {
            for (ChipWidget p : players) {
                p.remove();
            }
            players.clear();
        }

        if (potStacks != null) {
            for (PotDisplay p : potStacks) {
                if (p != null) {
                    p.dispose();
                }
            }
            potStacks = null;
        }

        if (splitStacks != null) {
            for (PotDisplay p : splitStacks) {
                p.dispose();
            }
            splitStacks.clear();
        }

    }

    @Override
    protected void onEvent(MessageType type, GameMessage message, Object param) {

    }

    @Override
    protected RetentionPolicy createConfig() {
        return RetentionPolicy.KEEP_ALL;
    }

    @Override
    public boolean isActive() {
        return false;
    }

}
