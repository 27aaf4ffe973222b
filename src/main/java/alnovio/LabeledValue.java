/*
 * Table showing a value's text in a WrappedLabel beside an AnimatedImage, image first for LEFT and
 * label first for RIGHT. The label's font comes from GameAssetManager at the given size; setValue
 * replaces the text and moves the image to stay next to it, and width and height are computed from
 * both children rather than stored.
 */
package alnovio;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class LabeledValue extends Table
{
  private String text;
  private BitmapFont font;
  private final Color color;
  private final int fontSize;
  private Label label;
  private Alignment align = Alignment.RIGHT;
  private AnimatedImage valueActor;

  /**
   * Any value is shown through String.valueOf, so null becomes the text "null"; align must not be
   * null, since switching on a null enum throws NullPointerException.
   */
  public <T> LabeledValue(T value, AnimatedImage valueActor, int fontSize, Color color, Alignment align)
  {
    this.text = String.valueOf(value);
    this.valueActor = valueActor;
    this.fontSize = fontSize;
    this.color = color;
    this.align = align;

    initLabel();
    layoutChildren();
  }

  public <T> LabeledValue(T value, AnimatedImage valueActor, int fontSize, Color color) {
    this(value, valueActor, fontSize, color, Alignment.RIGHT);
  }

  public <T> LabeledValue(T value, AnimatedImage valueActor, int fontSize, Alignment align) {
    this(value, valueActor, fontSize, Color.valueOf("ffffb1"), align);
  }

  private void initLabel() {
    font = GameAssetManager.resolveCurrent().getRegion("Roboto-Regular.ttf", fontSize);
    LabelStyle labelStyle = new LabelStyle(font, color);
    label = new WrappedLabel(text, labelStyle);
  }

  private void layoutChildren() {
    switch (align) {
    case LEFT:
      add(valueActor);
      add(label);
      break;
    case RIGHT:
      add(label);
      add(valueActor);
    }
  }

  public <T> void setValue(T value) {
    final String formattedText = String.valueOf(value);
    label.setText(formattedText);
    // Stores the width computed from the image and the new text; WrappedLabel validates before
    // reporting its glyph width, so that width already reflects the text just set.
    setWidth(getWidth());

    switch (align) {
    case LEFT:
      valueActor.setX(label.getX() - valueActor.getWidth());
      break;
    case RIGHT:
      valueActor.setX(label.getGlyphLayout().width);
    }
  }

  @Override
  public float getWidth()
  {
    // Adds valueActor.getWidth() to the label's getGlyphLayout().width; getHeight() takes the larger of the two children's values.
    return valueActor.getWidth() + label.getGlyphLayout().width;
  }

  @Override
  public float getHeight()
  {
    return Math.max(valueActor.getHeight(), label.getGlyphLayout().height);
  }

  public void clearHook()
  {
  }
}
