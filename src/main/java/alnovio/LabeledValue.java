package alnovio;

/**
 * Holds valueActor and a WrappedLabel together; align decides which of the two goes first.
 */
public class LabeledValue extends oy
{
  private String text;
  private ha font;
  private final fy color;
  private final int fontSize;
  private ok label;
  private Alignment align = Alignment.RIGHT;
  private AnimatedImage valueActor;

  public <T> LabeledValue(T value, AnimatedImage valueActor, int fontSize, fy color, Alignment align)
  {
    this.text = String.valueOf(value);
    this.valueActor = valueActor;
    this.fontSize = fontSize;
    this.color = color;
    this.align = align;

    initLabel();
    layoutChildren();
  }

  public <T> LabeledValue(T value, AnimatedImage valueActor, int fontSize, fy color) {
    this(value, valueActor, fontSize, color, Alignment.RIGHT);
  }

  public <T> LabeledValue(T value, AnimatedImage valueActor, int fontSize, Alignment align) {
    this(value, valueActor, fontSize, fy.a("ffffb1"), align);
  }

  private void initLabel() {
    font = GameAssetManager.resolveCurrent().getRegion("Roboto-Regular.ttf", fontSize);
    ol labelStyle = new ol(font, color);
    label = new WrappedLabel(text, labelStyle);
  }

  /**
   * LEFT passes valueActor to d before the label, RIGHT the label first.
   */
  private void layoutChildren() {
    switch (align) {
    case LEFT:
      d(valueActor);
      d(label);
      break;
    case RIGHT:
      d(label);
      d(valueActor);
    }
  }

  /**
   * After the text changes, valueActor is repositioned from the label's new measurements.
   */
  public <T> void setValue(T value) {
    final String formattedText = String.valueOf(value);
    label.a(formattedText);
    d(o());

    switch (align) {
    case LEFT:
      valueActor.b(label.m() - valueActor.o());
      break;
    case RIGHT:
      valueActor.b(label.J().a);
    }
  }

  @Override
  public float o()
  {
    // Adds valueActor.o() to the label's J().a; p() takes the larger of the two children's values.
    return valueActor.o() + label.J().a;
  }

  @Override
  public float p()
  {
    return Math.max(valueActor.p(), label.J().b);
  }

  public void clearHook()
  {
  }
}
