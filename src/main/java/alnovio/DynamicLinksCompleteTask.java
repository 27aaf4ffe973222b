/*
 * Runnable that, when run, dispatches a DYNAMIC_LINKS_COMPLETE event, with loaded and total both
 * 1, through the owning manager.
 */
package alnovio;

class DynamicLinksCompleteTask implements Runnable
{
	// locals
	final DynamicLinksManager owner;

	DynamicLinksCompleteTask(DynamicLinksManager pOwner)
	{
		owner = pOwner;
	}

	@Override
	public void run()
	{
		DynamicLinkEvent event = new DynamicLinkEvent(DynamicLinkEventType.DYNAMIC_LINKS_COMPLETE);
		owner.dispatch(event);
	}
}
