package alnovio;

import android.os.Handler;
import android.os.Looper;

/**
 * Hands the system messages of the given types to a screen part, on the main thread, while it is
 * registered; a message that a screen part received is handled.
 */
public class SystemMessages implements BusListener
{
	private final String name;
	private final ActivityInterface target;
	private final TypeSetFilter filter;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public SystemMessages(String name, ActivityInterface target, SystemMessageType... types)
	{
		this.name = name;
		this.target = target;
		this.filter = new TypeSetFilter(types);
	}

	public void register()
	{
		EventBus.INSTANCE.register(this, filter);
	}

	public void unregister()
	{
		EventBus.INSTANCE.unregister(this);
	}

	@Override
	public void dispatch(final Event event)
	{
		final Object payload = event.getPayload();
		Runnable delivery = new Runnable()
		{
			@Override
			public void run()
			{
				target.onSystemMessageReceived((SystemMessageType) event.getType(), payload instanceof GameMessage ? (GameMessage) payload : null, new MessageContext());
				event.setHandled(true);
			}
		};
		// Posted from every thread, the main one too, so that the messages reach the screen part in the order they were sent.
		handler.post(delivery);
	}

	@Override
	public boolean isBlocking()
	{
		return false;
	}

	@Override
	public boolean accepts(MessageType type)
	{
		return type instanceof SystemMessageType;
	}

	@Override
	public RetentionPolicy getRetentionPolicy()
	{
		return RetentionPolicy.KEEP_ALL;
	}

	@Override
	public String getListenerName()
	{
		return name;
	}

	@Override
	public String getTag()
	{
		return name;
	}
}
