package alnovio;

/**
 *	Server connection encapsulation
 */

public interface ServerBridgeApi {


	/**
	 * Starts the bridge. In ServerBridge this starts the worker thread that receives every other
	 * command.
	 */
	public void start();
	
	/**
	 * Set the listener of all incoming messages, parsed and ready to be
	 * interpreted.
	 * 
	 * @param listener
	 *            the target listener
	 */
	public void setListener(MessageListener listener);
	
	/**
	 * Sends a message 
	 * 
	 * @param payload the message to send.
	 */
	public void sendResponse(Transporter payload);

	/**
	 * Report an incoming error in a processing or IO operations.
	 *
	 * @param code
	 *            the error code
	 * @param details
	 *            the error details
	 */
	public void reportError(int code, String details);
	
	
}
