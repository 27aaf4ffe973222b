package alnovio;

/**
 * Gives the game server the push registration id and whether notifications are on; the server
 * answers with GcmRegister.
 */
public class GcmRegisterRequest
        extends BaseProtocolMessage {

    public GcmRegisterRequest(String registrationId, boolean enabled) {
        setField("RegistrationId", registrationId);
        setField("Enabled", enabled ? "True" : "False");
    }

    @Override
    public MessageType getDatatype() {
        return InfraEventType.GCM_REGISTER;
    }

    @Override
    public String getType() {
        return "GcmRegister";
    }
}
