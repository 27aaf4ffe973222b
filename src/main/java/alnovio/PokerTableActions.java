package alnovio;

/**
 * Builds and sends server request messages. What goes out is the message each method creates, not
 * what its name suggests. For example, sendBetAction sends CallAction.
 */
public class PokerTableActions extends ServerCommandSender
{
    @Override
    public void sendBusMessage(UserSession session)
    {
        super.sendBusMessage(session);
    }

    @Override
    public void sendTextMessage(String text, boolean isSingleLine)
    {
        sendMessage(new BooleanOptionParam(text, isSingleLine));
    }

    /**
     * Same request with TurnDuration.NORMAL as the turn duration.
     */
    public void sendFindASeatRequest(int roomId, long channelId, boolean playBronze, GameStyle style, GameType2 gameType, GamePace gamePace)
    {
        sendFindASeatRequest(roomId, channelId, playBronze, TurnDuration.NORMAL, style, gameType, gamePace);
    }

    public void sendFindASeatRequest(int roomId, long channelId, boolean playBronze, TurnDuration durationType, GameStyle style, GameType2 gameType, GamePace gamePace)
    {
        sendMessage(FindASeatRequest.create(roomId, channelId, playBronze, durationType, style, gameType, gamePace, null));
    }

    public void sendTableUpdate(int tableId, int gameMode)
    {
        sendMessage(new GamePermissionRequest(tableId, gameMode));
    }

    public void sendDefaultAction()
    {
        sendMessage(new LotteryDrawRequest());
    }

    public boolean sendRoomListRequest(TurnDuration selection, GameStyle style, GameType2 gameType, GamePace gamePace, boolean statisticEnabled)
    {
        // Passes -1 for both roomId and gameModelId.
        return sendRoomListRequest(-1, -1, selection, style, gameType, gamePace, statisticEnabled);
    }

    /**
     * NORMAL pace sends ListRoomsRequest and RUSH sends ListRushCategoriesRequest. Any other pace
     * sends nothing and returns false. A null gamePace throws NullPointerException at the switch.
     */
    public boolean sendRoomListRequest(int roomId, int gameModelId, TurnDuration selection, GameStyle style, GameType2 gameType, GamePace gamePace, boolean statisticEnabled)
    {
        ListRoomsBase listRoomsRequest = null;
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
            sendMessage(listRoomsRequest);
            return true;
        }

        return false;
    }

    public void sendSitAction(int variant, boolean sendTableType)
    {
        // sendTableType chooses ListTablesRequest or ListTablesNoFilter. Both get -1, -1 before
        // the variant.
        sendMessage(sendTableType ? new ListTablesRequest(-1, -1, variant) : new ListTablesNoFilter(-1, -1, variant));
    }

    public void sendDealAction()
    {
        sendMessage(new ListTourTypesRequest());
    }

    /**
     * Sends exactly the same ListTourTablesRequest as sendStandAction.
     */
    public void sendPlayerAction(int variant)
    {
        sendMessage(new ListTourTablesRequest(variant));
    }

    public void sendStandAction(int variant)
    {
        sendMessage(new ListTourTablesRequest(variant));
    }

    public void sendFoldAction()
    {
        sendMessage(new FoldAction());
    }

    public void sendChatMessage(String message, boolean isPersonal)
    {
        sendMessage(new FilteredTextRequest(message, isPersonal));
    }

    public void sendBetOption(int tableId, int channelId)
    {
        // Passes -1 as betAmount.
        sendBetRequest(tableId, channelId, -1);
    }

    public void sendBetRequest(int tableId, int channelId, int betAmount)
    {
        sendMessage(new AssetQuery(tableId, channelId, 1, 1, null, -1, false, betAmount));
    }

    public void sendBalanceUpdate(long bankAmount)
    {
        sendMessage(new BetAction(bankAmount));
    }

    public void sendPotUpdate(long bankAmount, int roomId)
    {
        sendMessage(new BuyInAction(roomId, bankAmount));
    }

    public void sendCheckAction()
    {
        sendMessage(new CheckAction());
    }

    public void sendCallAction()
    {
        sendMessage(new FoldAction());
    }

    public void sendBetAction()
    {
        sendMessage(new CallAction());
    }

    public void sendShowdownAction()
    {
        sendMessage(new StandUpAction2());
    }

    public void sendSeatAction(int channelId)
    {
        sendMessage(new SeatRequest(channelId));
    }

    public void sendPopupMessage(int messageType, String message)
    {
        sendMessage(new SendGoodsRequest(messageType, message));
    }

    public void sendCloseAction()
    {
        sendMessage(new SinglePlayerRoomsRequest());
    }

    public void sendBuyInAction(int tableId)
    {
        sendMessage(new FindASeatRequest(tableId));
    }

    public void sendPayoutUpdate(long betAmount, long payout)
    {
        sendMessage(new UltimateBetRequest(betAmount, payout));
    }

    public void sendPlayAction(UltimateAction action)
    {
        sendMessage(new UltimatePlayRequest(action));
    }

    public void sendPauseAction(boolean show)
    {
        sendMessage(new BooleanFlagParam(show));
        sendMessage((ProtocolMessage) null);
    }

    public void sendRefreshAction()
    {
        sendMessage(ReJoinTourRequest.create());
    }

    @Override
    public void sendTimedBonusAction(int timerEndTime)
    {
        // Delegates to sendDataRequest tagged TIMED_BONUS, the type GameModuleRegistry handles
        // with TimedBonusItemBuilder.
        super.sendDataRequest(timerEndTime, GameTypeId.TIMED_BONUS);
    }

}
