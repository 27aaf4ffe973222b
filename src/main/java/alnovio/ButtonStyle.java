package alnovio;

/**
 * The look a ButtonView is drawn in.
 */
public enum ButtonStyle {
    REGULAR
}
