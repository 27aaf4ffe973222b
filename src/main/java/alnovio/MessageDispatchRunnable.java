/*
 * Carries one message and its payload to the render thread, where running it calls the host's
 * handleMessage.
 */
package alnovio;

class MessageDispatchRunnable implements Runnable {

	final StateMachineHost app;
	final MessageType message;
	final GameMessage payload;
	
	MessageDispatchRunnable(StateMachineHost app, MessageType type, GameMessage data) {
		this.app = app;
		this.message = type;
		this.payload = data;
	}
	
	@Override
	public void run() {
		app.handleMessage(message, payload);
	}
}
