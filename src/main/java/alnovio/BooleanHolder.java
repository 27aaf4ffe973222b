package alnovio;

/**
 * Mutable holder for a boolean value.
 */
public class BooleanHolder {
    /**
     * Starts false.
     */
    public boolean value = false;
}
