/*
 * Runnable that later delivers one event to one bundle's listener. EventDispatcher posts it for
 * async bundles; the dispatcher reference is only stored.
 */
package alnovio;

class ListenerTask implements Runnable {
	final ListenerBundle bundle;
	final DispatchEvent event;
	final EventDispatcher dispatcher;

	ListenerTask(EventDispatcher dispatcher, ListenerBundle bundle, DispatchEvent event) {
		this.dispatcher = dispatcher;
		this.bundle = bundle;
		this.event = event;
	}

	@Override
	public void run() {
		this.bundle.listener.onDispatchEvent(this.event);

	}

}
