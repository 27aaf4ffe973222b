/*
 * Adds list-entry details to PlayerInfo: date, description, online status, server display name, a
 * redirect message, address and port, position and experience. The parsing constructor runs
 * PlayerInfo first, then reads these keys as optional with fallbacks. A second constructor builds
 * a stub with an empty id and no parsed data.
 */
package alnovio;

public class PlayerInfoItem extends PlayerInfo
{ 
	public boolean selectable;
	public boolean blocked;
	/**
	 * Neither constructor sets selectable, blocked, enabled, note or featured. So enabled starts
	 * true, note starts empty, and the others start false.
	 */
	public boolean enabled = true;
	public String note = "";
	public boolean featured = false;
	public String date;

	public String description;
	public int onlineStatus;
	public String gameServerDisplayName;
	public String redirectMessage;
	public String redirectAddress;
	public int redirectPort;
	public int position;
	public long experience;
	public boolean stub;

	/**
	 * the constructor reads the data object from the input protocol message
	 * @param msg - input protocol message
	 * @param prefix - data prefix 
	 * @throws ProtocolException
	 */
	public PlayerInfoItem(final ProtocolMessage msg, String prefix, MessageType type)  throws ProtocolParseException
	{
		super(msg, prefix, type);

		// A missing date or description becomes "". Server name, redirect message and address are
		// read without a default.
		this.date = msg.getStringOrDefault(prefix+"Date", false,"");
		this.description = msg.getStringOrDefault(prefix+"Description", false,"");
		this.onlineStatus = msg.getInt(prefix+"OnlineStatus", false, -1);
		this.gameServerDisplayName = msg.getString(prefix + "GameServerDisplayName", false);
		this.redirectMessage = msg.getString(prefix + "RedirectMessage", false);
		this.redirectAddress = msg.getString(prefix + "Address", false);
		// A missing port becomes -1, and a missing position or experience becomes 0. Experience is
		// a long.
		this.redirectPort = msg.getInt(prefix + "Port", false, -1);
		this.position = msg.getInt(prefix + "Position", false, 0);
		this.experience = msg.getLong(prefix + "Experience", false, 0L);
	}

	/**
	 * The implicit super() runs PlayerInfo's empty constructor. So only stub and id are set, and
	 * id is "" rather than null.
	 */
	public PlayerInfoItem(final boolean stub) 
	{
		this.stub = stub;
		this.id = "";
	}

	/**
	 * Prints this class's fields first, then the PlayerInfo and rank fields, and closes with "]".
	 */
	@Override
	public String toString() 
	{
		final StringBuilder builder = new StringBuilder();		
		builder.append("PlayerInfoItemData");
		builder.append(" [date=");
		builder.append(this.date);
		builder.append(", onlineStatus=");
		builder.append(this.onlineStatus);
		builder.append(", redirectMessage=");
		builder.append(this.redirectMessage);
		builder.append(", redirectAddress=");
		builder.append(this.redirectAddress);
		builder.append(", redirectPort=");
		builder.append(this.redirectPort);
		builder.append(", gameServerDisplayName=");
		builder.append(this.gameServerDisplayName);
		builder.append(", description=");
		builder.append(this.description);
		builder.append(", position=");
		builder.append(this.position);
		builder.append(", experience=");
		builder.append(this.experience);
		builder.append(", isStub=");
		builder.append(this.stub);
		builder.append(", id=");
		builder.append(this.id);
		builder.append(", status=");
		builder.append(this.status);
		builder.append(", clientLoginSource=");
		builder.append(this.clientLoginSource);
		builder.append(", name=");
		builder.append(this.name);
		builder.append(", imageUrl=");
		builder.append(this.imageUrl);
		builder.append(", rank=");
		builder.append(this.rankValue);
		builder.append(", lastAchievement=");
		builder.append(this.lastAchievement);
		builder.append(", balance=");
		builder.append(this.balance);
		builder.append("]");		
		return builder.toString();
	}
}
