package alnovio;

/**
 * A named option kept for the server, with the value it has unless a subclass overrides it.
 */
public abstract class ServerDataPayload
{
	public final String name;
	private final boolean defaultValue;

	protected ServerDataPayload(String name, boolean defaultValue) {
		this.name = name;
		this.defaultValue = defaultValue;
	}

	public boolean isEnabled() {
		return defaultValue;
	}
}
