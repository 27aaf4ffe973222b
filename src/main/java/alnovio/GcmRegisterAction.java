/*
 * Parses a registration result with a status and an optional sign-out flag, and renders both for
 * logging.
 */
package alnovio;

public class GcmRegisterAction extends GameMessage
{

    public int status;
    public boolean signOut;
    public GcmRegisterAction(ProtocolMessage data, String prefix)
        throws ProtocolParseException
    {
        status = data.getInt(prefix + "Status", true);
        // The key is spelled "Signout", and the flag defaults to false when it is missing.
        signOut = data.getBoolean(prefix + "Signout", false, false);
    }

    @Override
    public void appendTo(StringBuffer result)
    {
        // Unlike the sibling messages, the fields come before the base output and no "----"
        // separator is added.
        result.append("status = " + status);
        result.append("\n");
        result.append("signOut = " + signOut);
        result.append("\n");
        super.appendTo(result);
    }

    @Override
    public MessageType createDatatype()
    {
        return InfraEventType.GCM_REGISTER;
    }
}
