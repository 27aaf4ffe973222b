/*
 * Controls the multiplayer table screen. It accepts table data and rush buy-ins, keeps the game
 * fragment's table data current, sends the first table request and carries out leaving. onLeave
 * either confirms through confirmLeave, which passes a LeaveTableCallback to the navigator, or
 * calls leaveTable directly. leaveTable then either returns to the channel menu through
 * ChannelMenuOpener or runs the pending callback through ClearPendingTask. The pending callback
 * and table id are package-private fields shared with those tasks.
 */
package alnovio;

import com.telletia.holdem.application.TelletiaPokerApplication;
import com.telletia.holdem.libGDX.activities.DPGameGdxFragment;
import com.telletia.infra.application.BaseApplication;
import com.telletia.liveholdempro.R;

public class TableScreenControllerImpl implements TableScreenController {

    private final PokerGame navigator;
    /**
     * Set on each TABLE_DATA event; true when the new table differs from the one held before it.
     */
    private boolean tableChanged;
    /**
     * Set through setPendingCallback; leaveTable reads it, and ClearPendingTask runs it and then
     * clears it.
     */
    ChainedTask pendingCallback;
    /**
     * A value of "FindASeat" makes leaveTable skip activity command 4 and the table list request.
     */
    String pendingTableId;
    private static final String logTag = TableScreenControllerImpl.class.getSimpleName();

    public TableScreenControllerImpl(PokerGame navigator) {
        this.navigator = navigator;
    }

    private void requestTableList() {
        // Builds the descriptor for screen 15 from the channel menu and switches the navigator to
        // its target's table config.
        FragmentBuilder descriptor = ScreenFactory.create(GdxActivityHelper.getChannelMenu(),15);
        navigator.switchGame(descriptor.getTarget().getTableConfig());
    }

    private void leaveTable() {
        LoginAction.getInstance().cancel();
        CacheManager.INSTANCE.remove("gameTypeCode");
        TelletiaPokerApplication.removeGlobal("ProtocolGameParamsKey");
        // Unless the leave is for a find-a-seat, the game fragment gets activity command 4, and if
        // a callback is pending the table list is also requested.
        if (pendingTableId == null || !pendingTableId.equals("FindASeat")) {
            GdxActivityHelper.getGameFragment().handleActivityCommand(4);
            if (pendingCallback != null) {
                requestTableList();
            }
        }
        // With a pending callback, ClearPendingTask runs it on the UI thread instead of returning
        // to the channel menu; without one, loading is reset and ChannelMenuOpener runs. Example:
        // a pending id of "FindASeat" with a callback skips command 4 and the list request and
        // only runs the callback.
        if (pendingCallback != null){
            GdxUtils.runOnAndroidUiThread(new ClearPendingTask(this));
        }else {
            navigator.resetLoading();
            returnToChannelMenu();
        }
        GdxActivityHelper.getGameFragment().setTableData((PokerTableData)null);
        refreshScreen();
    }

    private void returnToChannelMenu() {
        GdxUtils.runOnAndroidUiThread(new ChannelMenuOpener(this));
    }

    public ActivityHost getCurrentScreen(){
        return GdxUtils.getHostActivity();
    }


    @Override
    public boolean canHandle(MessageType type, GameMessage msg) {

        // Table data is always claimed, and a BUYIN only when the table's pace is RUSH. The enum
        // id check guards each cast.
        if (type.getEnumId() == R.id.enum_infra_type) {
            switch ((InfraEventType) type) {
                case TABLE_DATA:
                    return true;
            }
        }

        if (type.getEnumId() == R.id.enum_game_actions_type) {
            switch ((GameActionType) type) {
                case BUYIN:
                    GameTable table = (GameTable) msg;
                    if (table.gamePase == GamePace.RUSH) {
                        return true;
                    }

                    break;
            }
        }
        return false;
    }

    @Override
    public boolean handleEvent(MessageType type, GameMessage msg) {

        // A rush buy-in only schedules an update and is not consumed, so false is returned for it.
        if (type.getEnumId() == R.id.enum_game_actions_type) {
            switch ((GameActionType) type) {
                case BUYIN:
                    GameTable table = (GameTable) msg;
                    if (table.gamePase == GamePace.RUSH) {
                        navigator.scheduleUpdate();
                    }
                    break;

            }
        }

        if (type.getEnumId() == R.id.enum_infra_type) {
            switch ((InfraEventType) type) {
                case LEAVE_TABLE:
                    leaveTable();
                    return true;
                case TABLE_DATA:
                    PokerTableData tableData = (PokerTableData) msg;
                    // tableChanged must be computed before setTableData, because checkTableChanged
                    // compares against the table the fragment still holds. A null table gives
                    // false, clears the fragment's table, and neither resets loading nor reports a
                    // join.
                    tableChanged = tableData != null && checkTableChanged(tableData);
                    GdxActivityHelper.getGameFragment().setTableData(tableData);
                    if (msg != null) {
                        navigator.resetLoading();
                    }
                    getCurrentScreen().setBusy(false); // the table a find-a-seat asked for has come
                    if (tableData != null) {
                        TelletiaPokerApplication.applyScreenSize().getGameClient().onTableJoined(GdxActivityHelper.getChannelMenu(), tableData.id);
                    }
                    // An open leagues map is reopened in mode 4 after new table data arrives.
                    if (GdxActivityHelper.getChannelMenu().isLeaguesMapActive()) {
                        GdxActivityHelper.getChannelMenu().openLeaguesMap(4, null);
                    }
                    navigator.scheduleUpdate();
                    return true;
            }
        }

        return false;
    }

    /**
     * True when no table was held before, or when pace, style or mode differ; a table that matches
     * in pace and style but has another mode still counts as changed.
     */
    private boolean checkTableChanged(PokerTableData table) {
        boolean tableWasNull = GdxActivityHelper.getGameFragment().getTableData() == null;
        boolean variantChanged = table.gamePace != GdxActivityHelper.getGameFragment().getGamePace();
        boolean styleChanged = table.gameStyle != GdxActivityHelper.getGameFragment().getGameStyle();
        boolean typeChanged = table.gameMode != GdxActivityHelper.getGameFragment().getGameMode();
        return tableWasNull || variantChanged || styleChanged || typeChanged;
    }

    public boolean isTableChanged() {
        return tableChanged;
    }

    @Override
    public BaseGameScreen createScreen() {
        return new TableScreen(navigator);
    }

    @Override
    public void onViewChanged(ServerErrorData error) {
        // The error argument is not used; the popup manager is cast to PokerTable and its hand is
        // resumed.
        PokerTable screen = (PokerTable) StageManager.INSTANCE.getPopupManager();
        screen.resumeHand();
    }

    public void refreshScreen() {
        // The reload is skipped when there is no popup manager, but the holdem controller is reset
        // either way.
        PokerTable table = (PokerTable) StageManager.INSTANCE.getPopupManager();
        if (table != null) {
            table.reloadTable();
        }
        StageManager.INSTANCE.getHoldemController().reset();
    }

    @Override
    public void requestInitialTable() {
        // Removing the global means a stored request is used only once, and later calls fall back
        // to the default.
        final BaseProtocolMessage initialTableRequest = (BaseProtocolMessage) TelletiaPokerApplication.removeGlobal("ProtocolRequestMsgKey");

        BaseProtocolMessage request = initialTableRequest;
        if (initialTableRequest == null) {
            Logger.debug(logTag, "Request Initial Table - Uses DEFAULT Find A Seat");

            boolean noTablesInHand = GdxActivityHelper.getGameFragment().getTableData() == null;
            boolean isOnGame = GdxActivityHelper.getGameFragment().isVisible();
            boolean leaguesMapClosed = !GdxActivityHelper.getChannelMenu().isLeaguesMapActive();
            // A default Texas hold'em cash find-a-seat at normal pace is sent only when no table
            // is held, the game is visible and the leagues map is closed. Otherwise nothing is
            // sent and only an update is scheduled.
            if (noTablesInHand && isOnGame && leaguesMapClosed) {
                request = FindASeatRequest.create(GameStyle.TEXAS_HOLDEM, GameMode.CASH, GamePace.NORMAL);
            } else {
                navigator.scheduleUpdate();
            }
        }
        if (request != null) {
            // On the pre-loader the navigator is flagged as loading before the send, and onLeave
            // ignores leaves until loading is reset.
            if (navigator.isScreenType(GameType.PRE_LOADER)) {
                navigator.loading = true;
            }

            TelletiaPokerApplication.applyScreenSize().getDataStore().send(request);

        }
    }

    public void setPendingCallback(ChainedTask callback,String tableId) {
        this.pendingCallback = callback;
        this.pendingTableId = tableId;
    }

    /**
     * A held 1002 popup is dismissed instead of leaving.
     */
    private void confirmLeave(boolean leaveTourny,String leaveTournyTxt) {
        if(StageManager.INSTANCE.getHoldemController().dismissPopup()){
            return;
        }
        SeatManager seatManager = StageManager.INSTANCE.getSeatManager();
        DPGameGdxFragment gameFragment = GdxActivityHelper.getGameFragment();
        // With no active seat outside rush, leaveTourny is forced true and the text stays as
        // passed. Otherwise a missing text is filled with the tournament or cash leave text,
        // depending on whether the tournament has started.
        if ((seatManager.getActiveSeat() == null && gameFragment.getGamePace() != GamePace.RUSH)){
            leaveTourny = true;
        }else {
            if (leaveTournyTxt == null) {
                GameAssetLoader assets = TelletiaPokerApplication.applyScreenSize().initPopups();
                leaveTournyTxt = gameFragment.isTournamentStarted() ? assets.translate("TOUR_LEAVE_TEXT") : assets.translate("CASH_LEAVE_TEXT");
            }
        }

        LeaveTableCallback callback = new LeaveTableCallback(this);
        navigator.leaveTableWithActions(leaveTourny, null, callback, leaveTournyTxt);
    }

    @Override
    public void onLeave() {
        LoggingHelper.getCallerTrace();
        // Leaves are ignored while loading, and they also stop here when the account manager
        // reports a server error.
        if(navigator.loading){
            return;
        }

        ShopStage accountManager = StageManager.INSTANCE.getAccountManager();

        if (accountManager != null && accountManager.reportServerError()) {
            return;
        }

        if (navigator.isScreenType(GameType.HOLDEM)) {

            // With the leagues map shown, a held table reopens the map; with no table, the game
            // screen mode is set to 4 and loading is reset.
            if(StageManager.INSTANCE.getLeagueMap() != null && StageManager.INSTANCE.getLeagueMap().isMapShown() ){
                if(GdxActivityHelper.getGameFragment().getTableData() != null) {
                    GdxActivityHelper.getChannelMenu().openLeaguesMap(4, null);
                } else{
                    GdxActivityHelper.getChannelMenu().setGameScreenMode(4);
                    navigator.resetLoading();
                }
            } else if(!GdxActivityHelper.getChannelMenu().getEventDispatcher().showPopupForEvent(ScreenTiming.EXIT)) {
                String sitInId = getTableId();
                if (sitInId != null) {
                    confirmLeave(false,null);
                    return;
                }
                leaveTable();
                BaseApplication.reportError(new Throwable(), "LEAVE TABLE | ScreenId="+getCurrentScreen().getLayoutId() + "isInGame="+GdxActivityHelper.getChannelMenu().isGameReady());
            }
        } else if (navigator.isScreenType(GameType.PRE_LOADER)) {
            // On the pre-loader, a known table id is left through a leave request. Otherwise login
            // is cancelled and loading is reset.
            GdxActivityHelper.getGameFragment().handleActivityCommand(4);
            String sitInId = getTableId();
            if(sitInId != null){
                navigator.sendLeaveTableRequest();
            }else{
                LoginAction.getInstance().cancel();
                navigator.resetLoading();
            }
        }
    }

    @Override
    public String getTableId() {
        // Null when there is no game fragment or it holds no table data.
        DPGameGdxFragment gameFragment = GdxActivityHelper.getGameFragment();
        if(gameFragment != null){

            PokerTableData tableData = gameFragment.getTableData();
            return tableData != null ? tableData.id : null;
        }
        return null;
    }

}
