package com.telletia.infra.protocol;

/**
 * A message that breaks the string protocol: a missing required key, a bad line or an unknown type.
 */
@SuppressWarnings("serial")
public class ProtocolException extends Exception
{
	public ProtocolException(String message)
	{
		super(message);
	}

	public ProtocolException(String where, String message)
	{
		super(where + ": " + message);
	}
}
