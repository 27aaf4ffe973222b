package alnovio;

public class ThirdPartyServerError extends GameMessage
{

	public final int statusCode;

	ServerErrorData serverError;

	
	/**
	 * Initialize data.
	 * @param statusCode the status code
	 * @param data passes the message content 
	 */
	public ThirdPartyServerError(int statusCode, ServerErrorData data) 
	{
		this.statusCode = statusCode;
		this.serverError = data;
	}
	
	@Override
	public MessageType createDatatype() {
		return ConnectionEvent.THIRD_PARTY_SERVER_ERROR;
	}

}
