package alnovio;

public abstract class TableGameScreen extends BaseScreen2
{
	public TableGameScreen(TableGameBase game)
	{
		super(game);
	}
	
	protected abstract void onEnter();

	protected abstract void handleGameData(MessageType action, GameMessage data);
}
