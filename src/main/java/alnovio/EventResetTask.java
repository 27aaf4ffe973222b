/*
 * Runnable that resets an event's per-dispatch fields. EventDispatcher posts it after an async
 * listener task; the dispatcher reference is only stored.
 */
package alnovio;

class EventResetTask implements Runnable {


	final EventDispatcher dispatcher;
	final DispatchEvent event;


	EventResetTask(EventDispatcher dispatcher, DispatchEvent event) {
		this.dispatcher = dispatcher;
		this.event = event;
	}

	@Override
	public void run() {
		this.event.reset();

	}

}
