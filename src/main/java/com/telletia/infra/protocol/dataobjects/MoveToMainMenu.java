package com.telletia.infra.protocol.dataobjects;

import com.telletia.infra.protocol.EnumWrapperGen;

/**
 * Asks the screens to go back to the main menu, with the protocol problem that caused it.
 */
public class MoveToMainMenu extends DataObject
{
	public int protocolProblem;
	public String protocolProblemMessage;

	public MoveToMainMenu(EnumWrapperGen ew, int protocolProblem, String protocolProblemMessage)
	{
		super(ew);
		this.protocolProblem = protocolProblem;
		this.protocolProblemMessage = protocolProblemMessage;
	}
}
