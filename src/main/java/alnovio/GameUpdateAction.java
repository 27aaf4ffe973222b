/*
 * Expands a game update into the game update item followed by whatever the registered game-actions
 * handler appends, both read at the message's top level.
 */
package alnovio;

import java.util.List;

public class GameUpdateAction extends AbstractResultFactory {

   /**
    * GameUpdate, followed by the GameActions results.
    */
   @Override
   public void addResult(List<TransporterItem> result, ProtocolMessage data, String prefix) throws ProtocolParseException {

      // Game
      result.add(ClientHub.getInstance().getMessages().createGameUpdateMessage(data, ""));

      // Actions
      AbstractResultFactory factory = (AbstractResultFactory) ClientHub.getInstance().getHandler(InfraEventType.GAME_ACTIONS.getName());
      // The actions handler is looked up by name on each call, so a subclass registration can
      // replace it; when none is found the message fails with ProtocolParseException after the
      // game update is already in the list.
      if (factory == null) {
         throw new ProtocolParseException("", "No factory found for - " + InfraEventType.GAME_ACTIONS.getName());
      } else {
         factory.addResult(result, data, "");
      }

   }

}
