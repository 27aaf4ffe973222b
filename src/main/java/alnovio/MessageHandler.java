/*
 * Turns one incoming message into items appended to the caller's result list.
 */
package alnovio;

import java.util.List;

public interface MessageHandler {

   public void handle(List<TransporterItem> result, Object message, Object... caller) throws ProtocolParseException;

}
