/*
 * Builds one tracking instance from a configuration and routes calls to it. trackEvent and flush
 * are dropped with a logged error until initialize has run, while trackEventToken buffers its
 * token with the call time and initialize hands that token to the configuration.
 */
package alnovio;

public class AdjustWrapper {

    private cd adjustInstance;

    /**
     * Only one token is buffered; a second call before initialize replaces the first.
     */
    private String pendingEventToken;
    private long pendingEventTime;

    private static da getLogger()
    {
        return cr.a();
    }

    /**
     * Creates the tracking instance from the given configuration.
     * A token tracked before initialization is handed to the configuration.
     *
     * @param adjustConfig	configuration to create the instance from
     */
    public void initialize(cp adjustConfig)
    {
        if (adjustInstance != null)
        {
            getLogger().e("Adjust already initialized");
            return;
        }

        // The buffered token and its original time must be set before the instance is built from
        // the configuration.
        adjustConfig.j = pendingEventToken;
        adjustConfig.k = pendingEventTime;
        adjustInstance = cd.b(adjustConfig);
    }

    public void trackEvent(cq event)
    {
        if (!isInitialized()) return;
        adjustInstance.a(event);
    }

    public void flush()
    {
        if (!isInitialized()) return;
        adjustInstance.a();
    }

    public void trackEventToken(String eventToken)
    {
        long eventTime = System.currentTimeMillis();
        if (adjustInstance == null)
        {
            pendingEventToken = eventToken;
            pendingEventTime = eventTime;
        }
        else
        {
            adjustInstance.a(eventToken, eventTime);
        }
    }



    private boolean isInitialized() {
        if (this.adjustInstance == null)
        {
            getLogger().e("Adjust not initialized correctly");
            return false;
        }
        return true;
    }
}
