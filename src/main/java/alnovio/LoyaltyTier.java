/*
 * Describes one loyalty tier by id, name, icon and amount range. The id is always read as
 * mandatory. Name, bottom limit and icon follow the caller's isMandatory flag, falling back to
 * null or -1. The top limit is always optional and falls back to -1.
 */
package alnovio;

public class LoyaltyTier extends GameMessage{

	public int id;
	public String name;
	public int bottomLimit;
	public String tabIcon;		
	public int topLimit;		
		
	public LoyaltyTier(ProtocolMessage msg, String prefix, boolean isMandatory) throws ProtocolParseException{
		this.id = msg.getInt(prefix+"Id",  true);
		this.name = msg.getStringOrDefault(prefix+"Name", isMandatory, null);
		this.bottomLimit = msg.getInt(prefix+"BottomLimit", isMandatory, -1);
		this.tabIcon = msg.getStringOrDefault(prefix+"TabIcon", isMandatory, null);
		this.topLimit = msg.getInt(prefix+"TopLimit", false, -1);		
	}
	
	@Override
	public String toString() {
		return super.toString() + " id:" + id + " name:" + name + " icon:" + tabIcon + " range:" + bottomLimit + "," + topLimit;
	}
	@Override
	public MessageType createDatatype() {
		return null;
	}

}
