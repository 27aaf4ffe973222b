/*
 * Expands a message's indexed Actions list, handing each entry to the handler registered under its
 * action type so it can append its own results.
 */
package alnovio;

import java.util.List;

public class GameActionsAction extends AbstractResultFactory {

   /**
    * Hands every entry of the Actions list to the handler registered for its ~ActionType.
    */
   @Override
   public void addResult(List<TransporterItem> result, ProtocolMessage data, String prefix) throws ProtocolParseException {

      // Actions
      int count = data.getInt("Actions" + "." + "~Count", false, 0);

      // The loop runs once per counted entry; a count of 0 adds nothing.
      for (int i = 0; i < count; i++) {

         String actionName = data.getString("Actions" + i + ".~ActionType", true);
         // Handlers reached here must extend AbstractResultFactory, or the cast throws
         // ClassCastException.
         AbstractResultFactory factory = (AbstractResultFactory) ClientHub.getInstance().getHandler(actionName);
         // Entry i is read under "Actions" + i + ".", e.g. "Actions2." for the third entry.
         String iprefix = "Actions" + i + ".";

         // An unknown action type aborts with ProtocolParseException; items appended for earlier
         // entries stay in the list.
         if (factory == null) {
            throw new ProtocolParseException("No factory found for game action [" + actionName + "]");
         } else {
            factory.addResult(result, data, iprefix);
         }

      }

   }

}
