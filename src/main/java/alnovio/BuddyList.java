/*
 * Parses one paged list of player entries from a flat key/value protocol message, where each key
 * is the caller's prefix plus a field name. The header fields (title, category, list code, total
 * count, start index, optional message) are read first. Then the "Players" sub-array follows: its
 * length comes from the "Players.~Count" key, and each entry is built by the shared message
 * factory from keys prefixed "Players0.", "Players1." and so on. appendTo writes the same fields
 * out as text.
 */
package alnovio;

import java.util.Vector;

public class BuddyList extends GameMessage 
{
	public Vector<PlayerInfoItem> buddies;
	public String title;
	public int category;
	public int listCode;
	public int totalCount;
	public int startIndex;
	public String message;
	public PlayerInfoItem[] players;
	public int playerPosition;

	public BuddyList(ProtocolMessage msg, String prefix) throws ProtocolParseException 
	{
		this.title = msg.getString(prefix + "Title", true);
		this.category = msg.getInt(prefix + "Category", true);
		this.listCode = msg.getInt(prefix + "ListCode", true);
		this.totalCount = msg.getInt(prefix + "TotalCount", true);
		this.startIndex = msg.getInt(prefix + "StartIndex", true);
		this.message = msg.getStringOrDefault(prefix + "Message", false, null);
		
		String playersPrefix = prefix + "Players";
		// A "~Count" of 0 gives an empty array, and the loop below makes no factory calls.
		this.players = new PlayerInfoItem[msg.getInt(playersPrefix + ".~Count", true)];
		for (int i = 0; i < this.players.length; i++)
		{
			// The factory receives null as the message type for each entry.
			this.players[i] = ClientHub.getInstance().getMessages().createPlayerInfoItem(msg, playersPrefix + i + ".", null);
		}

		
		// Falls back to -1 when the "Position" key is absent.
		this.playerPosition = msg.getInt(prefix + "Position", false, -1);
	}
	
	
	@Override
	public MessageType createDatatype() 
	{
		return InfraEventType.LIST_PLAYER_INFO; 
	}
	
	@Override
	public void appendTo(StringBuffer buf) 
	{
		super.appendTo(buf);
		buf.append("title = " + this.title);
		buf.append("\n");
		buf.append("category = " + this.category);
		buf.append("\n");
		buf.append("listCode = " + this.listCode);
		buf.append("\n");
		buf.append("message = " + this.message);
		buf.append("\n");
		buf.append("totalCount = " + this.totalCount);
		buf.append("\n");
		buf.append("startIndex = " + this.startIndex);
		buf.append("\n");
		buf.append("playerPosition = " + this.playerPosition);
		buf.append("\n");
		// The parsed players are printed under the label "buddies".
		appendMessageArray(buf, "buddies", players);		
		buf.append("----\n");
	}
}
