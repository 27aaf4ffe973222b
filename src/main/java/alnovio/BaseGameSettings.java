/*
 * Parses the game settings in one constructor pass, reading keys under a prefix the caller gives
 * into public fields; five GP keys are read without that prefix. Some fields are read only when a
 * controlling flag is on and otherwise keep their Java default, such as 0 or null. The constructor
 * can throw ProtocolParseException, including when the verification key fails to decrypt.
 * getSource returns the raw message text, appendTo writes a labelled dump, and
 * shouldAutoCreateShortcut combines one setting with the user session.
 */
package alnovio;

import android.text.TextUtils;

import com.telletia.infra.application.BaseApplication;

/**
 * Client settings from the server. Most optional keys have a default here, so a missing key
 * enables or disables its feature by that default.
 */
public class BaseGameSettings extends GameMessage
{
    public String baseDownloadUrl;
    /**
     * Required, and read as a float, so a version such as 2.5 keeps its fraction.
     */
    public float translationVersion;
    public float goodsVersion;
    public String loggerUrl;
    public int messageTimeOut;
    /**
     * Hours held as a float, so a value such as 1.5 keeps its half hour.
     */
    public float entryDelayInHours;
    public boolean suggestPaymentAlternatives;
    public int creditCardClearanceMethod;
    public boolean localizedCurrency;
    /**
     * Its fallback is the empty string, unlike cdnPath, whose fallback is null.
     */
    public String versionDownloadUri;
    public String helpUrl;
    public String cdnPath;
    public String trusteUrl;
    public boolean rateUsActive;
    public boolean rateUsLoterryActive;
    public boolean facebookActive;
    public boolean facebookConnectActive;
    public String facebookApplicationId;
    public String facebookLikeUrl;
    public String facebookImagePattern;
    public String facebookPromotionUrl;
    public boolean facebookAdsActive;
    public boolean adwordsTrackingActive;
    public boolean campaignTrackingActive;
    public boolean campaignTrackingLaunchReport;
    public boolean appsFlyerActive;
    public boolean chartBoostPublisherActive;
    public boolean chartBoostAdvertiserActive;
    public boolean nativeXAdvertizerActive;
    public boolean nativeXMonetizationActive;
    public boolean sponsorPayActive;
    public boolean rateUsPopupActive;
    public int rateUsInterval;
    public boolean adjustActive;
    public boolean chatActive;
    public boolean reportHttpErrors;
    public String googleInAppVerificationKey;
    public boolean amazonFailureFlowActive;
    public boolean inAppBillingActive;
    public double gaSampleRate;
    public LanguageItem activeLanguage;
    public boolean multiLanguageActive;
    public boolean inviteFriendsActive;
    /**
     * Kept as the text the server sends, not parsed to a number.
     */
    public String inviteFriendsBonus;
    public boolean guestRegistrationActive;
    public int screenNameMinLength;
    public int screenNameMaxLength;
    public boolean guestRegistrationAutomatic;
    public boolean composeMessagesActive;
    public boolean miniGameActive;
    public boolean promotionsActive;
    public int imMaxMessageLength;
    public long messageThresholdServerProcessing;
    public long messageThresholdClientOut;
    public long messageThresholdServerOut;
    public boolean searchExactMatchActive;
    /**
     * Set false at construction and never set true in this class.
     */
    public boolean settingsLoaded;
    public boolean gameVoiceCommandsActive;
    public String widgetDownloadLink;
    public String widgetHelpLink;
    public boolean autoCreateShortcut;
    public boolean signOutActive;
    public boolean autoConnectThirdParties;
    public String gcmAccount;
    public boolean notificationActive;
    public int notificationInboxCollapseKey;
    public int notificationPromotionCollapseKey;
    public boolean verifyEmailActive;
    public String ipAddressUrl;
    public String loyaltyUrl;
    public boolean gpActive;
    public boolean gpQuestsActive;
    public String gpServerClientId;
    public String gpScopes;
    public String gpActivities;
    /**
     * Unlike the other GP settings, this one is read under the prefix.
     */
    public String gpPlusImagePattern;
    /**
     * The message's toString, taken before any key is parsed. Only getSource exposes it, and
     * appendTo leaves it out.
     */
    private String source;
    /**
     * Reads the keys in a fixed order. An exception at any key ends construction, so no partly
     * filled instance reaches the caller.
     */
    public BaseGameSettings(ProtocolMessage data, String prefix) throws ProtocolParseException
    {
        settingsLoaded = false;
        // Keeps the raw message text so getSource can return exactly what arrived.
        source = data.toString();
        // Example: with prefix "Game." this looks up Game.BaseDownloadUrl. Every key below is
        // built the same way except the GP ones noted.
        baseDownloadUrl = data.getString(prefix + "BaseDownloadUrl", true);
        // Optional and given no fallback here, unlike the strings read with getStringOrDefault.
        trusteUrl = data.getString(prefix+"TrusteUrl", false);
        translationVersion = data.getFloat(prefix + "TranslationVersion", true);
        versionDownloadUri = data.getStringOrDefault(prefix + "VersionDownloadUri", false, "");
        loggerUrl = data.getString(prefix + "LoggerUrl", true);
        helpUrl = data.getString(prefix + "HelpUrl", true);
        // An absent CDNPath leaves cdnPath null, so code reading it must allow for null.
        cdnPath = data.getStringOrDefault(prefix + "CDNPath", false, null);
        // Defaults allow screen names of 2 to 20 characters.
        screenNameMinLength = data.getInt(prefix + "ScreenNameMinLength", false, 2);
        screenNameMaxLength = data.getInt(prefix + "ScreenNameMaxLength", false, 20);
        // Required, unlike the screen-name limits and GoodsVersion around it.
        messageTimeOut = data.getInt(prefix + "MessageTimeOut", true);
        goodsVersion = data.getFloat(prefix + "GoodsVersion", false, 1.0F);
        // From here each optional boolean takes its third argument as the fallback. HTTP error
        // reporting is off when the key is absent, while promotions, the mini game, chat and
        // sign-out are on.
        reportHttpErrors = data.getBoolean(prefix + "ReportHttpErrors", false, false);
        promotionsActive = data.getBoolean(prefix + "PromotionsActive", false, true);
        miniGameActive = data.getBoolean(prefix + "MiniGameActive", false, true);
        chatActive = data.getBoolean(prefix + "ChatActive", false, true);
        signOutActive = data.getBoolean(prefix + "SignOutActive", false, true);
        // Voice commands, automatic third-party connection and the rate-us popup all default off.
        gameVoiceCommandsActive = data.getBoolean(prefix + "GameVoiceCommandsActive", false, false);
        autoConnectThirdParties = data.getBoolean(prefix + "AutoConnectThirdParties", false, false);
        rateUsPopupActive = data.getBoolean(prefix + "RateUsPopupActive", false, false);
        // rateUsInterval is read only when the popup is active. Otherwise it stays 0, and when
        // active without the key it is 96.
        if(rateUsPopupActive)
            rateUsInterval = data.getInt(prefix + "RateUsInterval", false, 96);
        rateUsLoterryActive = data.getBoolean(prefix + "RateUsLoterryActive", false, false);
        // Unlike its neighbours, RateUsActive is required and has no default.
        rateUsActive = data.getBoolean(prefix + "RateUsActive", true);
        // FBLikeUrl and FacebookApplicationId fall back to null, whereas FBPromotionUrl below is
        // read with no fallback argument.
        facebookLikeUrl = data.getStringOrDefault(prefix + "FBLikeUrl", false, null);
        // Both Facebook switches default on, and the connect switch is read from the
        // IsFacebookConnect key.
        facebookActive = data.getBoolean(prefix + "FacebookActive", false, true);
        facebookConnectActive = data.getBoolean(prefix + "IsFacebookConnect", false, true);
        facebookApplicationId = data.getStringOrDefault(prefix + "FacebookApplicationId", false, null);
        facebookPromotionUrl = data.getString(prefix + "FBPromotionUrl", false);
        // The default pattern holds a {UID} token for a user id.
        facebookImagePattern = data.getStringOrDefault(prefix + "FacebookImagePattern", false, "http://graph.facebook.com/{UID}/picture");
        facebookAdsActive = data.getBoolean(prefix + "FacebookAdsActive", false, false);
        // These GP keys are looked up without the prefix.
        gpActive = data.getBoolean("GPActive", false, true);
        gpServerClientId = data.getString("GPServerClientId", false);
        gpScopes = data.getString("GPScopes", false);
        gpActivities = data.getString("GPActivities", false);
        gpPlusImagePattern = data.getStringOrDefault(prefix + "GPlusImagePattern", false, "http://www.games.example/GooglePlus/GplusPicture.aspx?UserId={UID}&Sz=100");
        // Quests skip the prefix like GPActive, and default off.
        gpQuestsActive = data.getBoolean("GPQuestsActive", false, false);
        // Payment defaults: alternatives off, clearance method 2 and localized currency on.
        suggestPaymentAlternatives = data.getBoolean(prefix + "SuggestPaymentAlternatives", false, false);
        creditCardClearanceMethod = data.getInt(prefix + "CreditCardClearanceMethod", false, 2);
        localizedCurrency = data.getBoolean(prefix + "LocalizedCurrency", false, true);
        // The verification key arrives encrypted
        String key = data.getString(prefix + "GoogleInAppVerificationKey", false);
        // A missing or empty key leaves googleInAppVerificationKey null and is not an error.
        if(!TextUtils.isEmpty(key))
            try
            {
                // The result is stored directly, so the text as received is kept in no field,
                // though getSource still returns the whole raw message.
                googleInAppVerificationKey = Crypto.decrypt(key, "YOUR_DECRYPTION_KEY");
            }
            catch(Exception e)
            {
                // Any decryption failure aborts parsing the whole settings message, reported
                // against this key.
                throw new ProtocolParseException(prefix + "GoogleInAppVerificationKey", "Failed decrypting in Game settings!!");
            }
        // Billing: the Amazon failure flow defaults off and in-app billing defaults on.
        amazonFailureFlowActive = data.getBoolean(prefix + "AmazonFailureFlowActive", false, false);
        inAppBillingActive = data.getBoolean(prefix + "InAppBillingActive", false, true);
        // Tracking defaults: AdWords, campaign tracking with its launch report, and AppsFlyer are
        // on; Adjust, both ChartBoost flags, both NativeX flags and SponsorPay are off.
        adwordsTrackingActive = data.getBoolean(prefix + "AdwordsTrackingActive", false, true);
        campaignTrackingActive = data.getBoolean(prefix + "CampaignTrackingActive", false, true);
        campaignTrackingLaunchReport = data.getBoolean(prefix + "CampaignTrackingLaunchReport", false, true);
        appsFlyerActive = data.getBoolean(prefix + "AppsFlyerActive", false, true);
        adjustActive = data.getBoolean(prefix + "AdjustActive", false, false);
        // The advertiser flag is read from the ChartBoostActive key, while the publisher flag has
        // its own key.
        chartBoostAdvertiserActive = data.getBoolean(prefix + "ChartBoostActive", false, false);
        chartBoostPublisherActive = data.getBoolean(prefix + "ChartBoostPublisherActive", false, false);
        nativeXAdvertizerActive = data.getBoolean(prefix + "NativeXAdvertizerActive", false, false);
        nativeXMonetizationActive = data.getBoolean(prefix + "NativeXMonetizationActive", false, false);
        sponsorPayActive = data.getBoolean(prefix + "SponsorPayActive", false, false);
        // Read as a float and widened to double. The default is 100.
        gaSampleRate = data.getFloat(prefix + "GaSampleRate", false, 100F);
        // Multi-language stays off when the application is not online-enabled, whatever the server
        // sends.
        multiLanguageActive = data.getBoolean(prefix + "MultiLanguageActive", false, false) && BaseApplication.getInstance().isOnlineEnabled();
        if(multiLanguageActive)
        {
            // Example: prefix "Game." gives "Game.Culture", and the language item then reads keys
            // starting with "Game.Culture.".
            String cultureStr = prefix + "Culture";
            // activeLanguage is read from "<prefix>Culture." only when multi-language is on.
            // Otherwise it stays null, and appendTo then skips it.
            activeLanguage = ClientHub.getInstance().getMessages().createLanguageItem(data, cultureStr + ".");
        }
        composeMessagesActive = data.getBoolean(prefix + "ComposeMessagesActive", false, true);
        // Instant messages default to at most 140 characters.
        imMaxMessageLength = data.getInt(prefix + "IMMaxMessageLength", false, 140);
        // Invite friends defaults on with an optional bonus text. Guest registration is on by
        // default, but automatic registration is off.
        inviteFriendsActive = data.getBoolean(prefix + "InviteFriendsActive", false, true);
        inviteFriendsBonus = data.getString(prefix + "InviteFriendsBonus", false);
        guestRegistrationActive = data.getBoolean(prefix + "GuestRegistrationActive", false, true);
        guestRegistrationAutomatic = data.getBoolean(prefix + "GuestRegistrationAutomatic", false, false);
        // Thresholds default to 1000, 2000 and 2000, in whatever units the server uses.
        messageThresholdServerProcessing = data.getLong(prefix + "MessageThresholdServerProcessing", false, 1000L);
        messageThresholdClientOut = data.getLong(prefix + "MessageThresholdClientOut", false, 2000L);
        messageThresholdServerOut = data.getLong(prefix + "MessageThresholdServerOut", false, 2000L);
        // Exact-match search defaults on.
        searchExactMatchActive = data.getBoolean(prefix + "SearchExactMatchActive", false, true);
        // Widgets are on by default. When on, both links are required. When off, both stay null.
        if(data.getBoolean(prefix + "WidgetActive", false, true))
        {
            widgetDownloadLink = data.getString(prefix + "WidgetDownloadLink", true);
            widgetHelpLink = data.getString(prefix + "WidgetHelpLink", true);
        }
        // Defaults off, and shouldAutoCreateShortcut also consults the session before acting on
        // it.
        autoCreateShortcut = data.getBoolean(prefix + "AutoCreateShortcut", false, false);
        // The field notificationActive is filled from the AutoNotificationRegistration key; no key
        // named NotificationActive is read.
        notificationActive = data.getBoolean(prefix + "AutoNotificationRegistration", false, false);
        // A GCM account is required only when automatic notification registration is on. Otherwise
        // gcmAccount stays null.
        if(notificationActive)
            gcmAccount = data.getString(prefix + "GcmAccount", true);
        // Both collapse keys pass -1 as the default.
        notificationInboxCollapseKey = data.getInt(prefix + "NotificationInboxCollapseKey", true, -1);
        notificationPromotionCollapseKey = data.getInt(prefix + "NotificationPromotionCollapseKey", true, -1);
        verifyEmailActive = data.getBoolean(prefix + "VerifyEmailActive", false, false);
        // IpAddressUrl and LoyaltyURL are optional with no fallback, and the loyalty key spells
        // URL in capitals.
        ipAddressUrl = data.getString(prefix + "IpAddressUrl", false);
        loyaltyUrl = data.getString(prefix + "LoyaltyURL", false);
        // The EntryDelay key fills entryDelayInHours and defaults to 4.
        entryDelayInHours = data.getFloat(prefix + "EntryDelay", false, 4F);
    }

    /**
     * Returns the raw text captured first in the constructor, not a rebuild from the fields, so
     * keys this class never reads are still in it.
     */
    public String getSource()
    {
        return source;
    }

    /**
     * Appends one name = value line per listed setting after the parent's output and closes with a
     * ---- line. Several labels differ from the field names: loggerUrl prints as logerUrl, helpUrl
     * as helpLink and cdnPath as cdnUrl, so search a dump by the printed label. The screen-name
     * limits, widget links, GCM account and source never appear.
     */
    @Override
    public void appendTo(StringBuffer result)
    {
        super.appendTo(result);
        result.append("baseDownloadUrl = " + baseDownloadUrl);
        result.append("\n");
        result.append("translationVersion = " + translationVersion);
        result.append("\n");
        result.append("goodsVersion = " + goodsVersion);
        result.append("\n");
        result.append("logerUrl = " + loggerUrl);
        result.append("\n");
        result.append("messageTimeOut = " + messageTimeOut);
        result.append("\n");
        result.append("suggestPaymentAlternatives = " + suggestPaymentAlternatives);
        result.append("\n");
        result.append("creditCardClearanceMethod = " + creditCardClearanceMethod);
        result.append("\n");
        result.append("localizedCurrency = " + localizedCurrency);
        result.append("\n");
        result.append("versionDownloadUri = " + versionDownloadUri);
        result.append("\n");
        result.append("helpLink = " + helpUrl);
        result.append("\n");
        result.append("cdnUrl = " + cdnPath);
        result.append("\n");
        result.append("rateUsActive = " + rateUsActive);
        result.append("\n");
        result.append("rateUsLoterryActive = " + rateUsLoterryActive);
        result.append("\n");
        result.append("facebookActive = " + facebookActive);
        result.append("\n");
        result.append("facebookApplicationId = " + facebookApplicationId);
        result.append("\n");
        result.append("facebookLikeUrl = " + facebookLikeUrl);
        result.append("\n");
        result.append("facebookPromotionUrl = " + facebookPromotionUrl);
        result.append("\n");
        result.append("facebookAdsActive = " + facebookAdsActive);
        result.append("\n");
        // adwordsTrackingActive prints under the label adWordsActive.
        result.append("adWordsActive = " + adwordsTrackingActive);
        result.append("\n");
        result.append("campaignTrackingActive = " + campaignTrackingActive);
        result.append("\n");
        result.append("campaignTrackingLaunchReport = " + campaignTrackingLaunchReport);
        result.append("\n");
        result.append("appsFlyerActive = " + appsFlyerActive);
        result.append("\n");
        result.append("chartBoostPublisherActive = " + chartBoostPublisherActive);
        result.append("\n");
        result.append("chartBoostAdvertiserActive = " + chartBoostAdvertiserActive);
        result.append("\n");
        // The NativeX flags print as nativexAdvertizerActive and nativeMonetizationActive.
        result.append("nativexAdvertizerActive = " + nativeXAdvertizerActive);
        result.append("\n");
        result.append("nativeMonetizationActive = " + nativeXMonetizationActive);
        result.append("\n");
        result.append("sponsorPayActive = " + sponsorPayActive);
        result.append("\n");
        // facebookImagePattern prints under the label facebookImageUrl.
        result.append("facebookImageUrl = " + facebookImagePattern);
        result.append("\n");
        result.append("chatActive = " + chatActive);
        result.append("\n");
        result.append("composeMessagesActive = " + composeMessagesActive);
        result.append("\n");
        result.append("gaSampleRate = " + gaSampleRate);
        result.append("\n");
        result.append("inviteFriendsActive = " + inviteFriendsActive);
        result.append("\n");
        result.append("guestRegistrationActive = " + guestRegistrationActive);
        result.append("\n");
        result.append("guestRegistrationAutomatic = " + guestRegistrationAutomatic);
        result.append("\n");
        result.append("messageThresholdServerProcessing = " + messageThresholdServerProcessing);
        result.append("\n");
        result.append("messageThresholdClientOut = " + messageThresholdClientOut);
        result.append("\n");
        result.append("messageThresholdServerOut = " + messageThresholdServerOut);
        result.append("\n");
        result.append("multiLanguageActive = " + multiLanguageActive);
        result.append("\n");
        result.append("gameVoiceCommandsActive = " + gameVoiceCommandsActive);
        result.append("\n");
        // Prints null when multi-language is off, since activeLanguage is then never set.
        result.append("activeLanguage = " + activeLanguage);
        result.append("\n");
        result.append("amazonFailureFlowActive = " + amazonFailureFlowActive);
        result.append("\n");
        result.append("trusteUrl = " + trusteUrl);
        // The language item appends its own details only when it exists.
        if(activeLanguage != null)
            activeLanguage.appendTo(result);
        result.append("\n");
        // This line shows the value read from the AutoNotificationRegistration key.
        result.append("notificationActive = " + notificationActive);
        result.append("\n");
        result.append("reportHttpErrors = " + reportHttpErrors);
        result.append("\n");
        result.append("gpActive = " + gpActive);
        result.append("\n");
        result.append("gpServerClientId = " + gpServerClientId);
        result.append("\n");
        result.append("gpScopes = " + gpScopes);
        result.append("\n");
        result.append("gpActivities = " + gpActivities);
        result.append("\n");
        result.append("gPlusImagePattern = " + gpPlusImagePattern);
        result.append("\n");
        result.append("gPlusImagePattern = " + gpPlusImagePattern);
        result.append("\n");
        result.append("gpQuestsActive = " + gpQuestsActive);
        result.append("\n");
        // Printed under the key's own spelling, LoyaltyURL.
        result.append("LoyaltyURL = " + loyaltyUrl);
        result.append("\n");
        result.append("entryDelayInHours = " + entryDelayInHours);
        result.append("\n");
        result.append("adjustActive = " + adjustActive);
        result.append("\n");
        result.append("----\n");
    }

    /**
     * Needs a user session. It returns false once the session reports the shortcut as created.
     */
    public boolean shouldAutoCreateShortcut()
    {
        // When the setting is off, && stops before the session is reached, so a session is needed
        // only when autoCreateShortcut is true. Example: setting on and isShortcutCreated false
        // gives true, and flipping either gives false.
        return autoCreateShortcut && !BaseApplication.getInstance().getUserSession().isShortcutCreated();
    }

    @Override
    public MessageType createDatatype()
    {
        // GAME_SETTINGS, whatever prefix the message was parsed with.
        return InfraEventType.GAME_SETTINGS;
    }
}
