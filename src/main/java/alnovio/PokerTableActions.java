/*
 * Gives the table and lobby screens one method per outgoing request. Each method constructs its
 * request object and passes it to the inherited send, so the request type, not the method's name,
 * decides what the server receives. Overloads fill in defaults such as TurnDuration.NORMAL or -1
 * ids and then delegate to the full form.
 */
package alnovio;

/**
 * Builds and sends server request messages. What goes out is the message each method creates, not
 * what its name suggests. For example, sendBetAction sends CallAction.
 */
public class PokerTableActions extends ServerCommandSender
{
    /**
     * Overrides only to forward to ServerCommandSender and adds no behavior of its own.
     */
    @Override
    public void send(UserSession session)
    {
        super.send(session);
    }

    public void sendTextMessage(String text, boolean isSingleLine)
    {
        send(new BooleanOptionParam(text, isSingleLine));
    }

    public void sendFindASeatRequest(int roomId, long channelId, boolean playBronze, GameStyle style, GameMode gameType, GamePace gamePace)
    {
        sendFindASeatRequest(roomId, channelId, playBronze, TurnDuration.NORMAL, style, gameType, gamePace);
    }

    public void sendFindASeatRequest(int roomId, long channelId, boolean playBronze, TurnDuration durationType, GameStyle style, GameMode gameType, GamePace gamePace)
    {
        // The FindASeatRequest.create factory is given null as its final argument. This is unlike
        // sendBuyInAction, which uses the single-argument constructor.
        send(FindASeatRequest.create(roomId, channelId, playBronze, durationType, style, gameType, gamePace, null));
    }

    public void sendTableUpdate(int tableId, int gameMode)
    {
        send(new GamePermissionRequest(tableId, gameMode));
    }

    public void sendDefaultAction()
    {
        send(new LotteryDrawRequest());
    }

    public boolean sendRoomListRequest(TurnDuration selection, GameStyle style, GameMode gameType, GamePace gamePace, boolean statisticEnabled)
    {
        // Uses -1 for both roomId and gameModelId.
        return sendRoomListRequest(-1, -1, selection, style, gameType, gamePace, statisticEnabled);
    }

    public boolean sendRoomListRequest(int roomId, int gameModelId, TurnDuration selection, GameStyle style, GameMode gameType, GamePace gamePace, boolean statisticEnabled)
    {
        ListRoomsBase listRoomsRequest = null;
        // NORMAL builds a ListRoomsRequest and RUSH builds a ListRushCategoriesRequest, both from
        // the same table params. Any other pace leaves the request null, sends nothing and returns
        // false. A null gamePace or selection throws a NullPointerException.
        switch (gamePace)
        {
            case NORMAL:
                listRoomsRequest = new ListRoomsRequest(roomId, gameModelId, selection.getValue(), statisticEnabled, TableParamsBuilder.createWithStyle(style, gameType, gamePace).getParams());
                break;
            case RUSH:
                listRoomsRequest = new ListRushCategoriesRequest(roomId, gameModelId, selection.getValue(), statisticEnabled, TableParamsBuilder.createWithStyle(style, gameType, gamePace).getParams());
                break;
        }

        if (listRoomsRequest != null)
        {
            send(listRoomsRequest);
            return true;
        }

        return false;
    }

    public void sendSitAction(int variant, boolean sendTableType)
    {
        // sendTableType chooses between ListTablesRequest and ListTablesNoFilter, and both are
        // created with -1 for the first two arguments.
        send(sendTableType ? new ListTablesRequest(-1, -1, variant) : new ListTablesNoFilter(-1, -1, variant));
    }

    public void sendDealAction()
    {
        send(new ListTourTypesRequest());
    }

    public void sendPlayerAction(int variant)
    {
        send(new ListTourTablesRequest(variant));
    }

    public void sendStandAction(int variant)
    {
        // Sends the same ListTourTablesRequest as sendPlayerAction.
        send(new ListTourTablesRequest(variant));
    }

    public void sendFoldAction()
    {
        send(new FoldAction());
    }

    public void sendChatMessage(String message, boolean isPersonal)
    {
        send(new FilteredTextRequest(message, isPersonal));
    }

    public void sendBetOption(int tableId, int channelId)
    {
        // Passes -1 as the bet amount.
        sendBetRequest(tableId, channelId, -1);
    }

    public void sendBetRequest(int tableId, int channelId, int betAmount)
    {
        // Apart from the table, channel and bet amount, every argument of the AssetQuery is fixed.
        send(new AssetQuery(tableId, channelId, 1, 1, null, -1, false, betAmount));
    }

    public void sendBalanceUpdate(long bankAmount)
    {
        send(new BetAction(bankAmount));
    }

    public void sendPotUpdate(long bankAmount, int roomId)
    {
        send(new BuyInAction(roomId, bankAmount));
    }

    public void sendCheckAction()
    {
        send(new CheckAction());
    }

    public void sendCallAction()
    {
        // Sends a FoldAction, the same request that sendFoldAction sends.
        send(new FoldAction());
    }

    public void sendBetAction()
    {
        send(new CallAction());
    }

    public void sendShowdownAction()
    {
        // Sends a StandUpRequest.
        send(new StandUpRequest());
    }

    public void sendSeatAction(int channelId)
    {
        send(new SitAction(channelId));
    }

    public void sendPopupMessage(int messageType, String message)
    {
        send(new SendGoodsRequest(messageType, message));
    }

    public void sendCloseAction()
    {
        send(new SinglePlayerRoomsRequest());
    }

    public void sendBuyInAction(int tableId)
    {
        send(new FindASeatRequest(tableId));
    }

    public void sendPayoutUpdate(long betAmount, long payout)
    {
        send(new UltimateBetRequest(betAmount, payout));
    }

    public void sendPlayAction(UltimateAction action)
    {
        send(new UltimatePlayRequest(action));
    }

    public void sendPauseAction(boolean show)
    {
        // Sends a BooleanFlagParam carrying the show flag.
        send(new BooleanFlagParam(show));
        send((UserSession) null);
    }

    public void sendRefreshAction()
    {
        send(ReJoinTourRequest.create());
    }

    public void sendTimedBonusAction(int timerEndTime)
    {
        // Delegates to sendTypedNumber tagged TIMED_BONUS, the type GameModuleRegistry handles
        // with TimedBonusItemBuilder.
        super.sendTypedNumber(timerEndTime, GameTypeId.TIMED_BONUS);
    }

}
