/*
 * On first show the subclass builds its stages before onEnter runs. Incoming data reaches
 * dispatchData first, then handleMessage, whose result tells the caller whether the data was
 * handled. System messages skip dispatchData and go straight to handleMessage.
 */
package alnovio;

/** Base of the table screens: creates their stages on show and routes server messages and data to handleMessage. */
public abstract class ScreenBase extends FadingBottomBarScreen implements TableScreenHost
{
	protected boolean transitioning;

	public ScreenBase(TableGameBase game)
	{
		super(game);
	}

	public abstract void createStages();

	@Override
	protected void initScreen()
	{
		createStages();
		onEnter();
	}

	public boolean handleMessage(MessageType type, GameMessage message)
	{
		return false;
	}

	protected void dispatchData(MessageType type, GameMessage data)
	{
	}

	@Override
	protected void handleGameData(MessageType type, GameMessage data)
	{
		dispatchData(type, data);
	}

	@Override
	protected boolean handleSystemMessage(MessageType type, GameMessage payload)
	{
		return handleMessage(type, payload);
	}

	@Override
	protected boolean handleData(MessageType type, GameMessage payload)
	{
		// Data goes to dispatchData before handleMessage, so a subclass's data handling runs
		// first.
		handleGameData(type, payload);
		return handleMessage(type, payload);
	}
}
