package alnovio;

/**
 * Runs a task posted to the render thread and logs what it throws instead of ending the thread.
 */
public class RunnableWrapper implements Runnable
{
	private final Runnable task;

	public RunnableWrapper(Runnable task)
	{
		this.task = task;
	}

	@Override
	public void run()
	{
		try
		{
			task.run();
		}
		catch (RuntimeException e)
		{
			Logger.error(this, e);
		}
	}
}
