/*
 * A flagged text request that adds nothing to its parent.
 */
package alnovio;

public class ServerRequest extends FlaggedTextRequest {

    public ServerRequest(String text, boolean flag) {
        super(text, flag);
    }
}
