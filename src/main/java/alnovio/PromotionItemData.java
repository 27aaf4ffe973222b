/*
 * One promotion entry read from a server message, holding sender, promotion and reward details
 * plus client-side button and claim state. The parsing constructor requires the sender and
 * description keys and starts every item as COLLECT and unclaimed. The boolean constructor sets
 * only active and leaves every other field at its Java default.
 */
package alnovio;

/**
 * You should get a PromotionItemData when: 
 * You get promotion information from the server 
 */
public class PromotionItemData extends GameMessage
{
	public String senderId;
	public String senderImageUrl;
	public String senderScreenName;
	
	public String code;
	public int type;
	public String typeImageUrl;
	public String name;
	public String description;
	public String date;
	
	public PromotionButtonStatus btnStatus;
	public int bonusAmount;
	public int currencyType;
	
	public boolean claimed;
	public boolean active;
	
	/**
	 * Used for items not built from a message, so btnStatus stays null and claimed stays false.
	 */
	public PromotionItemData(boolean active)
	{
		this.active = active;
	}
	
	public PromotionItemData(ProtocolMessage message, String prefix) throws ProtocolParseException
	{
		senderId = message.getString(prefix + "SenderId", true);
		senderImageUrl = message.getString(prefix + "SenderImageUrl", true);
		senderScreenName = message.getString(prefix + "SenderScreenName", true);
		
		code = message.getString(prefix + "Code", true);
		type = message.getInt(prefix + "Type", true);
		typeImageUrl = message.getString(prefix + "TypeImageUrl", true);
		name = message.getString(prefix + "Name", true);
		description = message.getString(prefix + "Description", true);
		date = message.getString(prefix + "Date", true);
		
		//default status is collect
		btnStatus = PromotionButtonStatus.COLLECT;
		// BonusAmount and CurrencyType are optional; -1 marks a value the message did not include.
		bonusAmount = message.getInt(prefix + "BonusAmount", false, -1);
		currencyType = message.getInt(prefix + "CurrencyType", false, -1);
		
		claimed = false;
	}
	
	/**
	 * active and claimed are not included in this text.
	 */
	@Override
	public String toString()
	{
		return "PromotionItemData [senderId=" + senderId + ", senderName=" + senderScreenName + ", senderImageUrl=" + senderImageUrl + ", code=" + code + ", type=" + type + ", typeImageUrl=" + typeImageUrl + ", name=" + name + ", description=" + description + ", date=" + date + ", btnStatus=" + btnStatus + ", bonusAmount=" + bonusAmount + ", currencyType=" + currencyType + "]";
	}

	@Override
	public MessageType createDatatype() {
		return null;
	}
}
