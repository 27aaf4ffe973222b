/*
 * Betting limits, chip values and available actions, read from a protocol message under a key
 * prefix.
 */
package alnovio;

public class UltimateBettingConfig extends GameMessage {
	
	/**
	 * Fallback chips used when the message has none; every config that falls back shares this same
	 * array instance.
	 */
	private static final long[] CHIP_DENOMINATIONS = { 5, 100, 1000, 10000, 100000 };
	
    public PlayerActionRecord[] actions;
    
    public long[] chipDenominations;
    
    public long minBet;
    public String minBetDescription;
    
    public long maxBet;
    public String maxBetDescription;
    
    public UltimateBettingConfig(ProtocolMessage message, String prefix) throws ProtocolParseException {
        // The count is required; a count of 0 or less leaves actions null.
        int count = message.getInt(prefix + "AvailableActions.~Count", true);
        if(count > 0) {
            actions = new PlayerActionRecord[count];
            for(int i=0;i<count;i++)
                actions[i] = ((ConfigObjectFactory)ClientHub.getInstance().getMessages()).createGameExtra(message, prefix + "AvailableActions" + i);
        }
        chipDenominations = message.getLongArray(prefix + "ChipsDenominations", false);
        if(chipDenominations == null)
        	chipDenominations = CHIP_DENOMINATIONS;
        // The limits and their descriptions are optional.
        minBet = message.getLong(prefix + "MinBet", false);
        minBetDescription = message.getString(prefix + "MinBetDescription", false);
        maxBet = message.getLong(prefix + "MaxBet", false);
        maxBetDescription = message.getString(prefix + "MaxBetDescription", false);
    }

    @Override
    protected MessageType createDatatype() {
        return GameActionType.ULTIMATE_START_ROUND;
    }
}
