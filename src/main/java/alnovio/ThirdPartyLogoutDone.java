/*
 * Connection event reporting a completed logout for the given login method. The method is private
 * and only appears through toString.
 */
package alnovio;

public class ThirdPartyLogoutDone extends GameMessage
{

	private int loginMethod;
	
	public ThirdPartyLogoutDone(int loginMethod){
		this.loginMethod=loginMethod;
	}
	
	@Override
	public MessageType createDatatype() {
		return ConnectionEvent.THIRD_PARTY_LOGOUT_DONE;
	}
	
	@Override
	public String toString()
	{
		return new StringBuffer().append("[ThirdPartyLoginDoneData ")
				.append("loginMethod:").append(this.loginMethod)
				.append("]").toString();
	}

}
