/*
 * Builds the key as prefix plus counter, reads a long under it with an optional fallback, and adds
 * the application's server time offset.
 */
package alnovio;

import com.telletia.holdem.application.TelletiaPokerApplication;

public class ServerTimeReader {
    // Reads a long (with an optional default) and adds the server time offset.
    public static long getServerAdjustedLong(ProtocolMessage msg, String prefix, String counter, boolean maxParse, long... ifFail) throws ProtocolParseException {
        long retv;
        Long defauLt = null;
        // Only ifFail[0] is used; a null or empty array selects the getLong overload without a
        // fallback.
        if (ifFail != null && ifFail.length > 0) {
            defauLt = Long.valueOf(ifFail[0]);
        }
        if (defauLt != null) {
            retv = msg.getLong(prefix + counter, maxParse, defauLt.longValue());
        } else {
            retv = msg.getLong(prefix + counter, maxParse);
        }
        return TelletiaPokerApplication.applyScreenSize().initPopups().getServerTimeOffset() + retv;
    }
}
