package alnovio;

import com.telletia.infra.application.BaseApplication;

/**
 * Handles host switch requests, either immediately or deferred until the
 * pending request is flushed.
 */

public class HostSwitchHandler {

	private final String TAG = "HostSwitchHandler";


	/**
	 * Holds at most one deferred request: a newer deferred request replaces it, and an immediate
	 * request discards it.
	 */
	private HostSwitchRequest pendingRequest;


	/**
	 * Constructor
	 */
	public HostSwitchHandler() {
		pendingRequest = null;
	}

	/**
	 * Dispatch the switch-host-started and reconnect-needed events.
	 * 
	 * @param address
	 *            the address to switch to
	 */
	private void notifySwitch(ConnectorSettings address) {
		BaseApplication appMgr = BaseApplication.getInstance();

		appMgr.getSessionManager().getBus().post(new Event(ConnectionEvent.SWITCH_HOST_STARTED,
				new SwitchHostStarted()));

		// Reconnect is always dispatched right after the switch-started event.
		appMgr.getSessionManager().getBus().post(
				new Event(ConnectionEvent.RECONNECT_NEEDED, new ReconnectNeeded(1)));
	}

	/**
	 * Request a host switch.
	 * 
	 * @param request
	 *            the host switch request
	 */
	public void requestSwitch(HostSwitchRequest request) {

		// request must be non-null.
		ConnectorSettings settings = request.getSession();

		if (request.getHostSwitch()) {
			Logger.debug(TAG, new Object[]{"immediate host switch request recevied."});
			if (pendingRequest != null) {
				Logger.warn(TAG,
						new Object[]{"pending host switch request exists while received an "
								+ "immediate such request. pending reqeust will be removed."});
			}
			pendingRequest = null;
			notifySwitch(settings);
		} else {
			Logger.debug(TAG, new Object[]{"deferred host switch request recevied."});
			if (pendingRequest != null) {
				Logger.warn(TAG,
						new Object[]{"host switch request received while another such request is pending. "
								+ "pending reqeust will be overriden."});
			}
			pendingRequest = request;
		}
	}

	/**
	 * Perform any pending host switch request.
	 */
	public void flushPendingSwitch() {

		applyPendingSwitch();
	}

	private void applyPendingSwitch() {

		if (pendingRequest != null) {
			Logger.debug(TAG, new Object[]{"deferred host switch request exists, doing it now."});
			ConnectorSettings address = pendingRequest.getSession();
			// Cleared before notifying, so a request that arrives during dispatch is kept rather
			// than erased afterwards.
			pendingRequest = null;
			notifySwitch(address);
		}
	}

}
