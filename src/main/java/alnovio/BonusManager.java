/*
 * Controller registered under EventCategory.bonusManager that runs submitted tasks on one
 * background thread, in submission order. It reports itself active at all times, keeps all events
 * and ignores every event it receives.
 */
package alnovio;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs deferred listener tasks, one at a time, on its own background thread.
 */
public class BonusManager extends AbstractController
{
	/**
	 * A single worker thread, so a slow task delays every task queued after it.
	 */
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	
	public static BonusManager getInstance()
	{
		return (BonusManager) ManagerRegistry.getManager(EventCategory.bonusManager);
	}
	
	public void execute(Runnable task)
	{
		executor.execute(task);
	}
	
	@Override
	public boolean isActive()
	{
		return true;
	}
	
	@Override
	protected RetentionPolicy createConfig()
	{
		return RetentionPolicy.KEEP_ALL;
	}
	
	@Override
	protected void onEvent(MessageType type, GameMessage msg, Object argument)
	{
	}
}
