/*
 * Keeps a table of connection settings keyed by host id and switches the active entry, posting a
 * reconnect request only when the target address or port differs from the current one.
 * startManager picks the first settings from a dev override, then saved settings, then resource
 * defaults. GAME_SETTINGS rebuilds the table through the subclass hook. Redirect errors add a
 * custom host and switch to it. A keyed progress shown during a switch is stopped when a
 * connection is established or a non-redirect error arrives.
 */
package alnovio;

import android.content.Context;
import android.util.SparseArray;

import com.telletia.infra.application.BaseApplication;

/**
 * Keeps the known hosts and switches the connection between them.
 */
public abstract class ServerSwitchManager extends AbstractController {

	/**
	 * Static, so an override set before startManager takes priority over saved and default
	 * settings for any instance started later.
	 */
	private static ConnectorSettings devOverrideSettings;
	protected final String tag = ServerSwitchManager.class.getSimpleName();
	/**
	 * The key under which the switch progress is replaced and stopped.
	 */
	private final String progressKey = "switch-me";

	public static ServerSwitchManager getInstance() {
		return (ServerSwitchManager) ManagerRegistry.getManager(EventCategory.serverSwitchManager);
	}

	/**
	 * The id of the host entry last made active; switchToIdInternal ignores requests for this id.
	 */
	protected int activeId;
	/**
	 * currently selected settings.
	 */
	protected ConnectorSettings activeSettings;
	/**
	 * default settings built from the app resources.
	 */
	protected ConnectorSettings defaultSettings;
	/**
	 * hosts dictionary. used to find a host to be connected
	 */
	protected SparseArray<ConnectorSettings> hosts = new SparseArray<ConnectorSettings>();

	// readable form of an id for logs
	private Object describeId(int id) {

		return id;
	}

	public static void setDevOverride(ConnectorSettings settings) {

		// used on development to switch dev servers
		devOverrideSettings = settings;
	}

	protected synchronized void putHost(int managerId, ConnectorSettings settings) {

		Logger.d(tag, "adding host. id:" + describeId(managerId) + " settings:" + settings);
		// Replaces any settings already stored under the id.
		hosts.put(managerId, settings);
	}

	@Override
	protected void disposeDelegate(EventRegistry delegate) {

		delegate.register(InfraEventType.GAME_SETTINGS, InfraEventType.SERVER_ERROR, InfraEventType.CONNECTION_ESTABLISHED);
	}

	private synchronized void buildHosts(BaseGameSettings settings) {

		Logger.d(tag, "building hosts...");
		// Clearing first drops earlier hosts, including a custom one, so only the default entry
		// and whatever onGameSettings adds remain.
		hosts.clear();
		putHost(EventCategory.defaultHost, defaultSettings);
		// Subclasses add further hosts from the game settings here.
		onGameSettings(settings);
	}

	protected abstract void onGameSettings(BaseGameSettings settings);

	protected ConnectorSettings createDefaultSettings(Context ctx) {

		int port = ctx.getResources()
			.getInteger(ResourceIds.serverPort);
		// The accepted port list holds only the configured port.
		return new ConnectorSettings("games.example", port, new int[]{ port }, null, "203.0.113.30");
	}

	@Override
	public String getDisplayName() {

		return ServerSwitchManager.class.getSimpleName();
	}

	protected void applySettings(ConnectorSettings settings) {

		// Persists the settings; startManager reads them back through ConnectorSettings.load.
		settings.save();
	}

	private boolean setActiveSettings(int sourceId, ConnectorSettings updateSettings, boolean shouldApply) {

		boolean isRealChange = true;
		// A change is not real when the new settings match the current address and port, for
		// example another id whose settings cover the same address and port; the active id and
		// settings are still replaced.
		if ((activeSettings != null) && updateSettings.matches(activeSettings.getAddress(), activeSettings.getPort())) {
			isRealChange = false;
		}

		Logger.d(tag, "is a real change returned:" + isRealChange + " for settings:" + updateSettings + " and active settings:" + activeSettings);

		activeId = sourceId;
		activeSettings = updateSettings;
		// startManager passes false for settings loaded from storage, so they are not saved again.
		if (shouldApply) {
			applySettings(activeSettings);
		}

		return isRealChange;
	}

	private void sendReconnect(ConnectorSettings activeSettings, boolean forceFirstTryHost, boolean updateProgressText) {

		Logger.d(tag, "sending reconnect request.");

		if (updateProgressText) {
			// Replacing under the fixed key keeps at most one switch progress, showing the
			// target's name.
			ProgressManager.replaceProgress("switch-me", activeSettings.getName());
		}

		// forceFirstTryHost carries the caller's immediate-reconnect flag.
		HostSwitchRequest switchReq = new HostSwitchRequest(activeSettings, forceFirstTryHost);
		getDelegate().post(switchReq);
	}

	public synchronized void switchHost(String name, int port, String displayName) {

		switchToHost(name, port, displayName, true);
	}

	private synchronized void switchToHost(String name, int port, String displayName, boolean shouldReconnectRightAway) {

		Logger.d(tag, "asked to switch to specific host/port. host:" + name + " port:" + port + " message:" + displayName);
		// A one-port list like the defaults; the custom host entry is overwritten on each call.
		ConnectorSettings settings = new ConnectorSettings(name, port, new int[]{ port }, displayName);
		putHost(EventCategory.customHost, settings);
		// Without this reset, a second switch while the custom host is active would be ignored
		// even with a new address.
		activeId = 0;
		switchToIdInternal(EventCategory.customHost, shouldReconnectRightAway, true);
	}

	public synchronized void switchToId(int id, boolean updateProgressMessage) {

		switchToIdInternal(id, true, updateProgressMessage);
	}

	private synchronized void switchToIdInternal(int id, boolean shouldReconnectRightAway, boolean updateProgressMessage) {

		// Unknown ids are only logged and change nothing.
		if (hosts.get(id) != null) {
			if (activeId != id) {
				ConnectorSettings settings = hosts.get(id);
				Logger.d(tag, "switching to:" + describeId(id) + " immediate:" + shouldReconnectRightAway);
				// The settings are saved even when the address and port are unchanged; only the
				// reconnect is skipped.
				boolean isRealChange = setActiveSettings(id, settings, true);
				if (isRealChange) {
					sendReconnect(settings, shouldReconnectRightAway, updateProgressMessage);
				}
				else {
					Logger.d(tag, "existing settings includes the asked addres/port, no need to reconnect.");
				}
			}
			else {
				Logger.d(tag, "asked to switch to already active host. ignoring. id:" + describeId(id));
			}
		}
		else {
			Logger.e(tag, "unrecognized id:" + describeId(id));
		}
	}

	@Override
	public void startManager() {

		super.startManager();

		Logger.d(tag, "starting...");
		// Defaults are built on every start so buildHosts has a default entry, unless a dev
		// override replaces them below.
		defaultSettings = createDefaultSettings(BaseApplication.getInstance());
		Logger.d(tag, "default settings:" + defaultSettings);

		if (devOverrideSettings != null) {
			defaultSettings = devOverrideSettings;
			Logger.d(tag, "using dev override settings:" + defaultSettings);
			setActiveSettings(EventCategory.defaultHost, defaultSettings, true);
			return;
		}

		// Saved settings are used as they are, with savedHost as the active id.
		ConnectorSettings oldSettings = ConnectorSettings.load();
		if (oldSettings != null) {
			Logger.d(tag, "using saved settings. settings:" + oldSettings);
			setActiveSettings(EventCategory.savedHost, oldSettings, false);
			return;
		}

		Logger.d(tag, "using default settings.");
		setActiveSettings(EventCategory.defaultHost, defaultSettings, true);

	}

	@Override
	public boolean shouldRetain() {

		return true;
	}

	@Override
	public boolean isActive() {

		return true;
	}

	/**
	 * @return the currently active settings
	 */
	public ConnectorSettings getActiveSettings() {

		return activeSettings;
	}

	/**
	 * @return true if the error was a redirect and a switch to the redirect host was requested.
	 */
	protected boolean handleRedirect(ServerErrorData errormsg) {

		boolean response = false;

		Logger.d(tag, "checking for redirect... address:" + errormsg.redirectAddress + " port:" + errormsg.redirectPort);
		String address = errormsg.redirectAddress;
		// Only the Redirect code switches hosts, using the address and port from the error and a
		// null display name.
		if (errormsg.errorCode == ErrorCode.Redirect) {
			response = true;
			switchToHost(address, errormsg.redirectPort, null, true);
		}

		return response;
	}

	@Override
	public void handleServerError(ServerErrorData errorMsg, Object sender) {

		Logger.d(tag, "Received Server Error message - ", errorMsg.toString());
		if (!handleRedirect(errorMsg)) {
			// A non-redirect error ends the switch progress; a redirect leaves a switch progress
			// running for the new attempt.
			ProgressManager.stopProgressByKey("switch-me");
		}
	}

	@Override
	public void onEvent(MessageType msgtype, GameMessage msg, Object sender) {

		Logger.d(tag, "Received message - ", msg.toString());

		if (msgtype.getCategory() == EventCategory.infraEvents) {
			InfraEventType type = (InfraEventType) msgtype;
			switch (type) {
				default:
					break;
				case CONNECTION_ESTABLISHED:
					// A successful connection ends any switch progress; stopProgressByKey does
					// nothing when no progress is recorded under the key.
					ProgressManager.stopProgressByKey("switch-me");
					break;
				case GAME_SETTINGS:
					buildHosts((BaseGameSettings) msg);
					break;
			}
		}
	}

	/**
	 * @return true if the active settings accept one of the given ids
	 */
	public boolean containsActiveHost(int[] ids) {

		if (ids != null) {
			for (int id : ids) {
				// If the active settings are null, any ids give false; null or empty ids also give
				// false.
				if ((activeSettings != null) && activeSettings.accepts(id)) {
					return true;
				}
			}
		}

		return false;
	}

	@Override
	protected RetentionPolicy createConfig() {
		return RetentionPolicy.KEEP_ALL;
	}

}
