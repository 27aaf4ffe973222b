/*
 * Event whose key holds the id of an expired link timer and whose micro type is the expiry type.
 */
package alnovio;

public class DynamicLinkExpiredEvent extends EnumEvent
{
	@Override
	public Enum getMicroType()
	{
		return getDynamicLinkType();
	}

	public DynamicLinkExpiredEvent(String pEventType, DynamicLinkEventType pDynamicLinkEventType)
	{
		super(pEventType, pDynamicLinkEventType);
	}

	@Override
	public DynamicLinkEventType getDynamicLinkType()
	{
		return (DynamicLinkEventType) microType;
	}


}
