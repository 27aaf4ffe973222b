package alnovio;

import android.text.TextUtils;

import com.telletia.infra.application.BaseApplication;

public abstract class BaseProtocolMessage implements UserSession {

	private ProtocolMessage params;

	public BaseProtocolMessage() {
		params = new ProtocolMessage();
		// This calls the overridable getType from the constructor, before subclass fields are
		// initialized, so getType must not depend on them.
		setField("~Type", getType());
	}
	
	public BaseProtocolMessage(String type) {
		params = new ProtocolMessage();
		setField("~Type", type);
	}


	/**
	 * A mutator method for the params field. If both field name and field value
	 * are provided and the value is not empty, the field is set.
	 * 
	 * @param field
	 *            field name
	 * @param value
	 *            field value
	 */
	public <T> void setField(String field, T value) {
		// Null names, null values and values whose text is empty are skipped, so this method never
		// removes or blanks an existing entry.
		if (field == null || value == null) {
			return;
		}
		String valStr = String.valueOf(value);
		if (!TextUtils.isEmpty(valStr)) {
			params.put(field, valStr);
		}
	}

	
	public void addEntry(Param entry) {
		if (entry != null
				&& entry.getName() != null
				&& entry.getValue() != null) {
			setField(entry.getName(), entry.getValue());
		}
	}


	@Override
	public String getLocalized(String message) {
		// Each call adds the message field to params, so repeated calls accumulate state. The
		// returned string is the whole serialized parameter set.
		addEntry(new MessageParam(message));
		return params.toString();
	}


	abstract public String getType();


	/**
	 * Stored settings take priority; defaults are added only when none are stored and the caller
	 * asks for them.
	 */
	protected final void loadSettings(boolean addDefaultsIfNotExist) {
		SettingsParam loadSettings = new SettingsParam();
		if (loadSettings.getValue() != null) {
			addEntry(loadSettings);
		} else if (addDefaultsIfNotExist) {
			addEntry(new DefaultSettingsParam());
		}
	}


	/**
	 * Adds the fixed set of client parameters.
	 */
	protected final void registerHandlers() {
		// Any parameter whose name or value is null is skipped by addEntry and leaves no field.
		addEntry(new DeviceParam());
		addEntry(new OsVersionParam());
		addEntry(new AppVersionParam());
		addEntry(new LanguageParam());
		addEntry(new ScreenParam());
		addEntry(new NetworkParam());
		addEntry(new TimeZoneParam());
		addEntry(new CountryParam());
		addEntry(new PlatformParam());
		addEntry(new StoreParam());
		addEntry(new ManufacturerParam());}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append('[')
				.append(getType())
				.append(" expected:")
				.append(getDatatype())
				.append(']');
		return builder.toString();
	}

	


	/* (non-Javadoc)
	 * @see alnovio.UserSession#getState()
	 */
	@Override
	public ConnectionState getState() {
		return ConnectionState.ACTIVE_SESSION;
	}


	/* (non-Javadoc)
	 * @see alnovio.UserSession#isActive()
	 */
	@Override
	public boolean isActive() {
		return true;
	}


	/* (non-Javadoc)
	 * @see alnovio.UserSession#isConnected()
	 */
	@Override
	public boolean isConnected() {
		return false;
	}


	/* (non-Javadoc)
	 * @see alnovio.UserSession#getName()
	 */
	@Override
	public String getName() {
		// Returns localized text from the application's session manager, the same for every
		// message.
		BaseDataStore sessionManager = BaseApplication.getInstance().getUserSession();
		return sessionManager.translate("LOADING_DIALOG_TEXT");
	}


	/* (non-Javadoc)
	 * @see alnovio.UserSession#getSessionDatatype()
	 */
	@Override
	public MessageType getSessionDatatype() {
		return null;
	}


	/* (non-Javadoc)
	 * @see alnovio.UserSession#isReady()
	 */
	@Override
	public boolean isReady() {
		return true;
	}


	/* (non-Javadoc)
	 * @see alnovio.UserSession#isLoggedIn()
	 */
	@Override
	public boolean isLoggedIn() {
		return true;
	}

}
