/*
 * Message with no entries that asks for the lottery draw through the GetLotteryDraw type, tagged
 * LOTTERY_DRAW. Its isConnected returns true, unlike BuyInRequest's.
 */
package alnovio;

public class LotteryDrawRequest
        extends BaseProtocolMessage {

    @Override
    public MessageType getDatatype() {
        return GameTypeId.LOTTERY_DRAW;
    }

    @Override
    public String getType() {
        return ServerCommand.GetLotteryDraw.toString();
    }

    @Override
    public boolean isConnected() {
        return true;
    }

}
