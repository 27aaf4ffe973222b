package alnovio;

/** Screen of a plain game whose subclass adds its stages itself (the opening screen). */
public abstract class StagedScreen extends BaseGdxScreen
{
	public StagedScreen(BaseGame game)
	{
		super(game);
	}
}
