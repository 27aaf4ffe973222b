/*
 * openConnection resolves the host, falling back to defaultIp when the name does not resolve. It
 * then connects, starts a reader thread for the new socket and, on the first open only, one writer
 * thread. The reader cuts the byte stream at NUL bytes into type-0 bundles for the listener. When
 * the current socket ends or fails, it closes the connection and reports code 2. The writer waits
 * on the queue's monitor and sends the first eligible bundle, reporting code 1 when a send fails.
 * sendQueue, setConnectorMode, openConnection and onDispose wake it; otherwise it checks again
 * every 500 ms.
 */
package com.telletia.infra.conn;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Vector;

/**
 * TCP connection of the string protocol: each message is text ended by a NUL byte, both ways.
 * A reader thread hands every message to the listener. Queued messages go out in mode 1 only
 * (mode 2 holds them while the caller sends directly), and those that must have a session wait
 * for sessionId.
 */
public class StringProtocolConnector
{
	public static class ConnectorSettings
	{
		public String serverHostAddress;
		public int serverPort;
		public String serverConnectionMessage;

		public ConnectorSettings(String serverHostAddress, int serverPort, String serverConnectionMessage)
		{
			this.serverHostAddress = serverHostAddress;
			this.serverPort = serverPort;
			this.serverConnectionMessage = serverConnectionMessage;
		}
	}

	/**
	 * Volatile because the writer thread reads it. While it is null, bundles marked mustSession
	 * stay queued.
	 */
	public volatile String sessionId;

	private final IStringProtocolListener listener;
	private ConnectorSettings settings;
	private String defaultIp;
	/**
	 * Volatile. The reader compares it with its own socket to tell whether that socket is still
	 * the current one.
	 */
	private volatile Socket socket;
	private OutputStream out;
	private final Vector<StringProtocolBundle> queue = new Vector<StringProtocolBundle>();
	/**
	 * Only mode 1 lets the writer take from the queue; any other value holds every queued bundle.
	 */
	private int connectorMode = 1;
	private volatile boolean disposed;
	/**
	 * Created once and kept across reconnects; it ends only when disposed is set or it is
	 * interrupted.
	 */
	private Thread writer;

	public StringProtocolConnector(IStringProtocolListener listener)
	{
		this.listener = listener;
	}

	public ConnectorSettings getConnectorSettings()
	{
		return settings;
	}

	public void setConnectorSettings(String host, int port, String defaultIp)
	{
		settings = new ConnectorSettings(host, port, null);
		this.defaultIp = defaultIp;
	}

	public void setConnectorMode(int mode)
	{
		connectorMode = mode;
		wakeWriter();
	}

	public boolean isConnection()
	{
		Socket s = socket;
		return s != null && s.isConnected() && !s.isClosed();
	}

	public synchronized void openConnection(int timeout) throws IOException
	{
		// Closes any previous socket first. Its reader then fails with socket no longer equal to
		// its own, so that reader reports nothing.
		closeConnection();
		InetSocketAddress address = new InetSocketAddress(settings.serverHostAddress, settings.serverPort);
		// An unresolved name falls back to defaultIp on the same port; with no default, the open
		// fails with UnknownHostException.
		if (address.isUnresolved())
		{
			if (defaultIp == null)
			{
				throw new UnknownHostException(settings.serverHostAddress);
			}
			address = new InetSocketAddress(defaultIp, settings.serverPort);
		}
		final Socket s = new Socket();
		// Blocks for up to timeout milliseconds. On failure it throws before out and socket are
		// set, so the connector stays closed.
		s.connect(address, timeout);
		out = s.getOutputStream();
		socket = s;
		Thread reader = new Thread("StringProtocolReader")
		{
			public void run()
			{
				read(s);
			}
		};
		reader.setDaemon(true);
		reader.start();
		if (writer == null)
		{
			writer = new Thread("StringProtocolWriter")
			{
				public void run()
				{
					writeQueue();
				}
			};
			writer.setDaemon(true);
			writer.start();
		}
		wakeWriter();
	}

	private void read(Socket s)
	{
		try
		{
			InputStream in = s.getInputStream();
			ByteArrayOutputStream message = new ByteArrayOutputStream();
			int b;
			// Reads byte by byte; -1 means the server ended the stream.
			while ((b = in.read()) >= 0)
			{
				// Bytes are gathered until a NUL, so a message split across packets is joined, and
				// multi-byte UTF-8 characters are decoded only when complete.
				if (b != 0)
				{
					message.write(b);
					continue;
				}
				StringProtocolBundle bundle = new StringProtocolBundle(0);
				bundle.setMessage(message.toString("UTF-8"));
				bundle.setSendTime(System.currentTimeMillis());
				message.reset();
				// Called on the reader thread, with one bundle per array.
				listener.stringProtocolResponse(new StringProtocolBundle[] { bundle });
			}
			// A clean end of stream goes through the same error path, so the listener hears about
			// it as well.
			throw new IOException("connection closed by the server");
		}
		catch (IOException e)
		{
			// Reports only when this socket is still current and the connector is not disposed. A
			// socket closed by closeConnection has already been swapped out, so its reader stays
			// silent.
			if (socket == s && !disposed)
			{
				closeConnection();
				listener.connectionProblem(e, 2);
			}
		}
	}

	private void writeQueue()
	{
		while (!disposed)
		{
			StringProtocolBundle next = null;
			synchronized (queue)
			{
				// Takes the first bundle in queue order that needs no session or finds one. For
				// example, with [A needing a session, B not] and sessionId null, B goes first and
				// A waits.
				if (isConnection() && connectorMode == 1)
				{
					for (StringProtocolBundle b : queue)
					{
						if (!b.isMustSession() || sessionId != null)
						{
							next = b;
							break;
						}
					}
				}
				if (next == null)
				{
					try
					{
						// The timed wait also catches changes nothing signals, such as sessionId
						// being set or the socket closing.
						queue.wait(500);
					}
					catch (InterruptedException e)
					{
						return;
					}
					continue;
				}
				queue.remove(next);
			}
			// Sent outside the queue lock, so threads calling sendQueue are not blocked by socket
			// I/O.
			if (send(next) != 0)
			{
				listener.connectionProblem(new IOException("send failed"), 1);
			}
		}
	}

	private void wakeWriter()
	{
		synchronized (queue)
		{
			queue.notifyAll();
		}
	}

	/** Writes the message now; 0 when it went out. */
	public int send(StringProtocolBundle bundle)
	{
		// A local copy, because closeConnection on another thread may null the field.
		OutputStream o = out;
		if (!isConnection() || o == null)
		{
			return -1;
		}
		try
		{
			// Locking on the connector serializes writes from the writer thread and direct
			// callers, so messages never interleave; it also excludes the synchronized
			// openConnection.
			synchronized (this)
			{
				// The NUL terminator matches the framing the reader splits on.
				o.write((bundle.getMessage() + "\0").getBytes("UTF-8"));
				o.flush();
			}
			bundle.updateSendRetries();
			return 0;
		}
		catch (IOException e)
		{
			// A write failure closes the socket, so this socket's reader stays silent; only the
			// caller learns of it, through -1.
			closeConnection();
			return -1;
		}
	}

	public void sendQueue(StringProtocolBundle bundle)
	{
		synchronized (queue)
		{
			// The same bundle object is never queued twice; a repeat call only wakes the writer.
			if (!queue.contains(bundle))
			{
				queue.add(bundle);
			}
			queue.notifyAll();
		}
	}

	public void dequeueAllMessages()
	{
		queue.clear();
	}

	public void closeConnection()
	{
		Socket s = socket;
		// Cleared before closing, so the reader's failure sees socket no longer equal to its own
		// and stays silent.
		socket = null;
		out = null;
		if (s != null)
		{
			try
			{
				s.close();
			}
			catch (IOException e)
			{
			}
		}
	}

	public void onDispose()
	{
		// Set first, so the reader reports nothing and the writer loop ends. The wake stops the
		// writer from sleeping out its wait.
		disposed = true;
		closeConnection();
		queue.clear();
		wakeWriter();
	}
}
