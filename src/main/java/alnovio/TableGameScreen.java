/*
 * Base for table screens: subclasses act on entering and on each incoming game message.
 */
package alnovio;

public abstract class TableGameScreen extends BaseGdxScreen
{
	public TableGameScreen(TableGameBase game)
	{
		super(game);
	}
	
	protected abstract void onEnter();

	protected abstract void handleGameData(MessageType action, GameMessage data);
}
