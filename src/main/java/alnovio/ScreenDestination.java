/*
 * Describes where a navigation should go: a numeric destination, an optional mode and, for some
 * destinations, purchase fields. Parsed instances keep the source message and prefix, so callers
 * can read further keys through getConfig and getScreenName. Instances built from a bare number
 * have neither.
 */
package alnovio;

public class ScreenDestination extends GameMessage {

    private final String screenName;
    public final int screenDest;
    public final int screenMode;
    public int currencyId;
    public int purchaseCategory;
    public String serverPayload;
    
    private ProtocolMessage config;
    
    public ScreenDestination(ProtocolMessage source, String prefix) throws ProtocolParseException {
        config = source;
        // The prefix is stored as the screen name and reused for every key below.
        screenName = prefix;
        screenDest = source.getInt(screenName+"ScreenDest", true);
        
        // Only destinations 3 and 9 read purchase fields; the rest leave currencyId and
        // purchaseCategory at 0 and serverPayload null.
        switch (screenDest)
        {
            case 3:
            case 9:
            {
                readPurchaseFields(source, screenName);       
                break;
            }            
        }             
        
        // ScreenMode falls back to -1, the same value the numeric constructor sets.
        screenMode = source.getInt(screenName+"ScreenMode",false, -1);
    }
    
    public ScreenDestination(int screenDest) {    
    	screenName = null;
    	this.screenDest = screenDest;
        this.screenMode = -1;
    }
    
    @Override
    protected MessageType createDatatype() {
        return null;
    }
    
    public ProtocolMessage getConfig() {
        return config;
    }
    
    

    public String getScreenName() {
		return screenName;
	}

	protected void readPurchaseFields(ProtocolMessage source, String prefix) throws ProtocolParseException {                                
        currencyId = source.getInt(prefix+"CurrencyId", false, -1);
        if(currencyId == -1){
            // A missing CurrencyId becomes 5 for destination 3 and 6 otherwise, so destination 9
            // gets 6.
            currencyId = screenDest == 3?5:6;
        }
        purchaseCategory = source.getInt(prefix+"PurchaseCategory", false, -1);
        serverPayload = source.getStringOrDefault(prefix+"ServerPayload", false, null);
    }
    
    
    
    
    @Override
    public void appendTo(StringBuffer strBuffer) {
        super.appendTo(strBuffer);
        strBuffer.append("screenDest = "+ screenDest);
        strBuffer.append("\n");
        strBuffer.append("screenMode = "+ screenMode);
        strBuffer.append("\n");
        strBuffer.append("currencyId = "+ currencyId);
        strBuffer.append("\n");
        strBuffer.append("purchaseCategory = "+ purchaseCategory);
        strBuffer.append("\n");
        strBuffer.append("serverPayload = "+ serverPayload);
        strBuffer.append("\n");
        strBuffer.append("----\n");
    }
    
    
}
