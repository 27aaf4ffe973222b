package alnovio;

/** Claims a received gift by its promotion code; the reply names the same PromotionCode. */
public class ClaimPromotionRequest extends BaseProtocolMessage {
    public ClaimPromotionRequest(String code, int type) {
        setField("PromotionCode", code);
        setField("PromotionType", type);
    }

    @Override
    public String getType() {
        return "ClaimPromotion";
    }

    @Override
    public MessageType getDatatype() {
        return InfraEventType.CLAIM_PROMOTION;
    }
}
