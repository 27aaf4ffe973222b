package alnovio;

/**
 * Slider always uses knob; background may be null and is then not drawn.
 */
public class SliderStyle
{
  public qa background;
  public qa knob;

  public SliderStyle()
  {
  }

  public SliderStyle(qa knob, qa bg)
  {
    this.knob = knob;
    this.background = bg;
  }
}
