package alnovio;

/**
 * The application's link to the game: told of storage changes, it announces a lost card to the game.
 */
public class GameApi
{
	private boolean storageAvailable = true;

	public void setStorageState(boolean available)
	{
		boolean lost = storageAvailable && !available;
		storageAvailable = available;
		if (lost)
			EventRegistry.dispatch(SystemMessageType.SM_STORAGE_STATE_CHANGED, new ConstantMessage(SystemMessageType.SM_STORAGE_STATE_CHANGED));
	}
}
