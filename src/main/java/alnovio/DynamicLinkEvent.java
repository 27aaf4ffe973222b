/*
 * Dynamic-link event with loaded and total counts. The completion type presets both counts to 1,
 * and every other type leaves them at 0.
 */
package alnovio;

public class DynamicLinkEvent extends EnumEvent
{
	// fields
	public int loaded;
	public int total;


	public DynamicLinkEvent(DynamicLinkEventType pEventType)
	{
		super(pEventType);
		switch (pEventType)
		{
			case DYNAMIC_LINKS_COMPLETE:
				loaded = 1;
				total = 1;
				break;
			default:
				break;
		}
	}
}
