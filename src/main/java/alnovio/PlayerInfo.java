/*
 * Extends a player's rank data with an id, a status and an optional login-source entry. The base
 * constructor reads the shared rank fields first. Then the id is required and a missing status
 * becomes -1. The login source is parsed only when its "ClientLoginSource.Url" key exists, and
 * stays null otherwise.
 */
package alnovio;

public class PlayerInfo extends PlayerRank 
{ 
	public String id;
	public int status;
	public LastAchievement clientLoginSource;

	/**
	 * Builds an entry without a message, so every field keeps its default.
	 */
	public PlayerInfo() 
	{
	}
	
	/**
	 * Sets only id and name; status stays 0 and clientLoginSource null.
	 */
	public PlayerInfo(final String id, final String name) 
	{
		this.id = id;
		this.name = name;
	}

	/**
	 * the constructor reads the data object from the input protocol message
	 * @param msg - input protocol message
	 * @param prefix - data prefix 
	 * @throws ProtocolException
	 */
	public PlayerInfo(final ProtocolMessage msg, String prefix, MessageType type)  throws ProtocolParseException
	{
		super(msg, prefix, type);

		this.id = msg.getString(prefix+"Id", true);	
		this.status = msg.getInt(prefix+"Status", false, -1);

		String clientLoginSourceUrl = prefix + "ClientLoginSource.Url";
		// Checking the Url key first means an absent sub-object is never parsed.
		if (msg.containsKey(clientLoginSourceUrl)) 
		{
			this.clientLoginSource = ClientHub.getInstance().getMessages().createLastAchievement(msg, prefix + "ClientLoginSource.");
		}
	}

	@Override
	public String toString() 
	{
		final StringBuilder builder = new StringBuilder();
		builder.append("PlayerInfoData");
		builder.append(" [id=");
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
		return builder.toString();
	}
	
	/**
	 * Returns null, so a player entry has no event type of its own.
	 */
	@Override
	protected MessageType createDatatype()
	{
		return null;
	}
}
