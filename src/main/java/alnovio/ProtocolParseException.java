package alnovio;

/**
 * Specify protocol errors while parsing messages received from a server.
 */
public class ProtocolParseException extends ProtocolException {


    /**
     * Constructor
     *
     * @param key where happened the exception
     */
    public ProtocolParseException(String key) {
        this(key, null);
    }

    /**
     * Constructor
     *
     * @param key       where happened the exception
     * @param extraInfo extra description
     */
    public ProtocolParseException(String key, String extraInfo) {
        // Key and extra info are joined with no separator, and a null part becomes empty; ("Id",
        // null) gives "ProtocolException at:Id".
        super("ProtocolException at:" + (key == null ? "" : key) + (extraInfo == null ? "" : extraInfo));
    }


}
