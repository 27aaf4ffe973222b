/*
 * Registers the device's push registration id with the server as a GcmRegister message.
 */
package alnovio;

public class CodeRequest extends BaseProtocolMessage {
    public CodeRequest(String code) {
        setField("RegistrationId", code);
    }

    @Override
    public String getType() {
        return "GcmRegister";
    }

    @Override
    public MessageType getDatatype() {
        return InfraEventType.GCM_REGISTER;
    }
}
