/*
 * This object is built in code rather than parsed from a message. The constructor stores the
 * message type, send time, synchronic flag and message text as given, and the debug dump shows
 * only the base header.
 */
package com.telletia.infra.protocol.dataobjects;

import com.telletia.infra.protocol.EnumWrapperGen;

/**
 * Information from the connector itself about a message it handled.
 */
public class InternalInfoData extends DataObject
{
	public String messageType;
	public long sendTime;
	public boolean isSynchronic;
	public String message;

	public InternalInfoData(EnumWrapperGen ew, String messageType, long sendTime, boolean isSynchronic, String message)
	{
		super(ew);
		this.messageType = messageType;
		this.sendTime = sendTime;
		this.isSynchronic = isSynchronic;
		this.message = message;
	}
}
