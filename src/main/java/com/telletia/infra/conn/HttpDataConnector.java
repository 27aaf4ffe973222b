/*
 * Process-wide singleton that runs HTTP requests one at a time on a daemon thread. send() stamps a
 * bundle with the current priority, queues it and wakes the thread. run() takes bundles in FIFO
 * order, drops those with a stale priority, fetches the URL through postHttpConnection and passes
 * the buffered response to the bundle's IHttpDataListener. The worker thread and cancel() share
 * the connection and stream fields under the instance lock.
 */
package com.telletia.infra.conn;

import com.telletia.infra.utils.MyLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Vector;

/**
 * A connector that handles only one HTTP request at a time.
 * <br>
 * Notice that this class is an asynch class, all messages are sent in FIFO fashion.
 * <br>
 * It has a buffer inside it so there is no need to send all the messages at once.
 */
public class HttpDataConnector implements Runnable 
{

	// Thread that will run all this mechanism
	private Thread runner;
	private boolean isRun;
	private boolean requestForClose;
	private static HttpDataConnector instance;
	public static String baseUrl = "";

	HttpURLConnection ucon = null;
	OutputStream dos = null;
	InputStream is = null;


	/**
	 * Pending bundles; a Vector, so each single add or remove call is synchronized.
	 */
	private Vector<HttpDataBundle> queueMsg = null;
	/**
	 * Private constructor
	 */ 
	private HttpDataConnector() 
	{
		queueMsg = new Vector<HttpDataBundle>();
		syncObj = new Object();
		start();
		buffer = new byte[10240];
		baos = new ByteArrayOutputStream();
	}

	/**
	 * Singleton
	 */
	public static HttpDataConnector getInstance() 
	{
		if(instance == null) 
		{

			instance = new HttpDataConnector();
		}
		return instance;
	}

	public boolean isIdDownloading(String id) {
		// Holds the Vector's own lock so send() and dequeue() cannot change it during the loop;
		// only queued bundles are checked, not the one run() is fetching now.
		synchronized (queueMsg) {
			for (HttpDataBundle bundle : queueMsg) {
				if (bundle.getDataId() != null && bundle.getDataId().equals(id))
					return true;
			}
		}
		return false;
	}

	/**
	 * Starts the control thread mechanism.
	 */
	private void start() 
	{
		try 
		{
			if(this.runner == null) 
			{
				this.runner = new Thread(this);
				this.runner.setDaemon(true);
			}
			this.isRun = true;
			// Start up
			this.runner.start();
		} 
		catch ( Exception e )
		{
			e.printStackTrace();
		}
	}


	Object syncObj;
	/**
	 * Stopping the connection thread.
	 */
	public void onDispose() 
	{
		if(this.runner != null) 
		{
			// Set before the thread is woken, so run() sees it once wait() returns and leaves its
			// loop.
			requestForClose = true;
			synchronized ( syncObj )
			{
				syncObj.notifyAll();			
			}
			try
			{
				this.runner.join();
			}
			catch ( InterruptedException e )
			{
			}
		}
		this.runner = null;
		// Clearing the singleton makes the next getInstance() build a new connector and thread.
		instance = null;
		queueMsg = null;
	}


	/**
	 * Opens a connection to the url and reads the whole response.
	 */
	byte[] buffer = new byte[1024]; 
	ByteArrayOutputStream baos = new ByteArrayOutputStream();
	private DataInputStream postHttpConnection(String url, byte[] sendData) throws Exception
	{
		DataInputStream dis = null;
		try
		{
			URL myURL = new URL(url);

			ucon = (HttpURLConnection) myURL.openConnection();
			// Only HTTP 200 is accepted; any other code is thrown here and then replaced by the
			// generic can't-connect IOException in the catch below.
			int responseCode = ucon.getResponseCode();
			if (responseCode != HttpURLConnection.HTTP_OK)
			{
				throw new IOException( "  HTTP response code: " + responseCode +  "  from: [" + url + "]" );
			}
			// get response
			is = ucon.getInputStream();
			// Read
			baos.reset();
			while (true)
			{
				int count = is.read(buffer);
				if ( count == -1 )
				{
					break;
				}
				baos.write(buffer, 0, count);
			}

			// An empty body leaves dis null, so the listener receives null.
			if( baos.size() > 0 )
			{
				ByteArrayInputStream bais = new ByteArrayInputStream( baos.toByteArray() );
				dis = new DataInputStream( bais );

			}

			try
			{
				baos.close();
			}
			catch ( IOException ex )
			{
				MyLog.printException( this, ex );
			}
		}
		catch(Exception e) 
		{
			MyLog.printException(this, e, "postHttpConnection");
			throw new IOException("  HTTP can't connect [" + url + "]");
		}
		finally
		{
			// Same lock as cancel(), so only one thread at a time closes and clears these fields.
			synchronized (this)
			{
			if(is != null)
			{
				is.close();
			}
			if(dos != null)
			{
				dos.close();
			}
			if(this.ucon != null)
			{
				this.ucon.disconnect();
			}
			is = null;
			dos = null;
			ucon = null;
			}
		}
		return dis;
	}
	private int currentPriority;

	/**
	 * Moves the priority stamp on, so every bundle already queued with the old value is dropped
	 * when dequeued; for example bundles stamped 3 are skipped once this raises it to 4.
	 */
	public void changeConnectorState() {
		currentPriority++;
	}
	/**
	 * Send the message
	 */
	public void send(HttpDataBundle message, boolean ignorePriority) 
	{

		if(message != null) {
			// -1 marks a bundle that run() processes whatever currentPriority is.
			if (ignorePriority)
			message.setPriority(-1);
			else
			message.setPriority(currentPriority);
			queueMsg.add(message);
		}
		synchronized (syncObj) {
			syncObj.notifyAll();
		}
	}

	/**
	 * Dequeue message from the connector.
	 */
	public HttpDataBundle dequeue() 
	{
		if(!this.queueMsg.isEmpty()) 
		{
			return this.queueMsg.remove(0);
		}
		return null;
	}

	public int size() 
	{
		return this.queueMsg.size();
	}
	public void cancel() {
		// Closes the current connection from a new thread, so cancel() returns without waiting for
		// the instance lock.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try
				{
					synchronized (HttpDataConnector.this)
					{
					if(is != null)
					{
						is.close();
					}
					if(dos != null)
					{
						dos.close();
					}
					if(ucon != null)
					{
						ucon.disconnect();
					}
					is = null;
					dos = null;
					ucon = null;
					}
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}).start();
		
	
	}
	/**
	 * The main process of the thread, sending the messages to server
	 *  and getting the response.
	 */
	public void run() 
	{

		while(this.isRun) 
		{
			HttpDataBundle msg = dequeue();// New
			if(msg != null && (msg.getPriority() < 0 || msg.getPriority()==currentPriority)) 
			{
				Object listener = msg.getListener();
				if(listener != null) 
				{

					String url = msg.getURL();
					// Relative URLs are appended to baseUrl; absolute http or https URLs are used
					// as given.
					if (!url.startsWith("http://") && !url.startsWith("https://"))
						url = baseUrl.concat(url);	

					byte[] sendData = msg.getSendData();
					DataInputStream dis = null;
					try 
					{
						msg.setSendTime(System.currentTimeMillis());
						// If this throws, the exception is logged, the listener is not called and
						// the bundle is not queued again.
						dis = postHttpConnection(url, sendData);
						((IHttpDataListener)listener).httpDataReceiver(dis, msg);
					} 
					catch (Exception e) 
					{
						MyLog.printException(this, e, "run() - Problem at post connection");
					} 
					finally 
					{
						if(dis != null) 
						{
							try 
							{
								dis.close();
							} 
							catch(Exception e) 
							{
							}
						}
					}
				}
			}

			if(this.requestForClose) 
			{
				isRun = false;
			}
			else
			{
				synchronized ( syncObj )
				{
					try 
					{
						// With more work queued it sleeps 20 ms while holding syncObj; otherwise
						// it waits until send() or onDispose() calls notifyAll.
						if(!queueMsg.isEmpty())
							Thread.sleep(20);
						else if(!this.requestForClose)
							syncObj.wait();

					} 
					catch ( Exception e )
					{
					}
				}

			}
		}
	}
}
