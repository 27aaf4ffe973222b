package alnovio;

public abstract class GameScreen3 extends BaseScreen2
{
	public GameScreen3(TableGameBase game)
	{
		super(game);
	}
	
	protected abstract void onEnter();

	protected abstract void handleGameData(MessageType action, GameMessage data);
}
