/*
 * Unpacks a login-info message into a fixed sequence of items: culture, settings, dynamic links,
 * bonuses, extras, loyalty, subclass extras, common login data, account and saved data. Each
 * builder reads its own part of the message by key or prefix; some return null when their part is
 * absent, and null results are left out. Subclasses can override most builders and the addExtras
 * hook, but not the order, since addResult is final.
 */
package alnovio;

import java.util.List;

public class LoginInfoAction extends AbstractResultFactory {
   @Override
   public final void addResult(List<TransporterItem> result, ProtocolMessage data, String prefix) throws ProtocolParseException {
      // The list order follows these calls, so culture comes first and saved data last.
      addIfPresent(result, buildCulture(data));
      addIfPresent(result, buildSettings(data));
      addIfPresent(result, buildDynamicLinks(data));
      addIfPresent(result, buildDailyBonuses(data));
      addIfPresent(result, buildTimedBonuses(data));
      addIfPresent(result, buildExtras(data));
      addIfPresent(result, buildExtraLinks(data));
      addIfPresent(result, buildLoyalty(data));
      // Subclass items land after loyalty and before the common login data.
      addExtras(result, data, prefix);
      addIfPresent(result, buildCommon(data));
      addIfPresent(result, buildAccount(data));
      addIfPresent(result, buildSavedData(data));
   }

   /**
    * Does nothing by default; it alone receives the caller's prefix, which the builders here do
    * not use.
    */
   protected void addExtras(List<TransporterItem> result, ProtocolMessage data, String prefix) throws ProtocolParseException {
   }

   private void addIfPresent(List<TransporterItem> result, TransporterItem item) {
      if (item != null) {
         result.add(item);
      }
   }

   /**
    * Reads the common login fields from the message's top level.
    */
   private TransporterItem buildCommon(ProtocolMessage data) throws ProtocolParseException {
      return ClientHub.getInstance().getMessages().createLoginInfo(data, "");
   }

   protected TransporterItem buildAccount(ProtocolMessage data) throws ProtocolParseException {
      // Account fields are read from the sub-object under the "Account." prefix.
      return ClientHub.getInstance().getMessages().createAccountInfo2(data, "Account.");
   }

   protected TransporterItem buildCulture(ProtocolMessage data) throws ProtocolParseException {
      // The current language is read from the sub-object under the "Culture." prefix.
      return ClientHub.getInstance().getMessages().createLanguageItem(data, "Culture.");
   }

   protected TransporterItem buildSavedData(ProtocolMessage data) throws ProtocolParseException {
      // Built only when the message has a SavedData key; otherwise null and nothing is added.
      return data.containsKey("SavedData") ?
            ClientHub.getInstance().getMessages().createServerSavedData(data, "")
            : null;
   }

   protected TransporterItem buildSettings(ProtocolMessage data) throws ProtocolParseException {
      // The settings item is the same download games list that ListDownloadGamesFactory builds,
      // read at top level.
      return ClientHub.getInstance().getMessages().createDownloadGameList(data, "");
   }

   protected TransporterItem buildDynamicLinks(ProtocolMessage data) throws ProtocolParseException {
      return ClientHub.getInstance().getMessages().createDynamicLinkList(data, "");
   }

   protected TransporterItem buildExtras(ProtocolMessage data) throws ProtocolParseException {
      // Both extras builders read the same "Extra." subtree, one for direct download URLs and one
      // for deferred ones.
      return ClientHub.getInstance().getMessages().createDownloadUrlList(data, "Extra.");
   }

   protected TransporterItem buildExtraLinks(ProtocolMessage data) throws ProtocolParseException {
      return ClientHub.getInstance().getMessages().createDeferredDownloadUrlList(data, "Extra.");
   }

   protected TransporterItem buildDailyBonuses(ProtocolMessage data) throws ProtocolParseException {
      // Built only when the count under the LIST_DAILY_BONUSES name plus ".~Count" is above 0; the
      // items themselves are read with the prefix "Bonuses".
      return data.getInt(InfraEventType.LIST_DAILY_BONUSES.getName() + ".~Count", false, 0) > 0 ?
            ClientHub.getInstance().getMessages().createDailyBonusesList(data, "Bonuses")
            : null;
   }

   private TransporterItem buildTimedBonuses(ProtocolMessage data) throws ProtocolParseException {
      // Same count test, but here the items are read with the type name itself as prefix.
      return data.getInt(InfraEventType.LIST_TIMED_BONUS_STEPS.getName() + ".~Count", false, 0) > 0 ?
            ClientHub.getInstance().getMessages().createTimedBonusList(data, InfraEventType.LIST_TIMED_BONUS_STEPS.getName())
            : null;
   }

   private TransporterItem buildLoyalty(ProtocolMessage data) throws ProtocolParseException {
      // Loyalty status is parsed only when LoyaltyActive is true; both branches log the decision
      // under the LoyaltyManager tag.
      if (data.getBoolean("LoyaltyActive", false)) {
         Logger.info("LoyaltyManager", "loyalty is active in login info. trying to parse status...");
         return ClientHub.getInstance().getMessages().createLoyaltyStatus(data, "LoyaltyStatus");
      } else {
         Logger.info("LoyaltyManager", "loyalty is not active in login info");
      }
      return null;
   }
}
