/*
 * Drives a SocketClient against a loopback ServerSocket and logs each callback as a string in a
 * blocking queue, so the test thread can wait on events raised on the client's threads. The first
 * test writes three NUL-terminated messages in two writes, with the third split between them, and
 * expects one onData per message with its NUL removed. It then checks that a client write reaches
 * the peer and that closing the peer gives onError and a disconnected client. The second test
 * checks that disconnect gives no onError.
 */
package alnovio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** The transport cuts the byte stream into messages at each NUL, whatever the reads, and reports a dropped link. */
public class SocketClientTest {
	/**
	 * Shared by the callbacks and the test thread; poll with a timeout returns null when nothing
	 * arrives, which the second test uses to show that no error came.
	 */
	private final BlockingQueue<String> events = new LinkedBlockingQueue<String>();

	@Test
	public void messagesAreCutAtNulAcrossReadsAndADroppedLinkIsReported() throws Exception {
		// Port 0 lets the system pick a free port, which getLocalPort then reads back; backlog 1
		// is enough for the single client.
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		SocketClient client = new SocketClient();
		client.setCallback(new SocketCallback() {
			public void onConnected() {
				events.add("connected");
			}

			public void onData(byte[] data, int length) {
				events.add("data " + new String(data, 0, length));
			}

			public void onDataReceived() {
			}

			public void onError(Throwable error, String message) {
				events.add("error");
			}
		});
		client.connect("127.0.0.1", server.getLocalPort(), 2000, 1, "test");
		Socket peer = server.accept();
		assertEquals("connected", events.poll(5, TimeUnit.SECONDS));
		OutputStream out = peer.getOutputStream();
		// The third message has no NUL yet, so only two messages can be reported until the rest
		// arrives.
		out.write("~Type=A|X=1\0~Type=B\0~Type=C|Y=".getBytes("UTF-8"));
		out.flush();
		assertEquals("data ~Type=A|X=1", events.poll(5, TimeUnit.SECONDS));
		assertEquals("data ~Type=B", events.poll(5, TimeUnit.SECONDS));
		out.write("2\0".getBytes("UTF-8"));
		out.flush();
		assertEquals("data ~Type=C|Y=2", events.poll(5, TimeUnit.SECONDS));

		client.write("~Type=Ping\0".getBytes("UTF-8"));
		InputStream in = peer.getInputStream();
		StringBuilder got = new StringBuilder();
		// Stops at the NUL (read gives 0) or at end of stream (-1), so got holds the message
		// without its terminator.
		for (int b; (b = in.read()) > 0;) {
			got.append((char) b);
		}
		assertEquals("~Type=Ping", got.toString());
		assertTrue(client.isConnected());

		peer.close();
		assertEquals("error", events.poll(5, TimeUnit.SECONDS));
		assertFalse(client.isConnected());
		server.close();
	}

	@Test
	public void closingOnPurposeIsNoError() throws Exception {
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		SocketClient client = new SocketClient();
		client.setCallback(new SocketCallback() {
			public void onConnected() {
				events.add("connected");
			}

			public void onData(byte[] data, int length) {
			}

			public void onDataReceived() {
			}

			public void onError(Throwable error, String message) {
				events.add("error");
			}
		});
		client.connect("127.0.0.1", server.getLocalPort(), 2000, 1, "test");
		Socket peer = server.accept();
		assertNotNull(events.poll(5, TimeUnit.SECONDS));
		client.disconnect();
		// -1 shows the peer reached end of stream, so the client socket is closed before the test
		// checks that no error follows.
		assertEquals(-1, peer.getInputStream().read());
		assertEquals(null, events.poll(500, TimeUnit.MILLISECONDS));
		server.close();
	}
}
