/*
 * Callback for a finished HTTP request: the response body stream together with its request bundle.
 */
package com.telletia.infra.conn;

import java.io.DataInputStream;

public interface IHttpDataListener
{
	public void httpDataReceiver(DataInputStream dis, HttpDataBundle bundle);
}
