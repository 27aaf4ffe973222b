/*
 * Consumes table messages in four groups, one handler override per group, and drives the libGDX
 * table views reached through StageManager.INSTANCE and the game fragment. Almost every branch
 * first offers the message to queueAnimation with a flag and applies it only when that call
 * returns false; the applying methods often call lock with a tag before starting animated work.
 * Between messages the controller holds the latest GameTurn, used by the turn checks, and a held
 * 1002 popup. endGame dispatches CLEAR_TABLE_COMPONENTS and PLAYER messages through EventRegistry,
 * the same types handleInternalMessage handles, and setTableData sets the popup manager model that
 * DynamicResourceManager.currentGameKey reads.
 */
package alnovio;

import com.badlogic.gdx.Gdx;
import com.telletia.holdem.application.TelletiaPokerApplication;
import com.telletia.liveholdempro.R;

import java.util.Vector;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

/**
 * Routes table messages to seat, pot, card, chat and popup views. Most message types pass through
 * queueAnimation before acting.
 */
public class TableController extends AnimationQueueHandler{
    /**
     * Latest turn from a GAME_TURN message; null until one arrives and after reset. setGameTurn,
     * updatePots and showActionPanel read it.
     */
    private GameTurn gameTurn;

    // popup 1002 is held here until dismissPopup is called
    public GamePopup gamePopup;

    // The table's bars exist from the start, as the Ultimate controller's do.
    public TableController() {
        StageManager.INSTANCE.getScreen();
    }

    /**
     * Returns the held turn, which may be null.
     */
    public GameTurn notifyLocks(){
        return gameTurn;
    }

    /**
     * Forgets the turn and the held 1002 popup; unlike dismissPopup, it does not remove that popup
     * from GamePopupController.activePopups.
     */
    public void reset() {
        gameTurn = null;
        gamePopup = null;
    }

    /**
     * Every listed type reports handled whether or not queueAnimation took it; when queueAnimation
     * returns true nothing more is done for the message here. Unlisted types return false.
     */
    @Override
    protected boolean handleActionMessage(GameActionType msgType, GameMessage msg) {
        boolean handled=true;
        switch (msgType) {
            case GAME_TURN:
                if (!queueAnimation(msg,true)){
                    // Replaces the held turn and starts the turn timers on the seats.
                    setGameTurn((GameTurn) msg);
                }
                break;
            case BET_OPTIONS:
                if (!queueAnimation(msg,true)){
                    Logger.log(this, "setBetOptions betOptions = " +((BetRaiseOptions) msg).gameButtons);
                    // showActionPanel shows nothing unless the active seat is in the hand.
                    showActionPanel((BetRaiseOptions) msg);
                }
                break;
            case PRE_BET_OPTIONS:
                if (!queueAnimation(msg,true)){
                    PreBetOptions betOptions=(PreBetOptions) msg;
                    // Same panel path as BET_OPTIONS; showActionPanel picks the mode from the
                    // message's own datatype.
                    showActionPanel((PreBetOptions) msg);
               }
                break;
            // The busted flag is passed to queueAnimation. The buy-in dialog waits until the main
            // screen has initialised.
            case BUYIN:
                GameTable buyIn=(GameTable) msg;
                boolean showBuyIn=buyIn.busted;
                if (!queueAnimation(msg,showBuyIn)){
                    // BuyInCallback forwards this same message to the fragment's onServerEvent
                    // when notified.
                    StageManager.INSTANCE.getMainScreen().addListener(
                            new BuyInCallback(this, buyIn));
                }
                break;
            case STAND_UP:
                if (!queueAnimation(msg,true)){
                    handleStandUp((SeatedPlayer)msg);
                }
                break;
            case PLAYER_ACTION:
                if (!queueAnimation(msg,true)){
                    handlePlayerAction((PlayerAction)msg);
                }
                break;
            case END_ROUND:
                if (!queueAnimation(msg,true)){
                    onRoundEnd();
                }
                break;
            case UPDATE_POTS:
                if (!queueAnimation(msg,true)){
                    // refreshChat is always true on this path.
                    updatePots(((PotsInfo)msg).pots, true);
                }
                break;
            case UPDATE_COMMUNITY_CARDS:
                if (!queueAnimation(msg,true)){
                    // animate is true, so updateCommunityCards takes the CommunityCards lock.
                    updateCommunityCards(((CommunityCards) msg).communityCards, true);
                }
                break;
            case END_GAME:
                if (!queueAnimation(msg,true)){
                    endGame((HandHistory)msg);
                 }
                break;
            case CLEAR_TABLE:
                if (!queueAnimation(msg,true)){
                   clearTable();
                }
                break;
             case TOUR_POPUP:
                 if (!queueAnimation(msg,true)){
                     GdxActivityHelper.getGameFragment().onTableResult((TournamentPopup) msg);
                 }
                 break;
             // Popup 1002 passes false to queueAnimation and every other popup passes true. 1002 is
             // stored rather than shown.
             case GAME_POPUP:
                 boolean isLast=((GamePopup)msg).popupType!=1002;
                 if (!queueAnimation(msg,isLast)){
                     handleGamePopup((GamePopup)msg);
                 }
                 break;
            default:
                handled=false;
                break;
        }

        return handled;
    }

    /**
     * The popup manager must be a PokerTable, here and in the other casts below, or the cast
     * fails.
     */
    private void clearTable(){
       ((PokerTable)StageManager.INSTANCE.getPopupManager()).reloadTable();
    }

    /**
     * Lighter than clearTable; reached from the CLEAR_TABLE_COMPONENTS internal message that
     * endGame dispatches.
     */
    private void clearTableComponents() {
        ((PokerTable) StageManager.INSTANCE.getPopupManager()).resetTable();
    }

    /**
     * 1000, 1001, 2000–2003, 2005 and 2006 go to the scheduler's popup queue, and 1002 is held,
     * replacing any popup held earlier. Every other type goes to onHandModelReady; for example a
     * 2004 popup, which handleInfraMessage claims, ends up there rather than in the queue.
     */
    private void handleGamePopup(GamePopup msg) {
        switch (msg.popupType) {
            case 1000:
                StageManager.INSTANCE.getScheduler().enqueuePopup(msg);
                break;
            case 1001:
            case 2000:
            case 2001:
            case 2002:
            case 2003:
            case 2005:
            case 2006:
                StageManager.INSTANCE.getScheduler().enqueuePopup(msg);
                break;
            case 1002:
                this.gamePopup = msg;
                break;
            default:
                GdxActivityHelper.getGameFragment().onHandModelReady(msg);
        }
    }

    /**
     * Listed types report handled even when queueAnimation skipped them; other types return false.
     */
    @Override
    protected boolean handleGameMessage(GameTypeId msgType, GameMessage msg) {
        boolean handled=false;
        switch (msgType) {
            case START_ROUND:
                if (!queueAnimation(msg,true)){
                    startHand((StartRound) msg);
                }
                handled=true;
                break;
            case GOODS_DELIVERY:
                // Chips move at once; this type bypasses queueAnimation.
                GoodsDelivery gd=(GoodsDelivery)msg;
                ((PokerTable)StageManager.INSTANCE.getPopupManager()).moveChips(gd);
                handled=true;
                break;
            case PLAYER_INFO://update player stats
                // While the league map is shown, stats updates are dropped but still reported
                // handled.
                if(StageManager.INSTANCE.getLeagueMap().isMapShown()){
                    handled=true;
                    break;
                }
                if (!queueAnimation(msg,false)) {
                    PlayerStatsData statsData=(PlayerStatsData)msg;
                    // The seat is found by the player's id; no match means no update.
                    PlayerSeat seat = StageManager.INSTANCE.getSeatManager().findSeat(statsData.id);
                    if (seat!=null){
                        seat.replaceBettingPanel((PlayerStatsData)msg);
                    }
                }
                handled=true;
                break;
            case BUDDY_REQUEST_DELIVERY:
                BuddyRequest buddyRequest=(BuddyRequest)msg;
                // Forwarded at once without queueAnimation.
                StageManager.INSTANCE.getTableManager().onBuddyRequest(buddyRequest);
                handled=true;
                break;
            case LIST_VIRTUAL_GOODS:
                // Consumed with no action, so later handlers never see it.
                handled=true;
                break;

        }

        return handled;
    }

    /**
     * Room events are ignored by this controller.
     */
    @Override
    protected void onRoomEvent(UiEvent data) {
    }

    /**
     * handlePlayerAction and handleStandUp do nothing when this returns null.
     */
    public PokerTableData getTable() {
        return GdxActivityHelper.getGameFragment().getTableData();
    }

    /**
     * PLAYER is always reported handled, but the seat is updated only when queueAnimation returns
     * false.
     */
    @Override
    protected boolean handleInternalMessage(GameInternalType msgType, GameMessage msg) {

        boolean handled = false;
        switch (msgType) {
            case PLAYER:
                if (queueAnimation(msg,false)){
                     handled=true;
                     break;
                 }
                Player player = (Player) msg;
                // Reached both from server messages and from dispatchPlayerResults after a hand
                // ends.
                StageManager.INSTANCE.getSeatManager().handleSeat(player);
                handled=true;
                break;
            case LIST_DEAL_PLAYERS_CARDS:
                if (!queueAnimation(msg,true)){
                    // The lock is taken before dealing, and the dealer button moves only on a full
                    // deal, not on a card update.
                    lock("dealCards");
                    dealCards((ShowdownCards[]) ((ListData) msg).getElements());
                    ((PokerTable)StageManager.INSTANCE.getPopupManager()).moveDealerButton();
                }
                handled=true;
                break;
            case LIST_UPDATE_PLAYERS_CARDS:
                if (!queueAnimation(msg,true)){
                    // Card updates reuse the deal path without a lock or a dealer button move.
                    dealCards((ShowdownCards[]) ((ListData) msg).getElements());
                }
                handled=true;
                break;
            case CLEAR_TABLE_COMPONENTS:
                if (!queueAnimation(msg,true)){
                    clearTableComponents();
                }
                handled=true;
                break;
        }

        return handled;
    }

    /**
     * SERVER_POPUP is claimed only for GamePopup ids 1001 and 2000–2004. TABLE_DATA always
     * returns false, even after being applied, so later handlers still receive it.
     */
    @Override
    protected boolean handleInfraMessage(InfraEventType msgType, GameMessage msg) {

        boolean handled = true;
        switch (msgType) {
            case CHAT_MESSAGE:
                // Chat passes false to queueAnimation, as PLAYER and PLAYER_INFO do.
                if (!queueAnimation(msg,false)){
                    addChatMessage((ChatMessage) msg);
                }
                break;
            case SERVER_POPUP:
                handled = false;
                if (msg instanceof GamePopup) {
                    switch (((GamePopup) msg).popupType) {
                        case 1001:
                        case 2000:
                        case 2001:
                        case 2002:
                        case 2003:
                        case 2004:
                            // Of these ids, 1001 and 2000–2003 reach the scheduler queue in
                            // handleGamePopup, while 2004 goes to onHandModelReady.
                            if (!queueAnimation(msg, true)) {
                                handleGamePopup((GamePopup) msg);
                            }
                            handled = true;
                            break;
                    }
                }
                break;
            case TABLE_DATA:
                PokerTableData table = (PokerTableData) msg;
                // Only RUSH pace passes true to queueAnimation.
                boolean isLast = table.gamePace == GamePace.RUSH;

                if (!queueAnimation(table, isLast)) {
                    replayNextQueued();
                    setTableData(table);
                }
                handled = false;
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    /**
     * Null input is ignored. The steps run in this order: lock, queued view refresh, scene refresh
     * when the active table delegate reports a change, then the model update that
     * DynamicResourceManager.currentGameKey reads to build keys.
     */
    public void setTableData(PokerTableData table) {
        if (table != null) {
            lock("TableData");
            refreshView();
            // The active delegate must be a TableScreenControllerImpl.
            TableScreenControllerImpl controller = (TableScreenControllerImpl) GdxActivityHelper.getGameFragment().getTableController().getActiveDelegate();
            boolean isChannelChanged = controller.isTableChanged();
            if (isChannelChanged) {
                StageManager.INSTANCE.getScreen().refreshScene();
            }
            StageManager.INSTANCE.getPopupManager().setModel(table);
        }
    }

    /**
     * Posts to the libGDX application thread, so the notification runs on that thread rather than
     * inside this call.
     */
    public void refreshView() {
        Gdx.app.postRunnable(new RefreshViewTask(this));
    }

    /**
     * Walks the actor tree depth first: AnimatedGroup children are descended into while the group
     * itself is not notified, and any other actor that is a LoadCallback gets onFinished.
     */
    void notifyObservers(Array<Actor> list) {
        for (Actor actor : list) {
            if (actor instanceof AnimatedGroup) {
                notifyObservers(((AnimatedGroup) actor).getChildren());
            } else {
                if (actor instanceof LoadCallback) {
                    ((LoadCallback) actor).onFinished();
                }
            }
        }
    }

    /**
     * A null array clears every seat through a queued StageClearAction, but an empty array changes
     * nothing. Otherwise each entry sets hole cards on the seat with its seatId, and entries with
     * no seat are skipped.
     */
    private void dealCards(ShowdownCards[] cards) {
        SeatManager seatManager = StageManager.INSTANCE.getSeatManager();
        if (cards == null) {// no cards - clear cards from all seats
            for (PlayerSeat seat : seatManager.reportServerError()) {
                if (seat != null) {
                    seat.queueAction(new StageClearAction(this, seat));
                }
            }
        } else {
            for (ShowdownCards card : cards) {
                PlayerSeat seat = seatManager.getSeat(card.playerAtSeat.seatId);
                if (seat != null) {
                    seat.setHoleCards(card.cards);
                }
            }
        }
    }

    /**
     * Without table data the round start is dropped, though handleGameMessage still reports it
     * handled. Players are seated before updateSeatInfo, which matches bets against those seats.
     */
    private void startHand(StartRound hand) {
        PokerTableData table = GdxActivityHelper.getGameFragment().getTableData();
        if (table != null) {
            lock("StartHand");
            StageManager.INSTANCE.getSeatManager().seatPlayers(hand.players);
            updateSeatInfo(hand);
            PokerTable pt = (PokerTable) StageManager.INSTANCE.getPopupManager();
            pt.showDealerChip(hand.dealerIndex);
        }
    }

    /**
     * Does nothing for a null action, missing table data or a player who is not seated. The lock
     * tag joins the seat name and the bet, e.g. seat "p7" betting 200 gives
     * "PlayersAction_p7_200".
     */
    private void handlePlayerAction(PlayerAction action) {
        if (action == null)
            return;
        PokerTableData table = getTable();
        if (table != null) {
            PlayerSeat seat = StageManager.INSTANCE.getSeatManager().findSeat(action.playerAtSeat.playerId);
            if (seat != null) {
                lock("PlayersAction_" + seat.getPlayerName() + "_" + action.betAmount);
                seat.queueAction(new StageSyncAction(this, seat, action));
            }
        }
    }

    /**
     * For each seat, the first bet entry whose id equals the seat rank is credited through the
     * chat manager; later entries for that rank are skipped, and seats with no entry get nothing.
     */
    private void updateSeatInfo(StartRound hand) {
        for (PlayerSeat seat : StageManager.INSTANCE.getSeatManager().reportServerError()) {
            if (seat != null) {
                for (SeatBet seatBet : hand.seatsBet) {
                    if (seatBet.id == seat.getSeatRank()) {
                        StageManager.INSTANCE.getChatManager().addPlayerChips(seatBet.amount, seat.getPlayerName());
                        break;
                    }
                }

            }
        }
    }

    /**
     * pots must be non-null. An empty array clears everything; otherwise the pots are distributed
     * and the scene pauses if the held turn belongs to the active seat.
     */
    public void updatePots(Pot[] pots, boolean refreshChat) {
        if (pots.length == 0) {
            StageManager.INSTANCE.getChatManager().clearAll();
        } else {
            StageManager.INSTANCE.getChatManager().distributePots(pots, refreshChat);

            if (isTurnOf(gameTurn)) {
                StageManager.INSTANCE.getScreen().pauseScene();
            }
        }
    }

    /**
     * Does nothing without table data. Null or empty cards clear the dealt cards but leave
     * table.communityCards as it was; otherwise the array is stored on the table before dealing,
     * and the lock is taken only when animated.
     */
    public void updateCommunityCards(int[] cards, boolean animate) {
        PokerTableData table = GdxActivityHelper.getGameFragment().getTableData();
        if (table != null) {

            if (cards == null || cards.length == 0) {
                StageManager.INSTANCE.getTournamentManager().clearCards();
            } else {
                if (animate) {
                    lock("CommunityCards");
                }
                table.communityCards = cards;
                StageManager.INSTANCE.getTournamentManager().dealCards(cards, animate);

            }


        }
    }

    /**
     * The pause check uses the previous turn, before it is replaced. turn must be non-null, since
     * its current player is read.
     */
    private void setGameTurn(GameTurn turn) {
        if (isTurnOf(this.gameTurn)) {
            StageManager.INSTANCE.getScreen().pauseScene();
        }

        this.gameTurn = turn;
        if (GdxActivityHelper.getGameFragment().getTableData() != null)
            GdxActivityHelper.getGameFragment().getTableData().turnStarted = true;
        // The fragment's table dialog is dismissed when the turn's player id equals the user's id
        // from getUserId().
        if (this.gameTurn.currentPlayer.playerId.equals(TelletiaPokerApplication.applyScreenSize().initPopups().getUserId())) {
            GdxActivityHelper.getGameFragment().refreshTableView();
        }
        updateTurn(turn);
    }

    /**
     * Looks only at whether the active seat's player is in the hand, not at the held turn.
     */
    private boolean isMyTurn() {
        PlayerSeat seat = StageManager.INSTANCE.getSeatManager().getActiveSeat();
        return seat != null ? seat.getPlayer().inHand : false;
    }

    /**
     * Seats are matched by comparing getPlayerName() with the turn's playerId. The matching seat
     * gets a timeout from actionTime and endActionTime; every other seat, or every seat when the
     * turn is null, hides its bet bar.
     */
    private void updateTurn(GameTurn currentTurn) {
        PlayerSeat[] seats = StageManager.INSTANCE.getSeatManager().reportServerError();

        for (int i = 0; i < seats.length; i++) {
            if (currentTurn != null && seats[i] != null && seats[i].getPlayerName().equals(currentTurn.currentPlayer.playerId)) {
                seats[i].scheduleTimeout(currentTurn.actionTime, currentTurn.endActionTime);
            } else if (seats[i] != null) {
                seats[i].hideBetBar();
            }

        }

        PlayerSeat activeSeat = StageManager.INSTANCE.getSeatManager().getActiveSeat();

        // Seats are refreshed and the turn sound played only when the turn belongs to the active
        // seat.
        if (isTurnOf(currentTurn)) {
            StageManager.INSTANCE.getSeatManager().refreshSeats();
            StageManager.INSTANCE.getLobby().playSound(R.raw.your_turn2);

        }

        // An open raiser panel is dismissed when there is no turn, or when the turn's player does
        // not match the active seat's player.
        boolean popupExpired = (GdxActivityHelper.getGameFragment().getOverlayWindow() != null && (currentTurn == null || activeSeat != null && !currentTurn.currentPlayer.playerId.equals(activeSeat.getPlayer().playerAtSeat.playerId)));
        if (popupExpired) {
            GdxActivityHelper.getGameFragment().getOverlayWindow().dismiss();
        }
    }

    /**
     * False for a null turn or when there is no active seat; otherwise compares the active seat's
     * name with the turn's playerId.
     */
    private boolean isTurnOf(GameTurn turn) {
        boolean isTurnOfPlayer = false;
        if (turn != null) {
            PlayerSeat activeSeat = StageManager.INSTANCE.getSeatManager().getActiveSeat();
            isTurnOfPlayer = activeSeat != null && activeSeat.getPlayerName().equals(turn.currentPlayer.playerId);
        }
        return isTurnOfPlayer;
    }

    /**
     * Ignores null options and anything that arrives while isMyTurn is false. BET_OPTIONS opens
     * the normal panel and resets IdGenerator; other types open the precheck panel.
     */
    private void showActionPanel(CallAmountBase bettingOptions) {

        if (bettingOptions != null) {
            GameScreen screen = (GameScreen) StageManager.INSTANCE.getScreen();
            if (isMyTurn()) {
                if (gameTurn != null) {
                    AnalyticsTracker.trackBetOptionsReceived(gameTurn.endActionTime);
                }

                if (bettingOptions.getDatatype().equals(GameActionType.BET_OPTIONS)) {
                    screen.refresh(PanelMode.PANEL_MODE_NORMAL, bettingOptions);
                    IdGenerator.INSTANCE.reset();

                } else {
                    screen.refresh(PanelMode.PANEL_MODE_PRECHECK, bettingOptions);

                }
            }
        }
    }

    /**
     * Player results are dispatched before the hand result is shown, then seats are disposed; the
     * scene pauses only if an active seat remains afterwards.
     */
    private void endGame(HandHistory history) {
        lock("endGame");
        dispatchPlayerResults(history);
        PokerTable pt = (PokerTable) StageManager.INSTANCE.getPopupManager();
        pt.handleHandResult(history);
        StageManager.INSTANCE.getSeatManager().disposeSeats();
        if (StageManager.INSTANCE.getSeatManager().hasActiveSeat()) {
            StageManager.INSTANCE.getScreen().pauseScene();
         }
    }

    /**
     * The component clear goes out first, then one PLAYER message per player; with a null player
     * list only the clear is sent.
     */
    private void dispatchPlayerResults(HandHistory history) {
        EventRegistry.dispatch(GameInternalType.CLEAR_TABLE_COMPONENTS, new ConstantMessage(GameInternalType.CLEAR_TABLE_COMPONENTS));
        if (history.players != null) {
            for (Player player : history.players) {
                EventRegistry.dispatch(GameInternalType.PLAYER, player);
            }
        }
    }

    private void onRoundEnd() {
    }

    /**
     * Needs both a player and table data. isLastPlayer is true when someone else stood up and one
     * seat is left, counted after removeSeat, e.g. two seated and the other player leaves. Either
     * case resumes the scene and hides the active seat's cards; the active seat's status is
     * updated whenever one exists.
     */
    private void handleStandUp(SeatedPlayer player) {
        PokerTableData table = getTable();
        if (player != null && table != null) {
            StageManager.INSTANCE.getSeatManager().removeSeat(player);
            String localPlayerId = TelletiaPokerApplication.applyScreenSize().initPopups().getUserId();

            PlayerSeat activeSeat = StageManager.INSTANCE.getSeatManager().getActiveSeat();
            boolean isMe = localPlayerId.equals(player.playerId);
            boolean isLastPlayer = !isMe && (StageManager.INSTANCE.getSeatManager().getSeatedList().size() == 1);
            if (isMe || isLastPlayer) {
                StageManager.INSTANCE.getScreen().resumeScene();
                if (activeSeat != null) {
                    activeSeat.hideCards();
                }
            }
            if (activeSeat != null) {
                PokerTable tableManager = (PokerTable) StageManager.INSTANCE.getPopupManager();
                tableManager.updateStatus(activeSeat);
            }
        }
    }


    public void addChatMessage(ChatMessage msg) {
        // Dealer messages always pass; others pass only while the chat setting is on. A message
        // already in the list (by equals) is not added again, but the latest chat is still shown.
        if (msg.messageType == ChatMessageType.DEALER || TelletiaPokerApplication.applyScreenSize().initPopups().gameSettings().chatActive) {
            GameStage gameStage = StageManager.INSTANCE.getStage(StageId.GAME_STAGE);
            if (!gameStage.getChatMessages().contains(msg))
                gameStage.getChatMessages().add(msg);
            showLatestChat();
        }
    }

    /**
     * Does nothing for an empty list; otherwise the newest message is shown on every seat whose
     * player name equals its sender.
     */
    private void showLatestChat() {
        GameStage stage = StageManager.INSTANCE.getStage(StageId.GAME_STAGE);
        Vector<ChatMessage> chats = stage.getChatMessages();
        if (!chats.isEmpty()) {
            ChatMessage lastMessage = chats.lastElement();
            for (PlayerSeat seat : StageManager.INSTANCE.getSeatManager().reportServerError()) {
                if (seat != null && seat.getPlayer().name.equals(lastMessage.sender)) {
                    seat.setMessage(lastMessage.message);
                }
            }
        }
    }

    /**
     * True only when a held 1002 popup was removed from the popup queue.
     */
    public boolean dismissPopup() {
        boolean isRemoved = false;
        if (gamePopup != null) {
            GamePopupController.activePopups.remove(gamePopup);
            gamePopup = null;
            isRemoved = true;
        }
        return isRemoved;
    }
}
