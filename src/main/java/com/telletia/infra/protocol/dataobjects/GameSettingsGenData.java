/*
 * Parses the game's settings from a StringProtocol, reading each field from one key made of the
 * prefix plus a fixed name, all in a single pass in the constructor. Some keys are read with the
 * flag true and no further value. The rest pass a third value such as 1, 2, 14, 140, 1000 or 2000.
 * A few keys are read only when a switch key enables them, so those fields stay null otherwise.
 * After the named keys, every key that starts with prefix + "Extra." is copied into a map that
 * getExtraGameSettings serves.
 */
package com.telletia.infra.protocol.dataobjects;

import com.telletia.infra.conn.StringProtocol;
import com.telletia.infra.protocol.EnumWrapperGen;
import com.telletia.infra.utils.AppGenUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class GameSettingsGenData extends DataObject
{
    /**
     * Appended to the prefix to find extra keys: with prefix "Settings.", extra keys start with
     * "Settings.Extra.".
     */
    private final String EXTRA_PREFIX = "Extra.";
    
	public String baseDownloadUrl;
    public float translationVersion;
    public float goodsVersion;
    public String logerUrl;
    public int messageTimeOut;
    public boolean zongActive;
    public String versionDownloadUri;
    public String helpLink;
    public String supportLink;
    public boolean rateUsActive;
    public boolean rateUsLoterryActive;
    public boolean facebookActive;
    public String facebookApplicationId;
    public boolean trustFacebookConnect;
    public boolean facebookSingleSignOn;
    public int facebookLoginDays;
    public boolean chatActive;
    public String shareTitle;
    public String shareMailSubject;
    public String shareDownloadUri;
    public boolean composeMessagesActive;
    public int creditCardClearanceMethod;
    public String rateUsText;
    public String rateUsTitle;
    public int iMMaxMessageLength;
    public boolean inviteFriendsActive;
    public String statisticsAppKey;
    public boolean dynamicLinkActive;
    public String dynamicLink;
    public String dynamicLinkIconUrl;
    public long messageThresholdServerProcessing;
    public long messageThresholdClientOut;
    public long messageThresholdServerOut;
    
	/**
	 * Created lazily on the first extra key, so it stays null when the protocol has none;
	 * getExtraGameSettings and the toString flag both check for null.
	 */
	private HashMap<String, String> extraGameSettings;
	
	/**
	 * Leaves every field at its Java default and the extras map null; only the protocol
	 * constructor reads values.
	 */
	public GameSettingsGenData() 
    {
        super();
    }

    public GameSettingsGenData(StringProtocol protocol, String prefix, EnumWrapperGen enumWrapper) throws Exception
    {
		super(protocol, prefix, enumWrapper);
		
		String key = null;
		
		key = prefix + "BaseDownloadUrl";
		baseDownloadUrl = protocol.getKeyString(key, true);
		
		key = prefix + "TranslationVersion";
		translationVersion = protocol.getKeyFloat(key, true);
		
		key = prefix + "GoodsVersion";
		goodsVersion = protocol.getKeyFloat(key, false, 1);
		
		// The key is spelled LoggerUrl while the field is logerUrl, so searching the code for one
		// spelling will not find the other.
		key = prefix + "LoggerUrl";
        logerUrl = protocol.getKeyString(key, true);
        
        key = prefix + "MessageTimeOut";
        messageTimeOut = protocol.getKeyInt(key, true);
        
        key = prefix + "ZongActive";
        zongActive = protocol.getKeyBoolean(key, false, true);
        
        key = prefix + "HelpUrl";
        helpLink = protocol.getKeyString(key, true);
        supportLink = protocol.getKeyString(prefix + "SupportLink", false, "");
        
        key = prefix + "VersionDownloadUri";
        versionDownloadUri = protocol.getKeyString(key, false, "");
        
        key = prefix + "RateUsActive";
        rateUsActive = protocol.getKeyBoolean(key, true);
        
        // The key keeps the Loterry spelling used by the field, so a key named RateUsLotteryActive
        // would not match.
        key = prefix + "RateUsLoterryActive";
        rateUsLoterryActive = protocol.getKeyBoolean(key, false, false);

        key = prefix + "ShareTitle";
        shareTitle = protocol.getKeyString(key, true);
        
        key = prefix + "ShareMailSubject";
        shareMailSubject = protocol.getKeyString(key, true);
        
        key = prefix + "ShareDownloadUri";
        shareDownloadUri = protocol.getKeyString(key, true);
        
        key = prefix + "CreditCardClearanceMethod";
        creditCardClearanceMethod = protocol.getKeyInt(key, false, 2);

        // Title and text are read only when rate-us is on, and only then run through parseNewLine;
        // otherwise both stay null, and toString prints them as "null".
        if (rateUsActive)
        {
            key = prefix + "RateUsText";
            rateUsText = protocol.getKeyString(key, true);
            rateUsText = AppGenUtils.parseNewLine(rateUsText);
            
            key = prefix + "RateUsTitle";
            rateUsTitle = protocol.getKeyString(key, true);
            rateUsTitle = AppGenUtils.parseNewLine(rateUsTitle);
        }
        
        key = prefix + "FacebookActive";
        facebookActive = protocol.getKeyBoolean(key, false, true);
        
        key = prefix + "FacebookApplicationId";
        facebookApplicationId = protocol.getKeyString(key, false, null);
        
        key = prefix + "TrustFacebookConnect";
        trustFacebookConnect = protocol.getKeyBoolean(key, false, true);
        
        key = prefix + "FacebookSingleSignOn";
        facebookSingleSignOn = protocol.getKeyBoolean(key, false, true);
        
        key = prefix + "FacebookLoginDays";
        facebookLoginDays = protocol.getKeyInt(key, false, 14);
        
        key = prefix + "ChatActive";
        chatActive = protocol.getKeyBoolean(key, false, true);
            
        key = prefix + "ComposeMessagesActive";
        composeMessagesActive = protocol.getKeyBoolean(key, false, true);
        
        key = prefix + "IMMaxMessageLength";
        iMMaxMessageLength = protocol.getKeyInt(key, false, 140);
        
        key = prefix + "InviteFriendsActive";
        inviteFriendsActive = protocol.getKeyBoolean(key, false, true);
        
        key = prefix + "StatisticsActive";
        // A local switch that is not stored: it only decides whether StatisticsAppKey is read, so
        // statisticsAppKey is null whenever statistics are off.
        boolean statisticsActive = protocol.getKeyBoolean(key, false, false);
        if (statisticsActive)
        {
            key = prefix + "StatisticsAppKey";
            statisticsAppKey = protocol.getKeyString(key, true);
        }    
        key = prefix + "DynamicLinkActive";
        dynamicLinkActive = protocol.getKeyBoolean(key, false, false);
        // Both link keys are read only when enabled; with DynamicLinkActive false, dynamicLink and
        // dynamicLinkIconUrl stay null.
        if (dynamicLinkActive)
        {
            key = prefix + "DynamicLink";
            dynamicLink = protocol.getKeyString(key, true);
            
            key = prefix + "DynamicLinkIconUrl";
            dynamicLinkIconUrl = protocol.getKeyString(key, true);
        }  
        
        key = prefix + "MessageThresholdServerProcessing";
        messageThresholdServerProcessing = protocol.getKeyLong(key, false, 1000);
        
        key = prefix + "MessageThresholdClientOut";
        messageThresholdClientOut = protocol.getKeyLong(key, false, 2000);
        
        key = prefix + "MessageThresholdServerOut";
        messageThresholdServerOut = protocol.getKeyLong(key, false, 2000);
        
        // Runs last, after every named key has been read, and scans all entries of the protocol
        // rather than only the keys named above.
        parseExtraGameSettings(protocol, prefix);
	}
	
	/**
	 * Copies each entry whose key starts with prefix + "Extra." and strips that start from the
	 * key. For example, prefix "P." and key "P.Extra.Theme" with value "dark" store "Theme" ->
	 * "dark". Entries without that start are skipped, and the map is only created when one
	 * matches.
	 */
	private void parseExtraGameSettings(StringProtocol protocol, String prefix) throws Exception
	{
	    String keyExtra = prefix + EXTRA_PREFIX;
	    
	    for (Map.Entry<String, String> entry : protocol.entrySet())
	    {
	        if (entry.getKey().startsWith(keyExtra))
	        {
	            if (extraGameSettings == null)
	                extraGameSettings = new HashMap<String, String>();
	            
	            String extraKey = entry.getKey().substring(keyExtra.length());
                extraGameSettings.put(extraKey, entry.getValue());
	        }
	    }
	}
	
	public String getExtraGameSettings(String key)
    {
        // Returns null both when no extras arrived and when this one key is missing, so a caller
        // cannot tell the two cases apart.
        return extraGameSettings != null ? extraGameSettings.get(key) : null;
    }
	
	@Override
	public void toString(StringBuffer sb)
	{
		super.toString(sb);
		
		sb.append("baseDownloadUrl = " + baseDownloadUrl);
		sb.append("\n");
		sb.append("translationVersion = " + translationVersion);
		sb.append("\n");
		sb.append("goodsVersion = " + goodsVersion);
		sb.append("\n");
		sb.append("logerUrl = " + logerUrl);
		sb.append("\n");
		sb.append("messageTimeOut = " + messageTimeOut);
		sb.append("\n");
		sb.append("zongActive = " + zongActive);
		sb.append("\n");
		sb.append("versionDownloadUri = " + versionDownloadUri);
		sb.append("\n");
		sb.append("helpLink = " + helpLink);
		sb.append("\n");
		sb.append("rateUsActive = " + rateUsActive);
		sb.append("\n");
		sb.append("rateUsLoterryActive = " + rateUsLoterryActive);
		sb.append("\n");
		sb.append("facebookActive = " + facebookActive);
		sb.append("\n");
		sb.append("facebookApplicationId = " + facebookApplicationId);
		sb.append("\n");
		sb.append("trustFacebookConnect = " + trustFacebookConnect);
        sb.append("\n");
        sb.append("facebookSingleSignOn = "  + facebookSingleSignOn);
        sb.append("\n");
        sb.append("facebookLoginDays = " + facebookLoginDays);
		sb.append("\n");
		sb.append("chatActive = " + chatActive);
		sb.append("\n");
		sb.append("shareTitle = " + shareTitle);
		sb.append("\n");
		sb.append("shareMailSubject = " + shareMailSubject);
		sb.append("\n");
		sb.append("shareDownloadUri = " + shareDownloadUri);
		sb.append("\n");
		sb.append("composeMessagesActive = " + composeMessagesActive);
		sb.append("\n");
		sb.append("rateUsText = " + rateUsText);
		sb.append("\n");
		sb.append("rateUsTitle = " + rateUsTitle);
		sb.append("\n");
		sb.append("inviteFriendsActive = " + inviteFriendsActive);
		sb.append("\n");
        sb.append("statisticsAppKey = " + statisticsAppKey);
        sb.append("\n");
        // Reports only whether the map exists; its entries are appended by
        // extraGameSettingsToString just before the closing separator.
        sb.append("extraSettingsExist = " + (extraGameSettings != null));
        sb.append("\n");
        sb.append("dynamicLinkActive = " + dynamicLinkActive);
        sb.append("\n");
        sb.append("dynamicLink = " + dynamicLink);
        sb.append("\n");
        sb.append("dynamicLinkIconUrl = " + dynamicLinkIconUrl);
        sb.append("\n");
        sb.append("messageThresholdServerProcessing = " + messageThresholdServerProcessing);
        sb.append("\n");
        sb.append("messageThresholdClientOut = " + messageThresholdClientOut);
        sb.append("\n");
        sb.append("messageThresholdServerOut = " + messageThresholdServerOut);
        sb.append("\n");
		extraGameSettingsToString(sb);
		sb.append("----\n");
	}
	
	/**
	 * Appends one "key = value" line per extra; HashMap iteration has no defined order, so the
	 * lines may come out in any order.
	 */
	private void extraGameSettingsToString (StringBuffer sb)
    {
        if (extraGameSettings != null)
        {
            if (!extraGameSettings.isEmpty())
            {
                for (Map.Entry<String, String> entry : extraGameSettings.entrySet())
                {
                    sb.append(entry.getKey() + " = " + entry.getValue());
                    sb.append("\n");
                }    
            }    
        }
    }
}
