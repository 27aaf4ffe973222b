/*
 * Read-only result of a connection attempt reported as SM_CONNECTED, holding the session id,
 * whether an existing session was reused, and an error code.
 */
package alnovio;

public class ConnectedData extends GameMessage
{
	private int sessionId;
	private boolean reusedSession;
	private ErrorCode errorCode;
	
	
	public ConnectedData(int sessionId, boolean reused, ErrorCode errorCode)
	{
		this.sessionId = sessionId;
		this.reusedSession = reused;
		this.errorCode = errorCode;
	}

	
	public int getSessionId()
	{
		return sessionId;
	}

	public boolean isReusedSession()
	{
		return reusedSession;
	}
	
	public ErrorCode getErrorCode()
	{
		return errorCode;
	}
	
	
	@Override
	protected MessageType createDatatype() {
		return SystemMessageType.SM_CONNECTED;
	}
}
