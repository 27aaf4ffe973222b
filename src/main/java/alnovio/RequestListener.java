package alnovio;

public class RequestListener implements EventHandler
{
	final DataRequest request;
	
	protected RequestListener(DataRequest request)
	{
		this.request = request;
	}
	
	@Override
	public void handleEvent2(final DispatchEvent event)
	{
		switch (event.getMacroType2())
		{
			// Only macro type 8 is handled as a LoadEvent; others are ignored.
			case 8:
				request.onResult((LoadEvent) event);
				break;
			default:
				break;
		}
	}
}
