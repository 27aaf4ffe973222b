/*
 * A ClaimBonus request that carries one BonusId; getDatatype gives no message type.
 */
package alnovio;

public class IdRequest extends BaseProtocolMessage {
    public IdRequest(String id) {
        setField("BonusId", id);
    }

    @Override
    public String getType() {
        return "ClaimBonus";
    }

    @Override
    public MessageType getDatatype() {
        return null;
    }
}
