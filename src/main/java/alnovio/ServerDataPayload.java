package alnovio;

/**
 * A request named by its first argument (a table id or token: sent as GetTable|TableId), with the
 * value it has unless a subclass overrides it.
 */
public abstract class ServerDataPayload extends BaseProtocolMessage
{
	public final String name;
	private final boolean defaultValue;

	protected ServerDataPayload(String name, boolean defaultValue) {
		this.name = name;
		this.defaultValue = defaultValue;
		setField("TableId", name);
	}

	public boolean isEnabled() {
		return defaultValue;
	}

	@Override
	public String getType() {
		return "GetTable";
	}

	@Override
	public MessageType getDatatype() {
		return InfraEventType.TABLE_DATA;
	}
}
