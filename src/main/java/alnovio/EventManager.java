/*
 * Static front for one lazily created TrackingManager. addListener passes a config to initialize,
 * addCallback passes an event to trackEvent, and reset calls flush.
 */
package alnovio;

public class EventManager
{
    private static TrackingManager instance;

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized TrackingManager getManager()
    {
        if (instance == null)
        {
            instance = new TrackingManager();
        }

        return instance;
    }

    public static void addListener(TrackingConfig pTrackingConfig)
    {
           getManager().initialize(pTrackingConfig);
    }

    public static void addCallback(TrackingEvent pTrackingEvent)
    {
        getManager().trackEvent(pTrackingEvent);
    }

    public static void reset()
    {
        getManager().flush();
    }

}
