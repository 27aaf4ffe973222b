/*
 * Registered for SERVER_ERROR. Plain messages are only logged as errors. handleServerError lets
 * the login manager react to an OtherClientLogin code and then posts a ServerErrorEvent through
 * the delegate.
 */
package alnovio;

public class ServerErrorHandler extends AbstractController
{
	// fields
	private final String tag = ServerErrorHandler.class.getSimpleName();


	public static ServerErrorHandler getInstance()
	{
		// Looks up the handler in ManagerRegistry by id. The cast throws ClassCastException if
		// another type is registered under that id.
		return (ServerErrorHandler) ManagerRegistry.getManager(Codes.SERVER_ERROR_HANDLER_ID);
	}

	@Override
	public String getDisplayName()
	{
		return getClass().getSimpleName();
	}

	@Override
	protected void disposeDelegate(EventRegistry pDelegate)
	{
		pDelegate.register(InfraEventType.SERVER_ERROR);
	}

	@Override
	protected void onEvent(MessageType pMessageType, GameMessage pMessage, Object o)
	{
		Logger.error(tag, new Object[] {"received regular message. message:" + pMessage});
	}

	@Override
	public void handleServerError(ServerErrorData pServerErrorData, Object o)
	{
		Logger.debug(tag, new Object[] {"handling server error..."});

		switch (pServerErrorData.errorCode)
		{
			case OtherClientLogin:
				LoginManager2.getInstance().onOtherClientLogin();
				break;

			default:
				break;
		}
		// This is posted after the switch, so every error code, including OtherClientLogin,
		// reaches the delegate's listeners.
		getDelegate().post(new ServerErrorEvent(pServerErrorData));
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
