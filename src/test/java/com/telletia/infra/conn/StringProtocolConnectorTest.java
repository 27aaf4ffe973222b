/*
 * Connects a StringProtocolConnector to a loopback server and checks its framing and queueing.
 * Incoming NUL-terminated messages reach the listener as one bundle message each. In mode 2,
 * sendQueue holds bundles while send writes at once. Switching to mode 1 releases the queue,
 * except bundles marked mustSession, which wait until sessionId is set. A closed server side is
 * reported as connectionProblem with code 2.
 */
package com.telletia.infra.conn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** Messages travel NUL-terminated; queued ones wait for mode 1, and those that need a session for sessionId. */
public class StringProtocolConnectorTest
{
	private final LinkedBlockingQueue<String> received = new LinkedBlockingQueue<String>();

	private final IStringProtocolListener listener = new IStringProtocolListener()
	{
		public void stringProtocolResponse(StringProtocolBundle[] messages)
		{
			for (StringProtocolBundle b : messages)
			{
				received.add(b.getMessage());
			}
		}

		public void connectionProblem(Exception e, int errorConnection)
		{
			received.add("problem " + errorConnection);
		}
	};

	private static StringProtocolBundle bundle(String message, boolean mustSession)
	{
		StringProtocolBundle b = new StringProtocolBundle(0);
		b.setMessage(message);
		b.setMustSession(mustSession);
		return b;
	}

	/**
	 * Collects bytes up to the NUL terminator or end of stream and decodes them as UTF-8.
	 */
	private static String readMessage(InputStream in) throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) > 0)
		{
			out.write(c);
		}
		return out.toString("UTF-8");
	}

	@Test
	public void framesHoldsAndDelivers() throws Exception
	{
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		StringProtocolConnector connector = new StringProtocolConnector(listener);
		// A .invalid name never resolves, so the accepted connection shows that the loopback
		// address passed third is used.
		connector.setConnectorSettings("no-such-host.invalid", server.getLocalPort(), "127.0.0.1");
		connector.openConnection(2000);
		Socket client = server.accept();
		// The three-second read timeout makes readMessage fail instead of hanging when a message
		// never comes.
		client.setSoTimeout(3000);
		InputStream in = client.getInputStream();

		client.getOutputStream().write("~Type=ServerId\0~Type=Pong|MUId=7\0".getBytes("UTF-8"));
		assertEquals("~Type=ServerId", received.poll(3, TimeUnit.SECONDS));
		assertEquals("~Type=Pong|MUId=7", received.poll(3, TimeUnit.SECONDS));

		connector.setConnectorMode(2);
		StringProtocolBundle getList = bundle("~Type=GetList", true);
		connector.sendQueue(bundle("~Type=Login", false));
		connector.sendQueue(getList);
		StringProtocolBundle direct = bundle("~Type=GetGameSettings", false);
		// Login was queued first, yet this direct send is the first message read, so mode 2 held
		// the queue.
		assertEquals(0, connector.send(direct));
		assertEquals("~Type=GetGameSettings", readMessage(in));
		assertEquals(1, direct.getSendRetries());

		connector.setConnectorMode(1);
		assertEquals("~Type=Login", readMessage(in));
		// GetList needs a session and none is set yet, so it has not been tried.
		assertEquals(0, getList.getSendRetries());
		connector.sessionId = "s1";
		assertEquals("~Type=GetList", readMessage(in));

		client.close();
		assertEquals("problem 2", received.poll(3, TimeUnit.SECONDS));
		assertTrue(!connector.isConnection());
		connector.onDispose();
		server.close();
	}
}
