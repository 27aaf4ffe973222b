/*
 * Passes server commands to a ServerBridgeThread by posting Android Messages, tagged with the MSG_
 * codes, to that thread's handler. start launches the worker and queues MSG_INIT. The other calls
 * only enqueue work for it, so their effects happen later on that thread. setListener stores the
 * listener in a field the worker can reach through this bridge. reportError both queues the error
 * code for the worker and posts a CONNECTION_ERROR event on the session bus.
 */
package alnovio;

import android.os.Message;

import com.telletia.infra.application.BaseApplication;

/**
 * Bridge to the server; commands are forwarded to a worker thread.
 */
public class ServerBridge implements
		ServerBridgeApi {

	public static String TAG = "ServerBridge";

	private final String TAG_NAME = "ServerBridge";
	private final String SHORT_TAG = "ServerBridgeShort";

	// Worker thread control messages:
	private final int MSG_INIT = 0;
	private final int MSG_SET_LISTENER = 1;
	private final int MSG_RESERVED_2 = 2;
	private final int MSG_SEND_RESPONSE = 3;
	private final int MSG_RESERVED_4 = 4;
	private final int MSG_RESERVED_5 = 5;
	private final int MSG_RESERVED_6 = 6;
	private final int MSG_CONNECTION_ERROR = 7;
	
	
	private ServerBridgeThread worker;

	long timeoutMillis = 15000;
	private final long reconnectDelayMillis = 180000;
	final long defaultHost = NetConfig.timeoutMillis;

	MessageListener listener;

	private final long pingIntervalMillis = 15000;


	/**
	 * Creates the bridge and its worker thread.
	 */
	public ServerBridge() {
		worker = new ServerBridgeThread(this, "ServerBridgeWorker");
	}


	/*
	 * (non-Javadoc)
	 * 
	 * @see alnovio.ServerBridgeApi#start()
	 */
	@Override
	public void start() {

		Logger.debug(TAG_NAME, new Object[]{"init..."});

		worker.start();

		Message startCmdExecution = worker.getHandler().obtainMessage(MSG_INIT);
		startCmdExecution.sendToTarget(); 
	}



	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * alnovio.ServerBridgeApi#setListener(alnovio.MessageListener
	 * )
	 */
	@Override
	public void setListener(MessageListener messageListener) {
		// The field is set before the message is queued, so the worker can read the new listener
		// when it handles MSG_SET_LISTENER.
		listener = messageListener;

		Message startCmdExecution = worker.getHandler()
				.obtainMessage(MSG_SET_LISTENER);
		startCmdExecution.sendToTarget(); 		
	}



	/* (non-Javadoc)
	 * @see alnovio.ServerBridgeApi#sendResponse(alnovio.Transporter)
	 */
	@Override
	public void sendResponse(Transporter payload) {
		// The payload travels as the Message's obj, for the worker to send.
		worker.getHandler()
				.obtainMessage(MSG_SEND_RESPONSE, payload).sendToTarget();
	}



	@Override
	public String toString() {
		// TAG is public and not final, so assigning it elsewhere changes this result.
		return TAG;
	}
	
	@Override
	public void reportError(int code, String details) {
		Message cmdSetListener = worker.getHandler().obtainMessage(
				MSG_CONNECTION_ERROR);
		// The worker receives only the code in arg1; details go only into the ErrorResult below.
		cmdSetListener.arg1 = code;
		cmdSetListener.sendToTarget();

		ErrorResult result = ClientHub.getInstance().getMessages().createErrorResult(code, details);
		NamedEvent event = new NamedEvent(
				ConnectionEvent.CONNECTION_ERROR,
				result, TAG, null);

		// The event is posted on the caller's thread right away, without waiting for the worker to
		// handle MSG_CONNECTION_ERROR.
		BaseApplication.getInstance().getSessionManager().getBus()
				.post(event);
	}

}
