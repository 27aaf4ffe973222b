/*
 * Expands table data into the table item, read under the "Table." prefix, followed by whatever the
 * registered game-actions handler appends at top level.
 */
package alnovio;

import java.util.List;

public class TableDataHandler implements MessageHandler {

   @Override
   public void handle(List<TransporterItem> result, Object message, Object... caller) throws ProtocolParseException {
      ProtocolMessage msg = (ProtocolMessage) message;

      // Table
      result.add(buildTable(msg, "Table."));

      // Game actions
      MessageHandler gameActionsHandler = ClientHub.getInstance().getHandler(InfraEventType.GAME_ACTIONS.getName());
      // The looked-up handler is used without a null check, so it must be registered under the
      // GAME_ACTIONS name; the table item is already in the list when it runs.
      gameActionsHandler.handle(result, msg);
   }

   /**
    * Overridable so subclasses can change how the table item is built from the given prefix.
    */
   protected TransporterItem buildTable(ProtocolMessage msg, String prefix) throws ProtocolParseException {
      return ClientHub.getInstance().getMessages().createTableData(msg, prefix);
   }
}
