/*
 * Builds a buy-in message of the JoinRush command type, tagged with the BUYIN action. Its entries
 * are an optional category followed by the table parameters, in that order.
 */
package alnovio;

public class BuyInRequest extends BaseProtocolMessage {

    public BuyInRequest(int category, Param... extraParams) {
        // A negative category adds no category entry; create passes -1 to get that.
        if (category >= 0) {
            addEntry(new CategoryParam(category));
        }

        for (Param param : extraParams) {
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

    public static BuyInRequest createWithCategory(int category, TurnDuration turnDuration, GameStyle gameStyle, GameMode gameType, GamePace gamePace) {
        // createWithTurnDuration still yields a GameLevel entry of NORMAL (0), because the builder
        // fills a missing level with NORMAL.
        TableParams tableParams = TableParamsBuilder.createWithTurnDuration(turnDuration, gameStyle, gameType, gamePace);
        return new BuyInRequest(category, tableParams.getParams());
    }

    public static BuyInRequest create(TurnDuration turnDuration, GameStyle gameStyle, GameMode gameType, GamePace gamePace) {
        return createWithCategory(-1, turnDuration, gameStyle, gameType, gamePace);
    }

    @Override
    public boolean isConnected() {
        return false;
    }

}
