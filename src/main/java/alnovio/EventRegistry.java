package alnovio;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * An owner's connection to the EventBus: the owner receives the events of the types it
 * registered, and posts its messages as events. Between beginRequest and endRequest the owner is
 * busy, and the bus holds its events as the retention policy says.
 */
public class EventRegistry implements BusListener, EventFilter
{
	private final Named owner;
	private final RetentionPolicy policy;
	private final Set<MessageType> types = new LinkedHashSet<MessageType>();
	private int openRequests;
	private boolean registered;
	private boolean all;

	public EventRegistry(Named owner, boolean selfDelegate, RetentionPolicy policy)
	{
		this.owner = owner;
		this.policy = policy;
	}

	public void register(MessageType... messageTypes)
	{
		synchronized (this)
		{
			for (MessageType type : messageTypes)
			{
				types.add(type);
			}
			if (registered)
			{
				return;
			}
			registered = true;
		}
		EventBus.INSTANCE.register(this, this);
	}

	public static void dispatch(MessageType type, GameMessage msg)
	{
		EventBus.INSTANCE.post(new Event(type, msg));
	}

	public void post(GameMessage msg)
	{
		dispatch(msg.getDatatype(), msg);
	}

	public void sendMessage(UserSession request)
	{
		EventBus.INSTANCE.post(new OutgoingEvent(null, request, null));
	}

	public void sendLater(final GameMessage msg)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				post(msg);
			}
		});
	}

	public void broadcast(GameMessage msg)
	{
		Event event = new Event(msg.getDatatype(), msg);
		event.setSticky(true);
		EventBus.INSTANCE.post(event);
	}

	public synchronized void beginRequest()
	{
		openRequests++;
	}

	public void endRequest()
	{
		synchronized (this)
		{
			if (openRequests > 0)
			{
				openRequests--;
			}
		}
		EventBus.INSTANCE.flush(this);
	}

	public void release()
	{
		synchronized (this)
		{
			openRequests = 0;
			registered = false;
		}
		EventBus.INSTANCE.unregister(this);
	}

	/**
	 * Opens the filter: the owner receives every server message on the bus, but not the screens'
	 * system messages (the general manager hands each server message on as one).
	 */
	public void clear()
	{
		synchronized (this)
		{
			all = true;
			if (registered)
			{
				return;
			}
			registered = true;
		}
		EventBus.INSTANCE.register(this, this);
	}

	public void dispose()
	{
		synchronized (this)
		{
			types.clear();
			all = false;
			openRequests = 0;
			registered = false;
		}
		EventBus.INSTANCE.unregister(this);
	}

	@Override
	public synchronized boolean matches(Event event)
	{
		return all && event.getType() != null && !(event.getType() instanceof SystemMessageType) || types.contains(event.getType());
	}

	@Override
	public void dispatch(Event event)
	{
		Object payload = event.getPayload();
		owner.dispatch(event.getType(), payload instanceof GameMessage ? (GameMessage) payload : null, event);
	}

	@Override
	public synchronized boolean isBlocking()
	{
		return openRequests > 0;
	}

	@Override
	public boolean accepts(MessageType type)
	{
		return true;
	}

	@Override
	public RetentionPolicy getRetentionPolicy()
	{
		return policy;
	}

	@Override
	public String getListenerName()
	{
		return owner.getDisplayName();
	}

	@Override
	public String getTag()
	{
		return getListenerName();
	}
}
