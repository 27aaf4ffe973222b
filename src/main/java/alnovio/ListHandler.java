/*
 * Routes a generic list message to the handler registered under its ~Name value.
 */
package alnovio;

import java.util.List;

public class ListHandler implements MessageHandler {

   /**
    * Multiple list handler
    */
   @Override
   public void handle(List<TransporterItem> result, Object message, Object... caller) throws ProtocolParseException {

      ProtocolMessage msg = (ProtocolMessage) message;

      // ~Name
      String name = msg.getString("~Name", true);
      // An unknown name is ignored: nothing is added and no error is raised. The caller arguments
      // are not passed on to the handler.
      MessageHandler fact = ClientHub.getInstance().getHandler(name);

      // factory
      if (fact != null) {
         fact.handle(result, msg);
      }

   }
}
