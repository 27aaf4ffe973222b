/*
 * Plain holder of a text string, its position and its font size.
 */
package alnovio;

import com.badlogic.gdx.math.Vector2;

public class PositionedText {
    public Vector2 position;
    public String text;
    public int fontSize;
}
