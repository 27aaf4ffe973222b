/*
 * Extends a purchase transaction with an array of notification ids. The base class parses the
 * shared fields first. The ids are then read from "NotificationId0", "NotificationId1" and so on,
 * with the length taken from "NotificationId.~Count".
 */
package alnovio;

public class GoogleVerifiedTransaction extends PurchaseTransactionBase {

	public String[] notificationIds;

	public GoogleVerifiedTransaction(ProtocolMessage protocolMessage, String prefix) throws ProtocolParseException 
	{
		super(protocolMessage, prefix);

		// Reassigning prefix affects only the id keys, because the base constructor has already
		// run with the original prefix.
		prefix += "NotificationId";
		notificationIds = new String[protocolMessage.getInt(prefix + ".~Count", true)];
		for(int i = 0; i < notificationIds.length; ++i)
			notificationIds[i] = protocolMessage.getString(prefix + i, true);
	}

	@Override
	public void appendTo(StringBuffer buf) {
		super.appendTo(buf);
		buf.append("\n");
		buf.append("***** Google Verified Transaction*****");
		appendStringArray(buf, "notifyIds", notificationIds);
		buf.append("----\n");
	}
	
	@Override
	protected MessageType createDatatype()
	{
		return InfraEventType.GOOGLE_VERIFIED_TRANSACTION;
	}
}
