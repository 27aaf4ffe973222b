/*
 * Passes load events from ImageQueue back to the DataRequest that owns it.
 */
package alnovio;

public class RequestListener implements EventHandler
{
	final DataRequest request;
	
	protected RequestListener(DataRequest request)
	{
		this.request = request;
	}
	
	@Override
	public void onDispatchEvent(final DispatchEvent event)
	{
		switch (event.getDispatchMacroType())
		{
			// Only macro type 8 is forwarded, and its events are cast to LoadEvent.
			case 8:
				request.onResult((LoadEvent) event);
				break;
			default:
				break;
		}
	}
}
