/*
 * A ClaimPromotion request whose only field, PromotionId, is the given number. Its datatype is
 * CLAIM_PROMOTION, and isConnected answers true.
 */
package alnovio;

public class NumberRequest extends BaseProtocolMessage {
    public NumberRequest(int number) {
        setField("PromotionId", number);
    }

    @Override
    public String getType() {
        return "ClaimPromotion";
    }

    @Override
    public MessageType getDatatype() {
        return InfraEventType.CLAIM_PROMOTION;
    }

    @Override
    public boolean isConnected() {
        return true;
    }
}
