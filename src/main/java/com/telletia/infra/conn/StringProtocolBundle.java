/*
 * Holds one message and its send bookkeeping; only the type is fixed when the object is built.
 */
package com.telletia.infra.conn;

/**
 * One message on the string protocol connection. Type 0 is a server text message, type 1 is
 * information from the connector itself.
 */
public class StringProtocolBundle
{
	private final int type;
	private String message;
	private String messageType;
	/**
	 * For incoming messages, the reader sets this to the time the closing NUL byte arrived.
	 */
	private long sendTime;
	private boolean synchronic;
	private Enum expectedResponse;
	/**
	 * When true, the connector's writer holds this bundle in the queue until sessionId is set.
	 */
	private boolean mustSession;
	/**
	 * Counts successful writes: the connector's send increments it only after the flush succeeds.
	 */
	private int sendRetries;

	public StringProtocolBundle(int type)
	{
		this.type = type;
	}

	public int getType()
	{
		return type;
	}

	public String getMessage()
	{
		return message;
	}

	public void setMessage(String message)
	{
		this.message = message;
	}

	public String getMessageType()
	{
		return messageType;
	}

	public void setMessageType(String messageType)
	{
		this.messageType = messageType;
	}

	public long getSendTime()
	{
		return sendTime;
	}

	public void setSendTime(long sendTime)
	{
		this.sendTime = sendTime;
	}

	public boolean isSynchronic()
	{
		return synchronic;
	}

	public void setSynchronic(boolean synchronic)
	{
		this.synchronic = synchronic;
	}

	public Enum getExpectedResponse()
	{
		return expectedResponse;
	}

	public void setExpectedResponse(Enum expectedResponse)
	{
		this.expectedResponse = expectedResponse;
	}

	public boolean isMustSession()
	{
		return mustSession;
	}

	public void setMustSession(boolean mustSession)
	{
		this.mustSession = mustSession;
	}

	public int getSendRetries()
	{
		return sendRetries;
	}

	public void updateSendRetries()
	{
		sendRetries++;
	}
}
