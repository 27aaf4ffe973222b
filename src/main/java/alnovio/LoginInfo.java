/*
 * Holds the server's reply to a login: signature, session id, login method, registration state,
 * server time, counters, a loyalty flag and a nested account profile. Only the first four keys use
 * the caller's prefix. The server time, the counters, the loyalty flag and the "Account." profile
 * are read from fixed top-level keys.
 */
package alnovio;

public class LoginInfo extends GameMessage
{
	public final String signature;
	public final int registerState;
	public final int loginMethod;
	public final String sessionId;
	public final long utcServerTime;
	public final int newConversations;
	public final int newPromotionsCount;
	public final boolean loyaltyActive;

	public final AccountProfile account;

	public LoginInfo(ProtocolMessage msg, String prefix) throws ProtocolParseException
	{
		this.signature = msg.getString(prefix+"Signature", true);
		// Read from "MustCompleteRegistration", and 0 when that key is absent.
		this.registerState = msg.getInt(prefix+"MustCompleteRegistration", false,0);
		this.loginMethod = msg.getInt(prefix+"LoginMethod", true);
		this.sessionId = msg.getString(prefix + "SessionId", true);
		// No prefix is added, so this key is found only at the top level of the message.
		this.utcServerTime = msg.getLong("UtcServerTime", true);
		this.newConversations = msg.getInt("NewConversations", false, 0);
		this.newPromotionsCount = msg.getInt("NewPromotionsCount", false, 0);
		this.loyaltyActive = msg.getBoolean("LoyaltyActive", false, false);
		// The account profile is built by the shared message factory from keys under "Account.".
		this.account = ClientHub.getInstance().getMessages().createAccountInfo2(msg, "Account.");
	}

	@Override
	public MessageType createDatatype() {
		return InfraEventType.LOGIN_INFO;
	}

	@Override
	public void appendTo(StringBuffer buf)
	{
		super.appendTo(buf);
		buf.append("session = " + this.sessionId);
		buf.append("\n");
		buf.append("signature = " + this.signature);
		buf.append("\n");		
		buf.append("registerState = " + this.registerState);
		buf.append("\n");
		buf.append("loginMethod = " + this.loginMethod);
		buf.append("\n");		
		buf.append("utcServerTime = " + this.utcServerTime);
		buf.append("\n");
		buf.append("newConversations = "+ this.newConversations);
		buf.append("\n");
		buf.append("newPromotionsCount = " + this.newPromotionsCount);
		buf.append("\n");
		this.account.appendTo(buf);
		buf.append("----\n");
	}
}
