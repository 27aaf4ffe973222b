/*
 * Reads a required action type and description from the keys prefix + ".ActionType" and prefix +
 * ".ActionDescription". The dot sits in the key, so the prefix "Act" reads "Act.ActionType". An
 * unknown label leaves actionType null.
 */
package alnovio;

public class PlayerActionRecord extends GameMessage {
	public ActionType actionType;
	public String actionDescription;

	public PlayerActionRecord(ProtocolMessage message, String prefix)
			throws ProtocolParseException {
		this.actionType = ActionType.fromString(message.getString(prefix
				+ ".ActionType", true));
		this.actionDescription = message.getString(prefix
				+ ".ActionDescription", true);
	}

	@Override
	protected MessageType createDatatype() {
		return null;
	}

}
