package com.telletia.infra.protocol.dataobjects;

import com.telletia.infra.protocol.EnumWrapperGen;

/**
 * A message of the in-app billing flow to the payment screen.
 */
public class InAppInternalPaymentData extends DataObject
{
	public int msgType;

	public InAppInternalPaymentData(EnumWrapperGen ew, int msgType)
	{
		super(ew);
		this.msgType = msgType;
	}
}
