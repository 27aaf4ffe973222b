package alnovio;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Per-owner event bus. Owners register message types; a message posted by any registry reaches
 * every owner that registered its type. While the owner has a request open, messages are held and
 * handed on at endRequest as the retention policy says.
 */
public class EventRegistry
{
	private static final List<EventRegistry> registries = new CopyOnWriteArrayList<EventRegistry>();

	private final Named owner;
	private final RetentionPolicy policy;
	private final Set<MessageType> types = new HashSet<MessageType>();
	private final List<GameMessage> held = new ArrayList<GameMessage>();
	private int openRequests;

	public EventRegistry(Named owner, boolean selfDelegate, RetentionPolicy policy)
	{
		this.owner = owner;
		this.policy = policy;
		registries.add(this);
	}

	public synchronized void register(MessageType... messageTypes)
	{
		for (MessageType type : messageTypes)
		{
			types.add(type);
		}
	}

	public void registerEvents(MessageType... messageTypes)
	{
		register(messageTypes);
	}

	public void registerInfraEvent(MessageType... messageTypes)
	{
		register(messageTypes);
	}

	public void registerConnectionEvent(MessageType... messageTypes)
	{
		register(messageTypes);
	}

	public void subscribe(MessageType... messageTypes)
	{
		register(messageTypes);
	}

	public synchronized boolean isRegistered(MessageType type)
	{
		return types.contains(type);
	}

	public static void dispatch(MessageType type, GameMessage msg)
	{
		msg.setDatatype(type);
		deliverAll(msg);
	}

	public static void register(GameActionType type, GameMessage popup)
	{
		dispatch(type, popup);
	}

	public void dispatch(GameMessage msg)
	{
		deliverAll(msg);
	}

	public void dispatch(GameMessage msg, String tag)
	{
		deliverAll(msg);
	}

	public void post(GameMessage msg)
	{
		deliverAll(msg);
	}

	public void postEvent(GameMessage msg)
	{
		deliverAll(msg);
	}

	public void send(GameMessage msg)
	{
		deliverAll(msg);
	}

	public void sendEvent(GameMessage msg)
	{
		deliverAll(msg);
	}

	public void sendMessage(GameMessage msg)
	{
		deliverAll(msg);
	}

	public void sendLater(final GameMessage msg)
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				deliverAll(msg);
			}
		}).start();
	}

	public void broadcast(GameMessage msg)
	{
		deliverAll(msg);
	}

	private static void deliverAll(GameMessage msg)
	{
		MessageType type = msg.getDatatype();
		for (EventRegistry registry : registries)
		{
			if (registry.isRegistered(type))
			{
				registry.deliver(type, msg);
			}
		}
	}

	private void deliver(MessageType type, GameMessage msg)
	{
		synchronized (this)
		{
			if (openRequests > 0)
			{
				if (policy == RetentionPolicy.KEEP_STICKY_ONLY)
				{
					for (int i = held.size() - 1; i >= 0; i--)
					{
						if (held.get(i).getDatatype() == type)
						{
							held.remove(i);
						}
					}
				}
				held.add(msg);
				return;
			}
		}
		owner.dispatch(type, msg, null);
	}

	public synchronized void beginRequest()
	{
		openRequests++;
	}

	public void endRequest()
	{
		List<GameMessage> out;
		synchronized (this)
		{
			if (openRequests == 0 || --openRequests > 0)
			{
				return;
			}
			out = new ArrayList<GameMessage>(held);
			held.clear();
		}
		for (GameMessage msg : out)
		{
			owner.dispatch(msg.getDatatype(), msg, null);
		}
	}

	public synchronized void release()
	{
		held.clear();
		openRequests = 0;
	}

	public synchronized void clear()
	{
		types.clear();
		release();
	}

	public void dispose()
	{
		clear();
		registries.remove(this);
	}
}
