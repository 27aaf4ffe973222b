package alnovio;

/**
 * Sent as the JoinRush command with BUYIN as its data type.
 */
public class BuyInRequest extends BaseProtocolMessage {

    public BuyInRequest(int paramInt, Param... paramArrayOfParam) {
        // A negative category, such as the -1 from create, means no Category entry is added.
        if (paramInt >= 0) {
            addEntry(new CategoryParam(paramInt));
        }

        // Extra params follow the category entry, in the order given.
        for (Param param : paramArrayOfParam) {
            addEntry(param);
        }
    }

    @Override
    public String getType() {
        return ServerCommand.JoinRush.toString();
    }

    @Override
    public MessageType getDatatype() {
        return GameActionType.BUYIN;
    }

    public static BuyInRequest createWithCategory(int paramInt, TurnDuration paramTurnDuration, GameStyle paramGameStyle, GameType2 paramGameType, GamePace paramGamePace) {
        TableParams localTableParams = TableParamsBuilder.createWithTurnDuration(paramTurnDuration, paramGameStyle, paramGameType, paramGamePace);
        return new BuyInRequest(paramInt, localTableParams.getParams());
    }

    public static BuyInRequest create(TurnDuration paramTurnDuration, GameStyle paramGameStyle, GameType2 paramGameType, GamePace paramGamePace) {
        return createWithCategory(-1, paramTurnDuration, paramGameStyle, paramGameType, paramGamePace);
    }

    @Override
    public boolean isConnected() {
        return false;
    }

}
