/*
 * Registers for the APP_FINISHING connection event and, when a message of that type arrives, has
 * the application dispatch a new AppFinishingEvent. The handler reports itself as active and
 * retained, with a KEEP_ALL retention policy.
 */
package alnovio;

import com.telletia.infra.application.BaseApplication;

/**
 * Turns the APP_FINISHING connection event into an AppFinishingEvent dispatched by the application.
 */
public class AppFinishingHandler extends AbstractController
{
	private final String tag = AppFinishingHandler.class.getSimpleName();


	@Override
	protected void disposeDelegate(EventRegistry pDelegate)
	{
		// Registering this single type here is what lets onEvent below receive APP_FINISHING
		// messages.
		pDelegate.register(ConnectionEvent.APP_FINISHING);
	}

	@Override
	public String getDisplayName()
	{
		return getClass().getSimpleName();
	}

	@Override
	public void onEvent(MessageType pMessageType, GameMessage pMessage, Object o)
	{
		Logger.debug(tag, new Object[] {"Received message - ", pMessage.toString()});

		// The category is checked first because the cast to ConnectionEvent is only valid for
		// connection-category types. Messages of any other category are logged and otherwise
		// ignored.
		if (pMessageType.getCategory() == Codes.CONNECTION_EVENT_CATEGORY)
		{
			switch ((ConnectionEvent) pMessageType)
			{
				case APP_FINISHING:
					handleAppFinishing();
					break;
				default:
					break;
			}
		}
	}

	protected void handleAppFinishing()
	{
		BaseApplication.getInstance().dispatch(new AppFinishingEvent());
	}

	@Override
	public boolean isActive()
	{
		return true;
	}

	@Override
	public boolean shouldRetain()
	{
		return true;
	}

	@Override
	protected RetentionPolicy createConfig()
	{
		return RetentionPolicy.KEEP_ALL;
	}


}
