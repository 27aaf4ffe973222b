/*
 * Plays the showdown for one HandHistory. highlight builds one PotEntry per winning seat, found by
 * player id and paired with that player's shown card ids. It then marks the matching cards on each
 * winner and on the board, and greys out every other seat. Card changes run as scene2d actions
 * after 0.6 s, or at once when a card view refuses actions. The ShowdownListener is told when
 * done: two seconds later if any winner was handled, otherwise at once. The order inside highlight
 * matters: buildEntries fills pending, processPending drains it into highlighted, and
 * dimOtherSeats reads highlighted.
 */
package alnovio;

import com.telletia.liveholdempro.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Timer;

public class ShowdownHighlighter extends StateMachineHost {
    ShowdownListener listener;
    /**
     * Entries still to be highlighted; buildEntries fills this list and processPending empties it.
     */
    private LinkedList<PotEntry> pending = new LinkedList<>();
    /**
     * Winning seats handled in the current call; they are spared from dimming and decide whether
     * finish waits.
     */
    private LinkedList<PlayerSeat> highlighted = new LinkedList<>();

    public void highlight(HandHistory history) {
        StageManager.INSTANCE.getLobby().playSound(R.raw.cards_shown);
        buildEntries(history);
        // Must run before processPending, which empties pending and would make this call do
        // nothing.
        notifyCollect();
        processPending();
        dimOtherSeats();
        finish();
    }

    // Greys out the cards of every seat that is not among the winners.
    private void dimOtherSeats() {
        // highlighted holds only the seats of the current call.
        for (PlayerSeat seat : StageManager.INSTANCE.getSeatManager().getSeats()) {
            if (seat != null && !highlighted.contains(seat) && seat.getCardView() != null) {
                DelayAction delay = Actions.delay(0.6F);
                RunnableAction dimAction = Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        seat.getCardView().layoutChildrenFromBounds(PlayingCard.GREY_TINT);
                    }
                });
                SequenceAction sequence = Actions.sequence(delay, dimAction);
                // If the card view refuses the sequence, the grey tint is applied at once, with no
                // delay.
                if (!seat.getCardView().playActions(new Action[]{sequence})) {
                    dimAction.run();
                }
            }
        }
    }

    private void notifyCollect() {
        // Calls onShowdown only when at least one winning seat was found.
        if (pending != null && pending.size() > 0) {
            StageManager.INSTANCE.getSeatManager().onShowdown();
        }
    }

    private void finish() {
        // The timer task reads listener when it fires, so the listener set at that moment is the
        // one notified.
        if (highlighted.size() > 0) {
            Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onShowdownDone();
                    }
                }
            }, 2.0F);
        } else if (listener != null) {
            listener.onShowdownDone();
        }
    }

    private void processPending() {
        // A seat that wins several pots appears once per pot, so it is highlighted and added to
        // highlighted more than once.
        while (pending.size() > 0) {
            PotEntry entry = pending.removeFirst();
            highlightEntry(entry);
            highlighted.add(entry.pot);
        }
    }

    private void highlightEntry(PotEntry entry) {
        CommunityCardsGroup board = StageManager.INSTANCE.getTournamentManager().getCardsGroup();
        ArrayList<CommunityDialog> list = board != null ? board.getCards() : null; // no board before the flop
        // The entry gets no highlighting at all, not even on the seat's own cards, unless the
        // board exists, every board slot holds a card and the entry has card ids.
        if (canHighlight(list, entry.indices)) {
            animateEntry(entry, Actions.run(new Runnable() {
                @Override
                public void run() {
                    markMatchingCards(entry.indices, list);
                }
            }));
        }
    }

    /**
     * After 0.6 s the seat's cards and the board cards are marked in parallel, then the card
     * view's runDeferredActions runs. If playActions returns false, the same steps run at once in
     * the order seat, deferred, board. A seat with no cards is skipped.
     */
    private void animateEntry(PotEntry entry, RunnableAction action) {
        PlayerSeat seat = entry.pot;
        PlayingCard[] cards = seat.getCards();
        if (cards != null) {
            DelayAction delay = Actions.delay(0.6F);
            RunnableAction markAction = Actions.run(new Runnable() {
                @Override
                public void run() {
                    markSeatCards(entry.indices, cards);
                }
            });
            SequenceAction sequence = Actions.sequence(delay, Actions.parallel(markAction, action));
            RunnableAction hideAction = Actions.run(new Runnable() {
                @Override
                public void run() {
                    seat.getCardView().runDeferredActions();
                }
            });
            Action[] actions = {sequence, hideAction};
            if (!seat.getCardView().playActions(actions)) {
                markAction.run();
                hideAction.run();
                action.run();
            }
        }
    }

    private boolean canHighlight(ArrayList<CommunityDialog> list, int[] indices) {
        return list != null && allRevealed(list) && indices != null && indices.length > 0;
    }

    /**
     * An empty board counts as fully revealed, because the loop never runs.
     */
    private boolean allRevealed(ArrayList<CommunityDialog> list) {
        boolean revealed;
        for (CommunityDialog dialog : list) {
            if (dialog.getCard() == null) {
                revealed = false;
                return revealed;
            }
        }
        revealed = true;
        return revealed;
    }

    /**
     * A board card matches when its id equals any of the given ids, and the inner loop stops at
     * the first match. Example: with ids {12, 30}, a card with id 30 fails the first comparison,
     * matches the second and glows.
     */
    private void markMatchingCards(int[] indices, ArrayList<CommunityDialog> list) {
        for (CommunityDialog dialog : list) {
            boolean matched = false;
            for (int i = 0; i < indices.length && !matched; i++) {
                if (dialog.getCardId() == indices[i]) {
                    matched = true;
                } else {
                    matched = false;
                }
            }
            setCardHighlight(matched, dialog.getCard());
        }
    }

    /**
     * Same matching for the seat's own cards; every card is touched, so hole cards that are not
     * part of the hand are darkened.
     */
    private void markSeatCards(int[] indices, PlayingCard[] cards) {
        for (PlayingCard card : cards) {
            boolean matched = false;
            for (int i = 0; i < indices.length && !matched; i++) {
                if (card.getCardId() == indices[i]) {
                    matched = true;
                } else {
                    matched = false;
                }
            }
            setCardHighlight(matched, card);
        }
    }

    /**
     * Glow is only switched on here, never off.
     */
    private void setCardHighlight(boolean flag, PlayingCard card) {
        if (flag) {
            card.setGlow(true);
            card.tintWhite();
        } else {
            card.tintDark();
        }
    }

    public void setListener(ShowdownListener listener) {
        this.listener = listener;
    }

    /**
     * Clears both lists, so each call starts fresh. Winners come from every pot's player list in
     * order, and shown cards come from history.hands, keyed by player name. A winner with no shown
     * hand gets null ids, which canHighlight rejects. Players without a seat at this table are
     * skipped in both passes.
     */
    private void buildEntries(HandHistory history) {
        pending.clear();
        highlighted.clear();
        ArrayList<PlayerSeat> seats = new ArrayList<>();
        HashMap<String, int[]> cardsByPlayer = new HashMap<>();
        PotInfo[] pots = history.wins;
        int length = pots.length;

        for (int i = 0; i < length; i++) {
            for (SeatedPlayer player : pots[i].players) {
                PlayerSeat seat = StageManager.INSTANCE.getSeatManager().findSeat(player.playerId);
                if (seat != null) {
                    seats.add(seat);
                }
            }
        }

        ShowdownHand[] showdownHands = history.hands;
        for (ShowdownHand hand : showdownHands) {
            PlayerSeat seat = StageManager.INSTANCE.getSeatManager().findSeat(hand.playerAtSeat.playerId);
            if (seat != null) {
                // Keyed by player name, so a later hand for the same name replaces the earlier
                // one.
                cardsByPlayer.put(seat.getPlayerName(), hand.cards);
            }
        }

        for (PlayerSeat seat : seats) {
            int[] indices = cardsByPlayer.get(seat.getPlayerName());
            PotEntry entry = new PotEntry(this, seat, indices);
            pending.add(entry);
        }
    }

    @Override
    public void dispose() {
        // Drops the seat reference of each entry not yet processed before emptying the list.
        if (pending != null && pending.size() > 0) {
            for (PotEntry entry : pending) {
                entry.pot = null;
            }
            pending.clear();
        }
        super.dispose();
    }

    /**
     * No state machine events or messages are handled here.
     */
    @Override
    protected void bindStateMachine(EventRegistry registry) {
    }

    @Override
    protected void handleMessage(MessageType type, GameMessage message) {
    }
}
