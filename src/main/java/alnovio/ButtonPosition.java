package alnovio;

/**
 * Position of a button in a button bar (to choose proper art)
 */
public enum ButtonPosition
{
    /**
     * left position
     */
    LEFT,
    /**
     * middle position
     */
    MIDDLE,
    /**
     * right position
     */
    RIGHT,
    /**
     * single button position
     */
    SINGULAR
}
