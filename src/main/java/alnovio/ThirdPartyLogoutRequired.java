/*
 * Connection event requesting a logout for the given login method, passed as an int.
 */
package alnovio;

public class ThirdPartyLogoutRequired extends GameMessage
{
	public int loginMethod;

	public ThirdPartyLogoutRequired(int loginMethod)
	{
		this.loginMethod = loginMethod;
	}

	@Override
	public MessageType createDatatype()
	{
		return ConnectionEvent.THIRD_PARTY_LOGOUT_REQUIRED;
	}
}
