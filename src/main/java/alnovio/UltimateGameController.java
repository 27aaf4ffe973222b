/*
 * Routes Ultimate game messages to the table scene and the bottom bar. handleActionMessage
 * dispatches by action type: round start binds the bet config and shows the table, player updates
 * set the balance and total bet, card updates fill the chip areas, and round end runs
 * handleRoundEnd. handleRoundEnd lays out the final cards and result, then dims bet areas named in
 * payoutCategories, which holds the bets left after WIN payouts are removed. A LIST_PAYOUTS
 * message builds that list and sets payoutsListed.
 */
package alnovio;

import java.util.ArrayList;

public class UltimateGameController extends AnimationQueueHandler {
    private UltimateEndGameResult currentRound;
    /**
     * Set by a player update, cleared by notifyLocks, and reported by playNextQueued.
     */
    private boolean roundActive;
    /**
     * True once a payout list has arrived this round. handleRoundEnd then keeps the list that
     * payout built, and resets the flag at its end.
     */
    private boolean payoutsListed;
    /**
     * Both fields are resolved from StageManager when the controller is constructed, so the popup
     * manager and the screen must already have these types then, or the casts throw
     * ClassCastException.
     */
    private final TableScene tableScene = (TableScene) StageManager.INSTANCE.getPopupManager();
    private final BottomBar bottomBar = ((UltimateGameScene) StageManager.INSTANCE.getScreen()).getGameContent();
    /**
     * Bets not yet paid by a WIN payout. updateWinHighlights deactivates the areas of the bets
     * still listed.
     */
    private ArrayList<BetName> payoutCategories = new ArrayList<>();

    @Override
    protected boolean handleActionMessage(GameActionType gameActionTypeID, GameMessage message) {
        switch (gameActionTypeID) {
            case ULTIMATE_START_ROUND:
                GdxActivityHelper.getGameFragment().refreshTableView();
                this.tableScene.bindActions((UltimateBettingConfig) message);
                this.tableScene.animateIn(0.0f);
                setPanelVisible(true);
                return true;
            case ULTIMATE_PLAYER:
                this.roundActive = true;
                UltimateDataSection playerData = (UltimateDataSection) message;
                this.tableScene.setPlayerSettings(playerData);
                this.bottomBar.setBetAmount(String.valueOf(this.tableScene.getTotalBet()));
                this.bottomBar.setBalance(playerData.balance);
                // In bet mode, a player update also resets the game screen for the next round.
                if (this.bottomBar.getBetMode() == BottomBarMode.BET_MODE) {
                    ((UltimateGameScreen) GdxActivityHelper.getGameFragment().getTableController().getScreen()).resetForNextRound();
                }
                return true;
            case ULTIMATE_END_GAME:
                handleRoundEnd((UltimateEndGameResult) message);
                return true;
            case UPDATE_DEALER_CARDS:
                this.tableScene.setCenterChips(((PlayerCardsRecord) message).cards);
                return true;
            case UPDATE_PLAYER_CARDS:
                this.tableScene.setLeftChips(((PlayerCardsRecord) message).cards);
                return true;
            case ULTIMATE_GAME_BUTTONS:
                ((UltimateGameScene) StageManager.INSTANCE.getScreen()).getGameContent().setTable((UltimateGameButtons) message);
                return true;
            case UPDATE_COMMUNITY_CARDS:
                this.tableScene.setRightChips(((PlayerCardsRecord) message).cards);
                return true;
            case BET_UPDATE:
                LastBetRecord lastBet = (LastBetRecord) message;
                this.tableScene.setLeftBetAmount(lastBet.lastBetAmount);
                // Outside end-game mode, the bottom bar's bet text follows the new table total. In
                // end-game mode it keeps what it already shows.
                if (this.bottomBar.getBetMode() != BottomBarMode.END_GAME_MODE) {
                    ((UltimateGameScene) StageManager.INSTANCE.getScreen()).getGameContent().setBetAmount(String.valueOf(this.tableScene.getTotalBet()));
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Clears the bottom bar's button table, shows the win description, then branches on the
     * outcome. A win calls clickClose. A loss that is not a push opens help and, if no payout list
     * arrived, rebuilds the list with all four bets and no payouts, so all four are dimmed.
     */
    private void handleRoundEnd(UltimateEndGameResult msg) {
        this.currentRound = msg;
        this.bottomBar.setTable((UltimateGameButtons) null);
        this.bottomBar.setWinAmount(this.currentRound.winAmountDescription);
        if (this.currentRound.isWin()) {
            this.tableScene.clickClose();
        } else if (!this.currentRound.isPush) {
            this.tableScene.openHelp();
            if (!this.payoutsListed) {
                resetPayoutCategories();
                showWinPayouts((PayoutRecord[]) null);
            }
        }
        // The final hands and the community, dealer and player cards are pushed to the scene
        // before the result itself is applied.
        this.tableScene.setPlayBet(this.currentRound.playerWinningCards.description, this.currentRound.playerWinningCards.cards);
        this.tableScene.setAnteBet(this.currentRound.dealerWinningCards.description, this.currentRound.dealerWinningCards.cards);
        this.tableScene.setRightChips(this.currentRound.communityCards.cards);
        this.tableScene.setCenterChips(this.currentRound.dealerCards.cards);
        this.tableScene.setLeftChips(this.currentRound.playerCards.cards);
        forwardRound(this.currentRound);
        updateWinHighlights(this.currentRound.isPush, this.currentRound.isWinner);
        // Reset last, so the next round starts as if no payout list had arrived.
        this.payoutsListed = false;
    }

    private void setPanelVisible(boolean visible) {
        ((UltimateGameScreen) GdxActivityHelper.getGameFragment().getTableController().getScreen()).playZoomOut(visible);
    }

    /**
     * Returns false for every game type, LIST_PAYOUTS included.
     */
    @Override
    protected boolean handleGameMessage(GameTypeId gameTypeId, GameMessage data) {
        switch (gameTypeId) {
            case LIST_PAYOUTS:
                this.payoutsListed = true;
                resetPayoutCategories();
                showWinPayouts((PayoutRecord[]) ((PayoutList) data).getElements());
                break;
        }
        return false;
    }

    /**
     * Restores all four bet names, in the order ANTE, BLIND, PLAY, TRIPS, before payouts remove
     * the paid ones.
     */
    private void resetPayoutCategories() {
        this.payoutCategories.clear();
        this.payoutCategories.add(BetName.ANTE);
        this.payoutCategories.add(BetName.BLIND);
        this.payoutCategories.add(BetName.PLAY);
        this.payoutCategories.add(BetName.TRIPS);
    }

    @Override
    protected void onRoomEvent(UiEvent event) {
    }

    @Override
    protected boolean handleInternalMessage(GameInternalType internalMessage, GameMessage data) {
        return false;
    }

    @Override
    protected boolean handleInfraMessage(InfraEventType message, GameMessage data) {
        return false;
    }

    /**
     * Null means no payouts and leaves the list untouched. Each WIN payout sends its amount to the
     * matching area and removes its bet, and payouts of other actions are ignored. For example,
     * WIN payouts for ANTE and PLAY leave BLIND and TRIPS to be dimmed. ANTE and BLIND amounts
     * both go to the ante area.
     */
    private void showWinPayouts(PayoutRecord[] pays) {
        if (pays != null) {
            for (PayoutRecord p : pays) {
                if (p.action == PayoutAction.WIN) {
                    switch (p.name) {
                        case ANTE:
                            this.tableScene.getAnteArea().setAmountFromEvent(p);
                            this.payoutCategories.remove(BetName.ANTE);
                            break;
                        case BLIND:
                            this.tableScene.getAnteArea().setAmountFromEvent(p);
                            this.payoutCategories.remove(BetName.BLIND);
                            break;
                        case PLAY:
                            this.tableScene.getLeftArea().getSecondaryBet().addChipsForAmount(p.amount, false);
                            this.payoutCategories.remove(BetName.PLAY);
                            break;
                        case TRIPS:
                            this.tableScene.getPlayArea().setAmountFromEvent(p);
                            this.payoutCategories.remove(BetName.TRIPS);
                            break;
                    }
                }
            }
        }
    }

    /**
     * ANTE, BLIND and PLAY areas are deactivated only when the round was neither a push nor a win.
     * A remaining TRIPS area is deactivated in every outcome.
     */
    private void updateWinHighlights(boolean isPush, boolean isWinner) {
        for (BetName betName : this.payoutCategories) {
            switch (betName) {
                case ANTE:
                    if (!isPush && !isWinner) {
                        this.tableScene.getAnteArea().getLeftPair().startQueuedActions().deactivate();
                        break;
                    }
                    break;
                case BLIND:
                    if (!isPush && !isWinner) {
                        this.tableScene.getAnteArea().getRightPair().startQueuedActions().deactivate();
                        break;
                    }
                    break;
                case PLAY:
                    if (!isPush && !isWinner) {
                        this.tableScene.getLeftArea().startQueuedActions().deactivate();
                        break;
                    }
                    break;
                case TRIPS:
                    this.tableScene.getPlayArea().startQueuedActions().deactivate();
                    break;
            }
        }
    }

    private void forwardRound(UltimateEndGameResult finalResult) {
        this.tableScene.applyResult(finalResult);
    }

    /**
     * Marks the round inactive, so playNextQueued returns false until the next player update.
     */
    public void notifyLocks() {
        this.roundActive = false;
    }

    public boolean playNextQueued() {
        return this.roundActive;
    }

    public UserSession getLeaveRequest() {
        return new LeaveTableRequest(null);
    }
}
