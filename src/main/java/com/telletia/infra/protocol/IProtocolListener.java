/*
 * Callbacks a protocol source makes to its subscribers: a request starting and stopping, each data
 * object received, and a problem with its message and code.
 */
package com.telletia.infra.protocol;

import com.telletia.infra.protocol.dataobjects.DataObject;

public interface IProtocolListener
{
	public void startRequest(boolean isSynchronic, String message);

	public void stopRequest();

	public boolean dataObjectReceiver(DataObject data);

	public void protocolProblem(String message, int problem);
}
