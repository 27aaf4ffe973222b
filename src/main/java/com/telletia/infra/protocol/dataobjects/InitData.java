package com.telletia.infra.protocol.dataobjects;

import com.telletia.infra.protocol.EnumWrapperGen;

/**
 * Told to the screen when the start-up process ends; loginCode says how it ended.
 */
public class InitData extends DataObject
{
	public int loginCode;

	public InitData(EnumWrapperGen ew, int loginCode)
	{
		super(ew);
		this.loginCode = loginCode;
	}
}
