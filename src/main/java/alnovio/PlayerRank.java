/*
 * Base for ranking entries. It parses a name, balance, image URL and rank value under a prefix,
 * plus a nested last-achievement record when one is present, and hands the subclass's event type
 * to GameMessage.
 */
package alnovio;

public abstract class PlayerRank extends GameMessage
{
    public String name = null;
    public long balance;
    public String imageUrl = null;
    /**
     * Stays -1 for entries made with the no-arg constructor.
     */
    public int rankValue = -1;
    public LastAchievement lastAchievement;
    
    public PlayerRank() {
    }
    
    public PlayerRank(ProtocolMessage source, String prefix, MessageType datatype) throws ProtocolParseException {
    	super(datatype);
    	name = source.getString(prefix+"Name", true);
    	balance = source.getLong(prefix + "Balance" , false);
        imageUrl = source.getString(prefix+"ImageUrl",true);
        rankValue = source.getInt(prefix+"RankValue", true);
        // The nested record is built only when its Url key exists, using prefix+"LastAchievement."
        // as its own prefix; otherwise the field stays null and the dump prints null.
        if (source.containsKey(prefix+"LastAchievement.Url"))
        {
			lastAchievement = ClientHub.getInstance().getMessages().createLastAchievement(source, prefix+"LastAchievement.");
        }
    }

    @Override
    public void appendTo(StringBuffer strBuffer)
    {
        super.appendTo(strBuffer);
        strBuffer.append("balance = "+ balance);
        strBuffer.append("\n");
        strBuffer.append("imageUrl = "+ imageUrl);
        strBuffer.append("\n");
        strBuffer.append("lastAchievement = "+ lastAchievement);
        strBuffer.append("\n");
        strBuffer.append("name = "+ name);
        strBuffer.append("\n");
        strBuffer.append("rank = "+ rankValue);
        strBuffer.append("\n");
        strBuffer.append("----\n");
    }
}
