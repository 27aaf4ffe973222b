package alnovio;

/***
 * Used to determine the state of the rate-us option, saved locally in the device.
 */
public enum RateUsState {
    /** The user never rated before. */
    NEVER_RATED,
    /** The user already rated the current version. */
    RATED_CURRENT_VERSION,
    /** The user rated a previous version. */
    RATED_PREVIOUS_VERSION
    
}
