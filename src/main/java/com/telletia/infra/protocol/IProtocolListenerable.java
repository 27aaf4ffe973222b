/*
 * Lets listeners join or leave a protocol source, and lets a data object be forwarded through it.
 */
package com.telletia.infra.protocol;

import com.telletia.infra.protocol.dataobjects.DataObject;

public interface IProtocolListenerable
{
	public void subscribeListener(IProtocolListener listener);

	public void unSubscribeListener(IProtocolListener listener);

	public void addForwardDataObject(DataObject data);
}
