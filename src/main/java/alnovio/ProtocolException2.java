package alnovio;

/**
 * Specify protocol errors while parsing messages received from a server.
 */
public class ProtocolException2 extends ProtocolException {


    /**
     * Constructor
     *
     * @param key where happened the exception
     */
    public ProtocolException2(String key) {
        this(key, null);
    }

    /**
     * Constructor
     *
     * @param key       where happened the exception
     * @param extraInfo extra description
     */
    public ProtocolException2(String key, String extraInfo) {
        // Key and extra info are joined with no separator, and a null part becomes empty; ("Id",
        // null) gives "ProtocolException at:Id".
        super("ProtocolException at:" + (key == null ? "" : key) + (extraInfo == null ? "" : extraInfo));
    }


}
