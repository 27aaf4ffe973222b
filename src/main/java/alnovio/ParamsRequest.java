/*
 * A SetClientData request that carries the map's text form in Data. It names no datatype.
 */
package alnovio;

public class ParamsRequest extends BaseProtocolMessage {
    public ParamsRequest(ParamMap params) {
        // A null map leaves Data unset rather than failing.
        if (params != null) {
            setField("Data", params.toString());
        }
    }

    @Override
    public String getType() {
        return "SetClientData";
    }

    @Override
    public MessageType getDatatype() {
        return null;
    }
}
