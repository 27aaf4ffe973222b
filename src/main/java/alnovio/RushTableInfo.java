/*
 * Parses one rush table from a protocol message. Every key is read under a shared prefix, so
 * several tables can sit in one message. Values read with true are required, while the others are
 * optional and some take defaults. appendTo prints every field for logging. The no-argument
 * constructor leaves all fields at their Java defaults.
 */
package alnovio;

public class RushTableInfo extends GameMessage
{
	public int id;
	public String name;
	public CategoryLevel category;
	public String smallBlind;
	public String bigBlind;
	public long buyInMin;
	public long buyInMax;
	public int totalPlayers;
	public String imageUrl;
	public int imageUrlVersion;
	public boolean isOpen;
	public String lockedMessage;

	public RushTableInfo() {
	}

	/**
	 * The prefix is joined to each key; for example, the prefix "T1_" reads "T1_Id". The required
	 * reads come in this order, so an exception stops the parse at the first one that fails.
	 */
	public RushTableInfo(ProtocolMessage rd, String prefix) throws ProtocolParseException
	{
		id = rd.getInt(prefix + "Id", true);
		// The raw category number is turned into a CategoryLevel through fromValue.
		category = CategoryLevel.fromValue(rd.getInt(prefix + "Category", true));
		name = rd.getString(prefix + "Name", true);
		imageUrl = rd.getString(prefix + "ImageUrl", false);
		// ImageUrlVersion is required only when ImageUrl is present, and defaults to 1.
		imageUrlVersion = rd.getInt(prefix + "ImageUrlVersion", imageUrl != null, 1);
		// A missing player count reads as 0.
		totalPlayers = rd.getInt(prefix + "TotalPlayers", false, 0);
		// Blinds are kept as compact display strings, while buy-ins stay as raw longs.
		smallBlind = NumberUtils.formatCompactCount(rd.getLong(prefix + "SmallBlind", true));
		bigBlind = NumberUtils.formatCompactCount(rd.getLong(prefix + "BigBlind", true));
		buyInMin = rd.getLong(prefix + "BuyInMin", true);
		buyInMax = rd.getLong(prefix + "BuyInMax", true);
		// A table is open unless the message says otherwise.
		isOpen = rd.getBoolean(prefix + "IsOpen", false, true);
		lockedMessage = rd.getString(prefix + "LockedMessage", false);
	}

	@Override
	public void appendTo(StringBuffer b)
	{
		// The superclass output comes first, followed by one "key = value" line per field.
		super.appendTo(b);

		b.append("name = " + name);
		b.append("\n");

		b.append("id = " + id);
		b.append("\n");

		// An extra empty line separates id from the remaining fields.
		b.append("\n");

		b.append("totalPlayers = " + totalPlayers);
		b.append("\n");

		b.append("smallBlind = " + smallBlind);
		b.append("\n");

		b.append("bigBlind = " + bigBlind);
		b.append("\n");

		b.append("buyInMin = " + buyInMin);
		b.append("\n");

		b.append("buyInMax = " + buyInMax);
		b.append("\n");

		b.append("category = " + category);
		b.append("\n");

		// The "iconUrl" label prints imageUrl.
		b.append("iconUrl = " + imageUrl);
		b.append("\n");

		b.append("isOpen = " + isOpen);
		b.append("\n");

		b.append("imageUrlVersion = " + imageUrlVersion);
		b.append("\n");

		b.append("lockedMessage = " + lockedMessage);
		b.append("\n");

		b.append("----\n");
	}

	@Override
	protected MessageType createDatatype() {
		// This message type supplies no datatype.
		return null;
	}
}
