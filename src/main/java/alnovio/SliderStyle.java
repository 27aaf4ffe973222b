/*
 * Drawables for Slider: knob spans the whole track, background is drawn as the fill.
 */
package alnovio;

import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class SliderStyle
{
  public Drawable background;
  public Drawable knob;

  public SliderStyle()
  {
  }

  public SliderStyle(Drawable knob, Drawable bg)
  {
    this.knob = knob;
    this.background = bg;
  }
}
