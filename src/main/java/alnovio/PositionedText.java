package alnovio;

/**
 * Plain holder for a text, its font size and its position.
 */
public class PositionedText {
    public mg position;
    public String text;
    public int fontSize;
}
