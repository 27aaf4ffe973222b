/*
 * Builds and drives the five-seat table view. The constructor reads table data from the game
 * fragment and creates the scene, dealer button, seat layers and status label. It also registers a
 * TableStateUpdater so seat manager changes call updateTableState. That method combines
 * seatingPending, handEnded, deferredHandEnd, paused and queuedDealerSeat to either animate the
 * local player into a seat, suspending the table until the seat callback, or refresh all seats.
 * onModelSet and reloadTable clear the view and rebuild the seats, and hand results flow from
 * handleHandResult through the showdown highlighter to per-pot win handling.
 */
package alnovio;

import com.telletia.holdem.application.TelletiaPokerApplication;
import com.telletia.liveholdempro.R;

import java.util.ArrayList;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;

/**
 * Manager class for all table and display logic.
 *
 */
public class PokerTable extends ModelHolder {

    //region Fields

    PotLayer[] seats;
    /**
     * Added to the table layer right after the scene; moveDealerButton tells it which seat to deal
     * to.
     */
    private DealCardsScreen dealerButton;
    private TableInfoBar statusLabel;
    private AnimatedImage dealerChip;
    private PotCompleteListener seatAnimation;
    private TableUpdateListener tableUpdater;
    private SeatingManager actionTimer;
    /**
     * Active chip animations; refresh updates them and drops the ones listed in finishedChipMoves.
     */
    private ArrayList<ChipMove> chipMoves;
    /**
     * Last id given to showDealerChip, kept even when no seat matches; it is reused to show the
     * chip again and as the start of moveDealerButton's search.
     */
    private int buttonSeat;
    /**
     * Moves reported through addChipMove; refresh removes each of them from chipMoves after the
     * update loop.
     */
    private ArrayList<ChipMove> finishedChipMoves;
    /**
     * Advanced modulo 5 by advanceDealer, set to 0 by resetPlayers and overwritten from
     * queuedDealerSeat.
     */
    private int dealerSeat = 0;
    /**
     * True while the local player is being seated or once table data has a registered player; it
     * blocks a second seating for the same hand end.
     */
    protected boolean seatingPending = false;
    private boolean handEnded = false;
    /**
     * Set by deferHandEnd; while it is true with the hand not ended and no seating pending,
     * updateTableState changes nothing.
     */
    private boolean deferredHandEnd = false;
    /**
     * Set by suspendTable during the seat animation; while it is true, updateTableState does
     * nothing at all.
     */
    private boolean paused = false;
    /**
     * Dealer seat saved by deferHandEnd, or -1 when none; it is copied into dealerSeat only when
     * no local seat exists.
     */
    private int queuedDealerSeat = -1;

    // The surface object the table is drawn onto
    LogoScreen tableScene;
    /**
     * May be null; chip enabling and the waiting label both check it.
     */
    PokerTableData tableData;
    private ScreenStage gameStage;
    private ScreenStage tableStageLayer;
    /**
     * The seat manager's seats, indexed 0 to 4 by refreshSeat; fetched again in resetTable.
     */
    private PlayerSeat[] players;

    //endregion

    public PokerTable() {
        // Data is read before the seats are built because createSeats disables chips when it is
        // null; seats exist before the updater is registered, since updateTableState indexes them.
        this.tableData = GdxActivityHelper.getGameFragment().getTableData();
        this.gameStage = StageManager.INSTANCE.getStage(StageId.GAME_STAGE);
        this.tableStageLayer = StageManager.INSTANCE.getStage(StageId.TABLE_STAGE);
        this.players = StageManager.INSTANCE.getSeatManager().getSeats();
        createTableScene();
        createDealerButton();
        createSeats();
        registerTableUpdater();
        addSeatsToStage();
        createStatusLabel();
    }

    private void createTableScene() {
        this.tableScene = new LogoScreen();
        tableStageLayer.addActor(tableScene);
    }

    private void registerTableUpdater() {
        StageManager.INSTANCE.getSeatManager().setUpdateListener(getTableUpdater());
    }

    public TableUpdateListener getTableUpdater() {
        if (tableUpdater == null)
            tableUpdater = new TableStateUpdater(this);
        return tableUpdater;
    }

    private void refreshAllSeats() {
        // Always five seats, so players must hold at least five entries.
        for (int i = 0; i < 5; i++) {
            refreshSeat(i);
        }
    }

    private void refreshSeat(int i) {
        if (players[i] != null) {
            seats[i].setPot(players[i]);
            seats[i].startQueuedActions();
        } else {
            // An empty seat collects chips only when seating is allowed and table data is set.
            seats[i].collectChips((!isSeatingAllowed() || tableData == null) ? false : true);
        }
    }

    public boolean isSeatingAllowed() {
        // Rush pace or tournament mode forbids seating; any other combination allows it.
        return (GdxActivityHelper.getGameFragment().getGamePace() == GamePace.RUSH || GdxActivityHelper.getGameFragment().getGameMode() == GameMode.TOUR) ? false : true;
    }

    /**
     * Example: the local seat has a balance, the hand just ended, and nothing is pending, deferred
     * or paused. Then handDelayed is false and shouldWait is true, so seatingPending is set, the
     * table is suspended and the seat is animated. A later call does nothing until resumeTable
     * clears paused; after that shouldWait is false, and the seats are refreshed because
     * shouldSeat holds.
     */
    final void updateTableState() {
        boolean handDelayed = deferredHandEnd && !handEnded && !seatingPending;
        boolean shouldSeat = StageManager.INSTANCE.getSeatManager().hasActiveSeat() && StageManager.INSTANCE.getSeatManager().getActiveSeat().getPlayer().hasBalance();
        boolean shouldWait = !seatingPending && handEnded && shouldSeat;
        boolean noSeat = !paused && !shouldSeat && !StageManager.INSTANCE.getSeatManager().hasActiveSeat();
        boolean drawDelayed = noSeat && queuedDealerSeat != -1;
        // A queued dealer seat is applied only when no local seat exists, the table is not paused
        // and no deferral blocks it.
        if (drawDelayed && !handDelayed) {
            dealerSeat = queuedDealerSeat;
            queuedDealerSeat = -1;
        }
        if (!handDelayed && !paused) {
            if (shouldWait) {
                seatingPending = true;
                queuedDealerSeat = -1;
                // Suspending before the animation keeps this method idle until the seat callback
                // calls resumeTable.
                suspendTable();
                seatDealer();
            } else {
                if (noSeat || shouldSeat || seatingPending) {
                    refreshAllSeats();
                }
            }
        }
    }

    /**
     * Locks the seating animation key, resets every seat, then animates the local player's
     * seat at index seatId. The seat animation callback unlocks the key.
     */
    private void seatDealer() {
        StageManager.INSTANCE.getHoldemController().lock("seatingAnimationKey");
        PlayerSeat player = StageManager.INSTANCE.getSeatManager().getActiveSeat();
        resetSeats();
        // The seat index comes from the player's seatId and must be 0 to 4.
        PotLayer next = seats[player.getPlayer().playerAtSeat.seatId];
        next.setPot(player);
        next.startAnimation();
        StageManager.INSTANCE.getLobby().playSound(R.raw.sit);
    }

    private void createDealerButton() {
        this.dealerButton = new DealCardsScreen();
        this.tableStageLayer.addActor(this.dealerButton);
    }

    private void createSeats() {
        this.seats = new PotLayer[5];
        for (int i = 0; i < 5; i++) {
            this.seats[i] = new PotLayer(i);
            this.seats[i].setCallback(getSeatAnimation());
            // Chips start disabled when seating is forbidden or no table data is set.
            if (!isSeatingAllowed() || tableData == null) {
                this.seats[i].disableChips();
            }
        }
    }

    /**
     * One listener is shared by all seats. If the local player's seat is not within bounds, the
     * seats are rearranged. Otherwise the intro plays, the table resumes from suspendTable, and
     * the seating key is unlocked.
     */
    private PotCompleteListener getSeatAnimation() {
        if (this.seatAnimation == null) {
            this.seatAnimation = new PotCompleteListener() {

                @Override
                public void onAnimationDone() {
                    // The local seat is looked up by comparing seat names with the local player's
                    // id.
                    PotLayer seat = findSeatByName(StageManager.INSTANCE.getSeatManager().getActiveSeat().getPlayer().playerAtSeat.playerId);
                    if (!seat.isSeatHit()) {
                        getActionTimer().arrangeSeats(seats);
                    } else {
                        seat.triggerPotAction();
                        resumeTable();
                        StageManager.INSTANCE.getHoldemController().unlock("seatingAnimationKey");
                    }
                }
            };
        }
        return seatAnimation;
    }

    final SeatingManager getActionTimer() {
        if (this.actionTimer == null) {
            this.actionTimer = new SeatingManager();
        }
        return this.actionTimer;
    }

    @Override
    public void refresh() {
        // The seating manager exists only after getActionTimer has run once, hence the null check.
        if (actionTimer != null) {
            actionTimer.update();
        }
        if (this.chipMoves != null) {
            for (ChipMove chipMove : this.chipMoves) {
                chipMove.update();
            }
        }
        // Finished moves are removed after the update loop, because removing them during the
        // for-each over the same ArrayList would break its iteration.
        if (this.finishedChipMoves != null && this.finishedChipMoves.size() > 0) {
            for (ChipMove chipMove : this.finishedChipMoves) {
                this.chipMoves.remove(chipMove);
            }
        }
    }

    public void resetSeats() {
        for (int i = 0; i < this.seats.length; i++) {
            // Each seat runs its deferred actions; seatDealer calls this before animating the
            // local seat.
            this.seats[i].runDeferredActions();
        }
    }

    public void addSeatsToStage() {
        for (int i = 0; i < 5; i++) {
            this.gameStage.addActor(this.seats[i]);
        }
    }

    /**
     * Like the two lookups below, this skips seats with no player and returns null
     * when nothing matches.
     */
    public PotLayer findSeatByName(String name) {
        for (int i = 0; i < this.seats.length; i++) {
            // String.valueOf turns a null name into the text null before the comparison.
            if (seats[i].createEventHandler() && seats[i].refreshUI().getPlayerName().equals(String.valueOf(name))) {
                return seats[i];
            }
        }
        return null;
    }

    public PotLayer findSeatByPosition(int postion) {
        for (int i = 0; i < this.seats.length; i++) {
            if (seats[i].createEventHandler() && seats[i].currentSeat() == postion) {
                return seats[i];
            }
        }
        return null;
    }

    public PotLayer findSeatByPlayerId(int playerId) {
        for (int i = 0; i < this.seats.length; i++) {
            // Matches on the seat's getSeatRank value, not on its position.
            if (seats[i].createEventHandler() && seats[i].refreshUI().getSeatRank() == playerId) {
                return seats[i];
            }
        }
        return null;
    }

    public void showDealerChip(int playerId) {
        this.buttonSeat = playerId;
        PotLayer seat = null;
        if (playerId > -1) {
            seat = findSeatByPlayerId(playerId);
        }
        if (seat != null) {
            // Positioning also creates the chip if needed; it is re-added to the table layer and
            // brought to its front.
            Vector2 pos = computeDealerChipPosition(seat);
            this.dealerChip.setPosition(pos.x, pos.y);
            this.tableStageLayer.addActor(this.dealerChip);
            this.dealerChip.setVisible(true);
            this.dealerChip.toFront();
        }
    }

    public void hideDealerChip() {
        if (this.dealerChip != null) {
            // Removed and nulled, so setDealerChipVisible does nothing until showDealerChip
            // creates a new chip.
            dealerChip.remove();
            dealerChip=null;
        }
    }

    /**
     * Method to set the dealer chip visibility
     */
    public void setDealerChipVisible(boolean visible) {
        if (dealerChip != null) {
            if (visible) {
                showDealerChip(buttonSeat);
            } else {
                this.dealerChip.setVisible(false);
            }
        }
    }

    /**
     * Offsets depend on the seat position: seats 0 to 2 put the chip to the left, and 3 and 4 to
     * the right. Example for seat 0 at (100, 200) with height 150 and chip width 40: x = 100 -
     * 54.32 = 45.68 and y = 200 + 90 = 290. Any other position leaves the chip at the seat's
     * origin.
     */
    private Vector2 computeDealerChipPosition(PotLayer seat) {
        Vector2 position = null;
        dealerChip = getDealerChip();
        position = new Vector2(seat.getX(), seat.getY());

        switch (seat.currentSeat()) {
            case 0:
                position.x -= dealerChip.getWidth() * 1.358;
                position.y += seat.getHeight() * .6f;
                break;
            case 1:
                position.x -= dealerChip.getWidth() * 1.3;
                position.y += seat.getHeight() * .6f;
                break;
            case 2:
                position.x -= dealerChip.getWidth() * 1.3;
                position.y += seat.getHeight() * .85 - dealerChip.getHeight();
                break;
            case 3:
                position.x += seat.getWidth() + dealerChip.getWidth() * 1.3;
                position.y += seat.getHeight() * .65f;
                break;
            case 4:
                position.x += seat.getWidth() + dealerChip.getWidth() * .95;
                position.y += seat.getHeight() * .6f;
                break;
        }
        return position;
    }

    private AnimatedImage getDealerChip() {
        if (this.dealerChip == null) {
            DpSkin skin = GameAssetManager.resolveCurrent().getAtlas("Player/player.atlas");
            dealerChip = new AnimatedImage(skin, "dealer_chip");
        }
        return dealerChip;
    }

    public void moveChips(GoodsDelivery chipMove) {
        // The source seat is found by the sender's seatId; with no match nothing moves.
        PotLayer fromSeat = findSeatByPlayerId(chipMove.from.seatId);
        if (fromSeat != null) {
            ArrayList<PotLayer> toSeats = seatsForRecipients(chipMove.toPlayers);
            if (toSeats != null) {
                for (PotLayer seat : toSeats) {
                    // One ChipMove per recipient seat, each started from the same source and
                    // delivery.
                    ChipMove move = new ChipMove(this.gameStage);
                    if (this.chipMoves == null)
                        this.chipMoves = new ArrayList<ChipMove>();
                    if (seat != null || chipMove != null) {
                        this.chipMoves.add(move);
                        move.start(fromSeat, seat, chipMove);
                    }
                }
            }
        }
    }

    /**
     * Returns null for a null or empty array, otherwise the seats that matched, which can be an
     * empty list.
     */
    private ArrayList<PotLayer> seatsForRecipients(SeatedPlayer[] from) {
        ArrayList<PotLayer> result = null;
        if (from != null && from.length > 0) {
            result = new ArrayList<PotLayer>();
            for (int i = 0; i < from.length; i++) {
                PotLayer seat = findSeatByPlayerId(from[i].seatId);
                if (seat != null) {
                    result.add(seat);
                }
            }
        }
        return result;
    }

    private void updateSeatCards(HandHistory result) {
        PotInfo[] pot = result.wins;

        // Show the hand description of every pot winner who is still seated
        for (PotInfo potInfo : pot) {
            // A winner counts only if the seat at its seatId is occupied by a player whose name
            // equals its playerId.
            for (SeatedPlayer player : potInfo.players) {
                PlayerSeat seat = null;
                PlayerSeat playerSeat = StageManager.INSTANCE.getSeatManager().getSeat(player.seatId);
                if (playerSeat != null && playerSeat.hasPlayer()) {
                    if (playerSeat.getPlayerName().equals(player.playerId)) {
                        seat = playerSeat;
                    }
                }
                if (seat != null)
                    showWinnerLabel(result.hands, seat);
            }
        }
    }

    private void createStatusLabel() {
        this.statusLabel = new TableInfoBar();
        this.statusLabel.setVisible(false);
        this.gameStage.addActor(statusLabel);
    }

    /**
     * Method to update the table status label with needed information.
     *
     * @param ps The seat whose state changed.
     */
    public void updateStatus(PlayerSeat ps) {
        PlayerSeat ls = StageManager.INSTANCE.getSeatManager().getActiveSeat();
        // This check only hides the label when the seat is empty and the table lacks either two
        // active players or a local seat; the block below can show it again.
        if (ps.hasPlayer() || (countActivePlayers() > 1 && ls != null)) {
        } else {
            statusLabel.setVisible(false);
        }
        // tell the local player, if not in the hand, what is being waited for
        if (ls == null) {
        } else if (ls.getPlayer().inHand || getTableData() == null) {
            statusLabel.setVisible(false);
        } else {
            statusLabel.setVisible(true);
            GameAssetLoader assets = TelletiaPokerApplication.applyScreenSize().initPopups();
            if (getTableData().isGame) {
                statusLabel.setInfoText(assets.translate("WAIT_FOR_NEXT_HAND"));
            } else {
                statusLabel.setInfoText(assets.translate("WAIT_FOR_PLAYERS"));
            }
        }
    }

    private void clearStatus() {
        statusLabel.setVisible(false);
        statusLabel.setInfoText("");
    }

    private void showWinnerLabel(ShowdownHand[] hands, PlayerSeat seat) {
        // Every matching hand sets the text, so the last match is what stays shown.
        for (ShowdownHand handResult : hands) {
            if (handResult.playerAtSeat.playerId.equals(seat.getPlayerName())) {
                statusLabel.setVisible(true);
                statusLabel.setInfoText(handResult.sDescription);
            }
        }
    }

    private int countActivePlayers() {
        int count = 0;
        for (int i = 0; i < players.length; i++) {
            if (players[i] != null && players[i].hasPlayer())
                count++;
        }
        return count;
    }

    @Override
    public PokerTableData getTableData() {
        return tableData;
    }

    public void release() {
        StageManager.INSTANCE.getSeatManager().release();
        StageManager.INSTANCE.getHoldemController().clearQueue();
        StageManager.INSTANCE.getChatManager().clearAll();
        clearStatus();
    }

    public void reloadTable() {
        // Runs initView, rebuilds the seats, then calls pauseTable, which clears the flags and
        // re-evaluates the table.
        initView();
        resetTable();
        pauseTable();
    }

    @Override
    protected void initView() {
        release();
        StageManager.INSTANCE.getSeatManager().clearSeats();
        resetPlayers(tableData);
        hideDealerChip();
        runDeferredActions();
    }

    public void handleHandResult(HandHistory result) {
        updateSeatCards(result);
        showHandResult(result);
    }

    private void showHandResult(HandHistory result) {
        // The highlighter calls back once its showdown is done, and only then are pot results
        // played.
        ShowdownHighlighter highlighter = new ShowdownHighlighter();
        highlighter.setListener(createResultCallback(result));
        highlighter.highlight(result);
    }

    private ShowdownListener createResultCallback(final HandHistory result) {
        return new ShowdownListener() {

            @Override
            public void onShowdownDone() {
                playSeatResults(result.wins);
            }
        };
    }

    /**
     * Animation keys for a pot are locked before its winners are marked. An empty array does
     * nothing.
     */
    private void playSeatResults(PotInfo[] results) {
        for (int i = 0; i < results.length; i++) {
            PotInfo pot = results[i];
            playSeatMessage(i, pot);
            // True for the last pot, and for any earlier pot equal to it by PotInfo.equals; passed
            // on to resolveBets.
            boolean key = pot.equals(results[results.length - 1]);
            for (SeatedPlayer player : pot.players) {
                PlayerSeat seat = StageManager.INSTANCE.getSeatManager().findSeat(player.playerId);
                if (seat != null) {
                    seat.onWin();
                    // Winners whose seat is gone are skipped for both the win mark and the amount.
                    GdxActivityHelper.getGameFragment().onWinAmount(pot.winAmount, seat);
                }
            }
            StageManager.INSTANCE.getChatManager().resolveBets(i, pot, key);
        }
    }

    private void playSeatMessage(int potId, PotInfo pot) {
        for (SeatedPlayer player : pot.players) {
            // One lock key per winner, built from the pot's index, its potId and the winner's
            // seatId.
            String key = PotInfo.formatKey(potId, pot.potId, player.seatId);
            StageManager.INSTANCE.getHoldemController().lock(key);
        }
    }

    public void moveDealerButton() {
        int nextSeat = findNextActiveSeat(buttonSeat);
        dealerButton.dealCards(nextSeat);
    }

    // Next seat after the given one whose player is playing; wraps around the table
    private int findNextActiveSeat(int seat) {
        // Returns the first later seat whose PlayerSeat is set and isSittingOut; e.g. with five
        // seats and seat 4, the search starts at 0. With no match the loop makes a full lap and
        // returns (seat + 1) % length.
        int length = players.length;
        int next = (seat + 1) % length;
        int checked = 0;
        while (checked < length) {
            PlayerSeat playerSeat = players[next];
            if (playerSeat != null && playerSeat.isSittingOut()) {
                break;
            }
            checked++;
            next++;
            next %= length;
        }
        return next;
    }

    public void applyTableData(PokerTableData tableData) {
        this.tableData = tableData;
        if (tableData != null) {
            // Any registered player marks seating as pending; the dealer chip then moves to
            // dealerIndex.
            if (hasRegisteredPlayers(tableData)) {
                seatingPending = true;
            }
            showDealerChip(tableData.dealerIndex);
        }
    }

    private boolean hasRegisteredPlayers(PokerTableData model) {
        boolean registered = false;
        for (Player player : model.players) {
            if (player != null && player.isRegistered()) {
                registered = true;
                break;
            }
        }
        return registered;
    }

    public void advanceDealer(Player handEnd) {
        // Example: dealerSeat 1 and a hand end at seat index 4 give offset 3 and a new seat of (1
        // + 3) % 5 = 4.
        this.dealerSeat = (this.dealerSeat + seatOffset(handEnd.getSeatIndex())) % 5;
    }

    private int seatOffset(int seatIndex) {
        // The offset is 2 minus the index, wrapped into 0 to 4 for indexes 0 to 4, e.g. index 0
        // gives 2 and index 3 gives 4.
        int seatOffset = 2 - seatIndex;
        return (seatOffset < 0) ? (5 + seatOffset) : seatOffset;
    }

    @Override
    protected void bindStateMachine(EventRegistry registry) {
    }

    @Override
    protected void handleMessage(MessageType typeId, GameMessage reporter) {
    }

    public void addChipMove(ChipMove chipMove) {
        if (this.finishedChipMoves == null)
            this.finishedChipMoves = new ArrayList<ChipMove>();
        this.finishedChipMoves.add(chipMove);
    }

    private void runDeferredActions() {
        for (PotLayer seat : this.seats) {
            if (seat != null) {
                seat.disposePot();
            }
        }
    }

    @Override
    protected void onModelSet(PokerTableData model) {
        // The model must be non-null, since its gamePace is read right after initView.
        this.tableData = model;
        this.initView();
        // Rush with a changed table plays the intro, and resetTable and applyPopupActions wait
        // until the slide ends.
        if (model.gamePace == GamePace.RUSH && GdxActivityHelper.getGameFragment().isTableChanged()) {
            this.playRushIntro();
        } else {
            resetTable();
            applyPopupActions(model);
        }
    }

    private void resetPlayers(PokerTableData model) {
        // The dealer seat restarts at 0, and every player is marked unregistered, so
        // hasRegisteredPlayers on this data returns false.
        dealerSeat = 0;
        if (model != null) {
            Player[] toRemove = model.players;
            if (toRemove != null) {
                for (Player player : toRemove) {
                    if (player != null) {
                        player.setRegistered(false);
                    }
                }
            }
        }
    }

    /**
     * Table data goes to the popup manager cast to PokerTable; then seats, seat chip names and
     * hidden animation keys are set, and the TableData lock is released last.
     */
    public void applyPopupActions(PokerTableData model) {
        ((PokerTable) StageManager.INSTANCE.getPopupManager()).applyTableData(model);
        StageManager.INSTANCE.getSeatManager().setSeatsFromTable(model);
        updateSeatNames(model);
        StageManager.INSTANCE.getAnimationManager().setVisible(model.popupKeys, false);
        StageManager.INSTANCE.getAnimationManager().setVisible(model.tableKeys, false);
        StageManager.INSTANCE.getHoldemController().unlock("TableData");
    }

    private void updateSeatNames(PokerTableData model) {
        // Each bet is credited to the name of the seat with its id; bets for missing seats are
        // skipped.
        for (SeatBet bet : model.seatsBet) {
            PlayerSeat seat = StageManager.INSTANCE.getSeatManager().getSeat(bet.id);
            if (seat != null) {
                StageManager.INSTANCE.getChatManager().addPlayerChips(bet.amount, seat.getPlayerName());
            }
        }
    }

    private void playRushIntro() {
        // The new scene starts one table width to the right; both scenes slide left over 0.5 s,
        // and the old one ends one width off to the left.
        LogoScreen rushIntro = new LogoScreen();
        tableStageLayer.addActor(rushIntro);
        rushIntro.queueAction(new PendingAction() {

            @Override
            public void run() {
                final LogoScreen entry = rushIntro;
                entry.setPosition(tableScene.getWidth(), 0.0f);
                MoveToAction slideLeft = Actions.moveTo(-tableScene.getWidth(), 0.0f, 0.5f);
                MoveToAction slideTable = Actions.moveTo(0.0f, 0.0f, 0.5f);
                tableScene.addAction(slideLeft);
                entry.addAction(Actions.sequence(slideTable, Actions.run(new Runnable() {

                    @Override
                    public void run() {
                        // The swap happens only if table data is still set when the slide
                        // finishes. The old scene is removed and the new one takes its place.
                        if (tableData != null) {
                            tableScene.remove();
                            tableScene = entry;
                            resetTable();
                            applyPopupActions(tableData);
                        }
                    }
                })));
            }
        });
    }

    /**
     * Seats are recreated and replace the old ones on the stage, and the players array is then fetched again.
     */
    final void resetTable() {
        // Flags are cleared first so the rebuilt seats start from a fresh state.
        resetFlags();
        // The seats replaced leave the stage, so only the new ones take touches.
        for (PotLayer seat : seats) seat.remove();
        createSeats();
        addSeatsToStage();
        this.players = StageManager.INSTANCE.getSeatManager().getSeats();
    }

    private void resetFlags() {
        seatingPending = false;
        handEnded = false;
        deferredHandEnd = false;
        paused = false;
        queuedDealerSeat = -1;
    }

    public void onHandFinished() {
        // A pending deferral is consumed instead of refreshing the seats; chip stacks are
        // refreshed either way.
        handEnded = true;
        if (!deferredHandEnd) {
            refreshAllSeats();
        } else {
            deferredHandEnd = false;
        }
        refreshSeatStates();
        StageManager.INSTANCE.getScheduler().dispose();
    }

    /**
     * Clears the hand flags, then resumeTable clears paused and re-evaluates; queuedDealerSeat is
     * kept.
     */
    public void pauseTable() {
        seatingPending = false;
        handEnded = false;
        deferredHandEnd = false;
        resumeTable();
        clearStatus();
        repositionSeats();
        StageManager.INSTANCE.getAccountManager().reportServerError();
    }

    private void repositionSeats() {
        for (PotLayer seat : seats) {
            seat.setPosition(seat.getContentX(), seat.getContentY());
        }
    }

    private void refreshSeatStates() {
        PotLayer[] seats = this.seats;
        for (PotLayer seat : seats) {
            seat.refreshChipStack();
        }
    }

    public void deferHandEnd() {
        // The current dealer seat is queued so updateTableState can restore it once no local seat
        // exists.
        queuedDealerSeat = getDealerSeat();
        deferredHandEnd = true;
    }

    public void resumeHand() {
        deferredHandEnd = false;
        refreshSeatStates();
    }

    public void resumeTable() {
        paused = false;
        updateTableState();
    }

    public void suspendTable() {
        paused = true;
    }

    @Override
    public void setTableData(PokerTableData tableData) {
        this.tableData = tableData;
    }

    public int getDealerSeat() {
        return dealerSeat;
    }

    @Override
    public void dispose() {
        disposeSeats();
        if (dealerButton != null)
            dealerButton.dispose();
        super.dispose();
    }

    private void disposeSeats() {
        if (seats != null) {
            for (int i = 0; i < seats.length; i++)
                seats[i].dispose();
            seats = null;
        }
    }
}
