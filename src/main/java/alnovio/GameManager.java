/*
 * Listens for connection errors, connection success and storage-state changes, and reposts game
 * messages through the delegate as MessageEnvelopes. Messages in the external scope restart the
 * heartbeat countdown while storage is healthy. A connection error or storage change marks storage
 * as failed and pauses the controller, which stops the heartbeat and drops queued messages until
 * resume is called. Only messages implementing Queueable are passed on. start must run before
 * resume, pause or release, because it creates the scheduler.
 */
package alnovio;

import java.util.Vector;

/**
 * Handles sending and receiving events to the game.
 **/
public class GameManager extends AbstractController
{
	
	/**
	 * Created in start; it is null before that.
	 */
	private HeartbeatScheduler scheduler;
	private boolean queueing;
	private Vector<GameMessage> queue = new Vector<GameMessage>();
	
	/** Indicates that the last connection or storage state change was bad */
	private boolean storageFailed = false;
	
	public static GameManager getFromGame(ActivityHost activity)
	{
		return (GameManager) activity.getSettings().getCachedManager(EventCategory.gameManager);
	}
	
	public void start()
	{
		// Clears and re-registers the delegate before creating a fresh scheduler.
		disposeDelegate(getDelegate());
		scheduler = new HeartbeatScheduler();
		scheduler.restart();
	}
	
	@Override
	protected void disposeDelegate(final EventRegistry delegate)
	{
		delegate.clear();
		delegate.register(ConnectionEvent.CONNECTION_ERROR, SystemMessageType.SM_CONNECTED, SystemMessageType.SM_STORAGE_STATE_CHANGED);
	}
	
	@Override
	public String getDisplayName()
	{
		return getClass().getSimpleName();
	}
	
	@Override
	public boolean isActive()
	{
		return false;
	}
	
	boolean paused = false;
	
	public synchronized void resume()
	{
		paused = false;
		// Returns the heartbeat to its ping phase, as HeartbeatScheduler.reset shows.
		scheduler.reset();
	}
	
	public synchronized void pause()
	{
		paused = true;
		scheduler.stop();
		// Messages that were waiting are discarded, not posted later.
		queue.clear();
	}
	
	@Override
	protected synchronized void onEvent(final MessageType type, final GameMessage gameMsg, final Object data)
	{
		if (shouldHandle(type))
		{
			// Incoming traffic postpones the next ping, so pings are sent only on idle
			// connections.
			if (gameMsg.getScope() == DataScope.EXTERNAL && !storageFailed) scheduler.reset();
			if (gameMsg instanceof Queueable)
			{
				Queueable q = (Queueable) gameMsg;
				if (queueing && q.isQueueable())
				{
					Logger.debug("GameManager", "Queueing data, ", type);
					queue.add(gameMsg);
				}
				else
				{
					postSystemMessage(type, gameMsg);
				}
			}
		}
	}
	
	/**
	 * Trace: CONNECTION_ERROR sets storageFailed, pauses and returns false. While paused every
	 * type returns false, SM_CONNECTED included, so only resume lets events through again.
	 */
	private boolean shouldHandle(final MessageType type)
	{
		boolean process = false;
		if (!paused)
		{
			if (type == SystemMessageType.SM_CONNECTED)
			{
				storageFailed = false;
				process = true;
			}
			else if (type == ConnectionEvent.CONNECTION_ERROR || type == SystemMessageType.SM_STORAGE_STATE_CHANGED)
			{
				storageFailed = true;
				// Safe to call here because onEvent and pause lock the same monitor, and Java
				// monitors are reentrant.
				pause();
			}
			else
			{
				process = true;
			}
		}
		return process;
	}
	
	@Override
	public void handleServerError(final ServerErrorData serverError, Object data)
	{
		
	}
	
	@Override
	protected RetentionPolicy createConfig()
	{
		return RetentionPolicy.KEEP_ALL;
	}
	
	@Override
	public void release()
	{
		// The scheduler must exist, so release needs start to have run first.
		super.release();
		scheduler.release();
		getDelegate().release();
	}
	
	/**
	 * This method is called when controller needs to post an event to the games
	 * specific scope. In other words it dispatches games flow events.
	 */
	protected void postSystemMessage(MessageType type, final GameMessage obj)
	{
		Logger.debug("GameManager", "postSystemGameMessage ", type);
		final MessageEnvelope msg = new MessageEnvelope(type, obj);
		getDelegate().post(msg);
	}
	
}
