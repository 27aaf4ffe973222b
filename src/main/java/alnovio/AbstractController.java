package alnovio;

/**
 * Generic controller that owns an event delegate and dispatches
 * incoming events, handling server errors directly.
 */
public abstract class AbstractController implements Named
{
	
	private EventRegistry delegate;
	
	/**
	 * useSelfDelegate and createConfig are called from this constructor, so overrides run before
	 * subclass fields are initialised.
	 */
	protected AbstractController()
	{
		// create delegate
		EventRegistry delegate = new EventRegistry(this,useSelfDelegate(),createConfig());
		this.delegate = delegate;
	}
	
	protected void disposeDelegate(EventRegistry delegate)
	{
		delegate.dispose();
	}
	
	public EventRegistry getDelegate()
	{
		return this.delegate;
	}
	
	public boolean shouldRetain() {
		return false;
	}
	
	/**
	 * Disposes the delegate, while restart only releases it.
	 */
	public void startManager() {
		disposeDelegate(delegate);
	}
	
	public abstract boolean isActive();
	
	/**
	 * Resets state by releasing the delegate.
	 */
	public void restart()
	{
		getDelegate().release();
	}
	
	
	/**
	 * Override this one for initiating the release operation.
	 */
	public void release()
	{
		
	}
	
	/**
	 * Serialized per controller. SERVER_ERROR bypasses onEvent. INFRA types must be
	 * InfraEventType, and the SERVER_ERROR message must be ServerErrorData.
	 */
	@Override
	public final synchronized void dispatch(MessageType type, GameMessage msg, Object argument)
	{
		// infrastructure server errors are handled right away
		if(type.getCategory() == EventCategory.INFRA){
			InfraEventType infraType = (InfraEventType)type;
			switch (infraType) {
				case SERVER_ERROR:	
					handleServerError((ServerErrorData)msg, msg);
					break;
				default:
					onEvent(type, msg, argument);
					break;
			}			
		} else {
			onEvent(type, msg, argument);		
		}
	}
	
	/**
	 * Default server error handling.
	 * Override this to implement custom server error handling.
	 */
	public void handleServerError(ServerErrorData error, Object msgReceived) {
		Logger.log(this, "Default Server Error handler running...");
		// The received message is not forwarded; null is passed instead.
		ServerErrorHandler.getInstance().handleServerError(error, null);
	}
	
	protected abstract RetentionPolicy createConfig();
	
	protected boolean useSelfDelegate()
	{
		return false;
	}
	
	protected abstract void onEvent(MessageType type, GameMessage msg, Object argument);
	
	@Override
	public String getDisplayName() {
		return getClass().getSimpleName();
	}
}
