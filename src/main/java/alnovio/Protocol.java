package alnovio;

/**
 * Provides the abstract protocol for parsing and generating messages obtained
 * by raw connectors
 */
public abstract class Protocol
{
    private TransporterParser conductor;

    /**
     * A new TransporterParser is created on every call and stored in the field. identify runs on
     * the raw data before the parse.
     */
    public Transporter parse(String data) throws ProtocolParseException
    {
        //create the transporter parser
        conductor = createConductor();
        //identify incoming message by examining it's data
        identify(data);
        //parse the message using the created parser
        return conductor.parse(data);
    }

    protected abstract TransporterParser createConductor();

    public abstract String generate(UserSession aData, String aMUID);

    protected abstract String identify(String data);
}
