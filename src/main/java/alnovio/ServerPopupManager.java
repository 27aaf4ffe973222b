/*
 * Queues server popups and popup-dispatch markers from the event bus and hands them to the current
 * ActivityHost. Popups are held after each connection and released by a successful login,
 * registration, account upgrade or account switch. Each popup or marker from the bus, and each
 * release, posts FLUSH_POPUPS. Its delivery back to onEvent runs flushPending.
 */
package alnovio;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ServerPopupManager extends AbstractController {
	private boolean holdPopups = true;
	private List<GameMessage> pendingPopups = new ArrayList<GameMessage>();
	private ActivityHost listener;

	ServerPopupManager() {
	}

	public static ServerPopupManager getInstance() {
		return (ServerPopupManager) ManagerRegistry.getManager(EventCategory.popupManager);
	}

	// override this to decide which popups are relevant
	protected boolean isPopupRelevant(ServerPopupInfo info) {
		// For example, a popup with no extra data and priority 0 is relevant, but one with no
		// extra data and priority Integer.MIN_VALUE is not.
		return info.extraData != null || info.priority != Integer.MIN_VALUE;
	}

	/**
	 * Without a listener nothing happens and the queue is kept. While popups are held, only
	 * relevant popups reach the listener and dispatch markers wait. A popup leaves the queue only
	 * when hidePopup returns true. It holds the controller, as dispatch does, so popups that arrive meanwhile wait.
	 */
	private synchronized void flushPending() {
		if (listener != null) {
			Iterator<GameMessage> iterator = pendingPopups.iterator();
			while (iterator.hasNext()) {
				GameMessage anonymous = iterator.next();
				if (isServerPopup(anonymous)) {
					ServerPopupInfo info = (ServerPopupInfo) anonymous;
					boolean relevant = isPopupRelevant(info);
					if (!holdPopups || relevant) {
						MessageType type = info.getDatatype(); // cache the type, it is restored after the listener handled the popup
						info.setDatatype(SystemMessageType.SM_SERVER_POPUP);
						boolean hidePopup = listener.hidePopup(info, relevant);
						if (hidePopup) {
							iterator.remove();
						}
						info.setDatatype(type);
					}
				}
				// This is checked on its own rather than as an else: a message has one type, so at
				// most one branch removes it.
				if (isDispatchMarker(anonymous)) {
					if (!holdPopups) {
						// Markers must be InternalData instances for this cast.
						listener.showEvent((InternalData) anonymous);
						iterator.remove();
					}
				}
			}
		}
	}

	private boolean isDispatchMarker(GameMessage anon) {
		return anon.getDatatype() == ConnectionEvent.POPUPS_DISPATCH_STARTED || anon.getDatatype() == ConnectionEvent.POPUPS_DISPATCH_ENDED;
	}

	private boolean isServerPopup(GameMessage anon) {
		return anon.getDatatype() == InfraEventType.SERVER_POPUP;
	}

	/**
	 * Only bus arrivals pass through here, and a relevant popup drops queued markers as well as
	 * popups.
	 */
	protected void enqueue(GameMessage anon) {
		// a relevant popup clears the pending queue
		if (isServerPopup(anon) && isPopupRelevant((ServerPopupInfo) anon)) {
			pendingPopups.clear();
		}
		pendingPopups.add(anon);
	}

	/**
	 * This skips enqueue, so it never clears the queue, and it flushes at once on the caller's
	 * thread.
	 */
	public void addPopup(ServerPopupInfo anonymous) {
		pendingPopups.add(anonymous);
		flushPending();
	}

	public void setListener(ActivityHost listener) {
		this.listener = listener;
		// Items queued while no listener was set are offered to the new one straight away.
		flushPending();
	}

	public void clearListener() {

		// There is no flush here, so queued items wait for the next setListener.
		listener = null;
	}

	@Override
	protected void disposeDelegate(EventRegistry disposer) {

		// FLUSH_POPUPS is registered too, so the flush this manager posts comes back through
		// onEvent.
		disposer.register(InfraEventType.SERVER_POPUP, InfraEventType.CONNECTION_ESTABLISHED, SystemMessageType.SM_USER_ACCOUNT_MANAGER_SUCCESS, SystemMessageType.SM_USER_ACCOUNT_SWITCHED,
			ConnectionEvent.POPUPS_DISPATCH_STARTED, ConnectionEvent.POPUPS_DISPATCH_ENDED, ConnectionEvent.FLUSH_POPUPS);
	}


	protected boolean isConnectEvent(MessageType msgtype, GameMessage msg) {

		boolean connected = InfraEventType.CONNECTION_ESTABLISHED == msgtype;

		if (connected) {
			return true;
		}

		return false;
	}

	protected boolean isLoginEvent(MessageType msgtype, GameMessage msg) {
		if (SystemMessageType.SM_USER_ACCOUNT_MANAGER_SUCCESS == msgtype || SystemMessageType.SM_USER_ACCOUNT_SWITCHED == msgtype) {
			// Each account success or switch message is cast to ResponseWrapper, and other request
			// types leave the hold as it is.
			ResponseWrapper wrapper = (ResponseWrapper) msg;
			if (wrapper.request.getType() == AccountType.TYPE_LOGIN || wrapper.request.getType() == AccountType.TYPE_REGISTER
				|| wrapper.request.getType() == AccountType.TYPE_UPGRADE_ACCOUNT) {
				return true;
			}
		}

		return false;
	}

	@Override
	public void onEvent(MessageType msgtype, GameMessage msg, Object sender) {
		if (isConnectEvent(msgtype, msg)) {
			// Reconnecting holds popups again without flushing, and queued ones stay.
			holdPopups = true;
		}
		else if (isLoginEvent(msgtype, msg)) {
			holdPopups = false;
			// The flush is posted rather than called, so it runs when the delegate delivers
			// FLUSH_POPUPS.
			getDelegate().sendLater(new ConstantMessage(ConnectionEvent.FLUSH_POPUPS));
		}
		else if (msgtype == ConnectionEvent.FLUSH_POPUPS) {
			flushPending();
		}
		else if (isServerPopup(msg) || isDispatchMarker(msg)) {
			enqueue(msg);
			getDelegate().sendLater(new ConstantMessage(ConnectionEvent.FLUSH_POPUPS));
		}
	}

	@Override
	public String getDisplayName() {
		return this.getClass().getSimpleName();
	}

	@Override
	public boolean shouldRetain() {

		return true;
	}

	@Override
	public boolean isActive() {

		return true;
	}

	public static void flushPopups() {
		getInstance().getDelegate().sendLater(new ConstantMessage(ConnectionEvent.FLUSH_POPUPS));
	}

	@Override
	protected RetentionPolicy createConfig() {
		// KEEP_ALL hands on every message held while a request is open, so no popup or marker is
		// reduced to the latest of its type.
		return RetentionPolicy.KEEP_ALL;
	}
}
