/*
 * Base for dynamic-link events: it stores a DynamicLinkEventType as the micro type plus an
 * optional string key, and always reports dispatch macro type 12.
 */
package alnovio;

public abstract class EnumEvent extends DispatchEvent
{
	// fields
	public String key;


	@Override
	public Enum getMicroType()
	{
		return getDynamicLinkType();
	}

	public EnumEvent(DynamicLinkEventType pEventType)
	{
		super(pEventType);
	}

	public EnumEvent(String pEventKey, DynamicLinkEventType pEventType)
	{
		this(pEventType);
		key = pEventKey;
	}

	@Override
	public int getDispatchMacroType()
	{
		return 12;
	}

	public DynamicLinkEventType getDynamicLinkType()
	{
		return (DynamicLinkEventType) microType;
	}
}
