/*
 * Connection event signalling that a login is required, carrying the login method as an int.
 */
package alnovio;

public class ThirdPartyLoginRequired extends GameMessage
{

	public int loginMethod;
	
	public ThirdPartyLoginRequired(int loginMethod)
	{
		this.loginMethod = loginMethod;
	}
	
	@Override
	public MessageType createDatatype()
	{
		return ConnectionEvent.THIRD_PARTY_LOGIN_REQUIRED;
	}
	
}
