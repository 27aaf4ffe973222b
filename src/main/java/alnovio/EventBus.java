package alnovio;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The application's event bus. A posted event reaches every listener whose filter matches it and
 * that accepts its type. The last sticky event of each type is kept and handed to listeners that
 * register later, until a screen has handled it. While a listener is blocking, its events wait:
 * all of them under KEEP_ALL, only sticky ones under KEEP_STICKY_ONLY.
 */
public class EventBus
{
	public static final EventBus INSTANCE = new EventBus();

	private final Map<BusListener, EventFilter> listeners = new LinkedHashMap<BusListener, EventFilter>();
	private final Map<BusListener, List<Event>> waiting = new LinkedHashMap<BusListener, List<Event>>();
	private final Map<MessageType, Event> sticky = new LinkedHashMap<MessageType, Event>();

	public void register(BusListener listener, EventFilter filter)
	{
		List<Event> retained = new ArrayList<Event>();
		synchronized (this)
		{
			listeners.put(listener, filter);
			for (Event event : sticky.values())
			{
				if (!event.isHandled() && filter.matches(event))
				{
					retained.add(event);
				}
			}
		}
		for (Event event : retained)
		{
			deliver(listener, event);
		}
	}

	public synchronized void unregister(BusListener listener)
	{
		listeners.remove(listener);
		waiting.remove(listener);
	}

	public void post(Event event)
	{
		List<BusListener> targets = new ArrayList<BusListener>();
		synchronized (this)
		{
			if (event.isSticky())
			{
				sticky.put(event.getType(), event);
			}
			for (Map.Entry<BusListener, EventFilter> entry : listeners.entrySet())
			{
				if (entry.getValue().matches(event))
				{
					targets.add(entry.getKey());
				}
			}
		}
		for (BusListener listener : targets)
		{
			deliver(listener, event);
		}
	}

	public void flush(BusListener listener)
	{
		List<Event> ready;
		synchronized (this)
		{
			List<Event> queue = waiting.remove(listener);
			if (queue == null || listener.isBlocking())
			{
				if (queue != null)
				{
					waiting.put(listener, queue);
				}
				return;
			}
			ready = queue;
		}
		for (Event event : ready)
		{
			listener.dispatch(event);
		}
	}

	public void dispatch(Event event)
	{
		post(event);
	}

	public synchronized void removeSticky(MessageType type)
	{
		sticky.remove(type);
	}

	private void deliver(BusListener listener, Event event)
	{
		if (!listener.accepts(event.getType()))
		{
			return;
		}
		List<Event> ready = new ArrayList<Event>();
		synchronized (this)
		{
			List<Event> queue = waiting.get(listener);
			if (queue == null)
			{
				queue = new ArrayList<Event>();
				waiting.put(listener, queue);
			}
			if (listener.isBlocking())
			{
				if (listener.getRetentionPolicy() == RetentionPolicy.KEEP_ALL || event.isSticky())
				{
					queue.add(event);
				}
				return;
			}
			ready.addAll(queue);
			queue.clear();
		}
		ready.add(event);
		for (Event waitingEvent : ready)
		{
			listener.dispatch(waitingEvent);
		}
	}
}
