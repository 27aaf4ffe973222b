/*
 * Expands one language-change message into three results, in this order: game settings, dynamic
 * links and the current language item.
 */
package alnovio;

import java.util.List;

public class ChangeLanguageAction extends AbstractResultFactory {

   /**
    * GameSettings
    * DynamicLinks
    * CurrentLanguage
    */
   @Override
   public void addResult(List<TransporterItem> result, ProtocolMessage message, String prefix) throws ProtocolParseException {
      // Each build passes an empty prefix, so the caller's prefix is ignored and all three read
      // top-level keys.
      result.add(ClientHub.getInstance().getMessages().createGameSettings(message, ""));
      result.add(ClientHub.getInstance().getMessages().createDynamicLinkList(message, ""));
      result.add(ClientHub.getInstance().getMessages().createLanguageItem(message, ""));
   }

}
