/*
 * Reads one room entry from keys built as prefix + field name. Only Id and Name are required;
 * tableType comes from CategoryLevel.fromValue of the room id and has no key of its own.
 */
package alnovio;

public class RoomInfo extends GameMessage {
	public int id;
	public CategoryLevel tableType;
	public String name;
	public long minBet;
	public String minBetDescription;
	public long maxBet;
	public String maxBetDescription;
	public boolean active;
	public int currencyId;

	public RoomInfo(ProtocolMessage message, String prefix)
			throws ProtocolParseException {

		this.id = message.getInt(prefix + "Id", true);
		this.tableType = CategoryLevel.fromValue(id);
		this.name = message.getString(prefix + "Name", true);
		this.minBet = message.getLong(prefix + "MinBet", false);
		this.minBetDescription = message.getString(prefix
				+ "MinBetDescription", false);
		this.maxBet = message.getLong(prefix + "MaxBet", false);
		this.maxBetDescription = message.getString(prefix
				+ "MaxBetDescription", false);
		// Active falls back to true when it is absent.
		this.active = message.getBoolean(prefix + "Active", false, true);
		this.currencyId = message.getInt(prefix + "CurrencyId", false);
	}

	@Override
	protected MessageType createDatatype() {
		return null;
	}
}
