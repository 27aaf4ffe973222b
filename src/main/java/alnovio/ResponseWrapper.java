package alnovio;

public class ResponseWrapper extends GameMessage
{

	/**
	 * All fields are final. profile is set only by the second constructor, and errorCode with
	 * errorDetail only by the third. The rest stay null.
	 */
	public final AccountInfo request;
	public final AccountProfile profile;
	public final ErrorCode errorCode;
	public final String errorDetail;

	/**
	 * The type comes from the caller, because createDatatype returns null.
	 */
	public ResponseWrapper(MessageType dataType, AccountInfo request)
	{
		super(dataType);
		this.request = request;
		this.profile = null;
		this.errorCode = null;
		this.errorDetail = null;
	}
	public ResponseWrapper(MessageType dataType, AccountInfo request, AccountProfile profile)
	{
		super(dataType);
		this.request = request;
		this.profile = profile;
		this.errorCode = null;
		this.errorDetail = null;
	}
	
	public ResponseWrapper(MessageType dataType, AccountInfo request, ErrorCode errorCode, String errorDetail)
	{
		super(dataType);
		this.request = request;
		this.profile = null;
		this.errorCode = errorCode;
		this.errorDetail = errorDetail;
	}
	
	@Override
	protected MessageType createDatatype()
	{
		return null;
	}

}
