package alnovio;

/**
 * Enumeration of tracking event types.
 * Use {@link #toString()} method to translate value to String.
 * 
 */
public enum TrackingEventType {
    UNKNOWN,        // Unknown tracking event
    SESSION,        // Session tracking event
    EVENT,          // Custom event tracking
    CLICK,          // Click event tracking
    ATTRIBUTION,    // Attribution tracking event
    REVENUE,		// Revenue tracking
    REATTRIBUTION;  // Re-Attribution tracking event
    
    
    @Override
    public String toString() {
        String result;
        // Only SESSION, EVENT, CLICK and ATTRIBUTION get their own string. UNKNOWN, REVENUE and
        // REATTRIBUTION all return "unknown".
        switch (this) {
            case SESSION:
                result = "session";
                break;
            case EVENT:
                result = "event";
                break;
            case CLICK:
                result = "click";
                break;
            case ATTRIBUTION:
                result = "attribution";
                break;
            default:
                result = "unknown";
        }
        return result;
    }
}
