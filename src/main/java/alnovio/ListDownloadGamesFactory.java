/*
 * Builds the download games list from the data through the hub's message factory.
 */
package alnovio;

final class ListDownloadGamesFactory implements ResultFactory {

   @Override
   public GameMessage createResult(ProtocolMessage data, String prefix) throws ProtocolParseException {
      return ClientHub.getInstance().getMessages().createDownloadGameList(data, prefix);
   }

}
