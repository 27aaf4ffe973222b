package alnovio;

import com.telletia.infra.application.BaseApplication;

/**
 * Internally used to identify the completion of a 3rd party login operation.
 *
 */
public class ThirdPartyLoginDoneData extends GameMessage 
{
	/**
	 * Public and mutable, and true unless a caller clears it.
	 */
	public boolean autoLogin = true;
	
	private final boolean success;
	private final String accessToken;
	private final String refreshToken;
	private final boolean newAccount;
	private final int userId;
	private boolean handled;
	private int currentUserId;

	/**
	 * Initialize the message content.
	 * @param success login success
	 * @param accessToken access token
     * @param newAccount true if the user is new
     */
	public ThirdPartyLoginDoneData(int userid, boolean success, String accessToken, String refreshToken, boolean newAccount) 
	{
		// Captured once at construction. With no login details, currentUserId stays 0.
		LoginDetails loginDetails = BaseApplication.getInstance().getUserSession().getLoginDetails();
		
		if (loginDetails != null)
		{
			currentUserId = loginDetails.getLoginMethod();
		}
		
		this.userId = userid;
		this.success = success;
		this.accessToken = accessToken;
		this.refreshToken = refreshToken;
		this.newAccount = newAccount;
    }

    /**
     * Initialize the message content.
     * @param success login success
     * @param accessToken access token
     */
    public ThirdPartyLoginDoneData(int userid, boolean success, String accessToken, String refreshToken)
    {
        // Same as the full constructor, with newAccount set to false.
        this(userid, success, accessToken, refreshToken, false);
    }

	/**
	 * Only this flag and autoLogin can change after construction.
	 */
	public void setHandled(boolean handled)
	{
		this.handled = handled;
	}

	public boolean getHandled()
	{
		return this.handled;
	}
	
	public boolean isSuccess()
	{
		return success;
	}

	public int getUserId()
	{
		return userId;
	}
	
	/**
	 * Compares against the value captured when this object was built, not the session as it is
	 * when this is called.
	 */
	public boolean isCurrentUser()
	{
		return userId == currentUserId;
	}
	
	public boolean isNewAccount(){return newAccount;}

	public String getAccessToken()
	{
		return accessToken;
	}
	
	public String getRefreshToken()
	{
		return refreshToken;
	}

	@Override
	public MessageType createDatatype()
	{
		return ConnectionEvent.THIRD_PARTY_LOGIN_DONE;
	}
	
	/**
	 * Includes success and accessToken only.
	 */
	@Override
	public String toString()
	{
		return new StringBuffer().append("[ThirdPartyLoginDoneData ")
				.append("success:").append(this.success)
				.append(" ")
				.append("accessToken:").append(this.accessToken)
				.append("]").toString();
	}
	
}
