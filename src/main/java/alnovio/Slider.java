package alnovio;

/**
 * Holds a value in [min, max], rounded to stepSize, optionally snapped to snapValues and animated
 * from the previous visual value.
 */
public class Slider extends oy
{
  protected SliderStyle style;
  protected float min;
  protected float max;
  protected float stepSize;
  protected float animDuration;
  protected final boolean vertical;
  protected float value;
  protected float prevValue;
  protected float knobWidth;
  protected float snapTolerance;
  protected float[] snapValues;
  protected float animRemaining;
  protected la interpolation = la.a;

  public Slider(float min, float max, float stepSize, boolean vertical, SliderStyle style) {
    // min == max is allowed; drawing then keeps the last fill length.
    if (min > max)
      throw new IllegalArgumentException("min must be > max: " + min + " > " + max);
    if (stepSize <= 0.0F)
      throw new IllegalArgumentException("stepSize must be > 0: " + stepSize);
    setStyle(style);
    this.min = min;
    this.max = max;
    this.stepSize = stepSize;
    this.vertical = vertical;
    // Starts at min directly, with no rounding, snapping or event.
    this.value = min;
    d(P());
    e(Q());
    Y();
  }

  public void setStyle(SliderStyle style)
  {
    if (style == null) throw new IllegalArgumentException("style cannot be null.");
    this.style = style;
    N();
  }

  public SliderStyle getStyle() {
    return style;
  }

  @Override
  public void a(float delta)
  {
    super.a(delta);
    // Keeps counting below zero; getVisualValue treats zero or less as finished.
    animRemaining -= delta;
  }

  @Override
  public void a(gz batch, float parentAlpha)
  {
    SliderStyle style = this.style;
    qa knob = style.knob;
    qa bg = style.background;

    fy color = z();
    float x = m();
    float y = n();
    float w = o();
    float h = p();

    float value = getVisualValue();
    batch.a(color.u, color.v, color.w, color.x * parentAlpha);
    if (vertical) {
      knob.a(batch, x + (int) ((w - knob.e()) * 0.5F), y, knob.e(), h);
      float sliderHeight = h - (knob.c() + knob.d());
      // an empty range keeps the previous fill length
      if (min != max) {
        knobWidth = (value - min) / (max - min) * sliderHeight;
        knobWidth = Math.max(0.0F, knobWidth);
        knobWidth = Math.min(sliderHeight, knobWidth);
        knobWidth += knob.d();
      }
      if (bg != null) {
        bg.a(batch, x + (int) ((w - bg.e()) * 0.5F), y, bg.e(), (int) knobWidth);
      }
    }
    else
    {
      knob.a(batch, x, y + (int) ((h - knob.f()) * 0.5F), w, knob.f());
      // Example: w of 200 with knob.a() and knob.b() of 10 each leaves 180. A value of 25 in
      // 0..100 gives 45, plus 10, so the background is drawn 55 wide.
      float sliderWidth = w - (knob.a() + knob.b());
      if (min != max) {
        knobWidth = (value - min) / (max - min) * sliderWidth;
        knobWidth = Math.max(0.0F, knobWidth);
        knobWidth = Math.min(sliderWidth, knobWidth);
        knobWidth += knob.a();
      }
      if (bg != null) {
        bg.a(batch, x, y + (int) ((h - bg.f()) * 0.5f), (int)knobWidth, bg.f());
      }
    }

    super.a(batch, parentAlpha);
  }

  public float getVisualValue() {
    // Progress runs from 0 to 1: a duration of 0.4 with 0.1 remaining gives 0.75.
    if (animRemaining > 0.0F) return this.interpolation.a(this.prevValue, value, 1.0F - this.animRemaining / this.animDuration);
    return value;
  }

  public boolean setValue(float value) {
    boolean changed = false;
    // Rounded to stepSize, then clamped, then snapped: with step 5, 12 becomes 10.
    value = snapToValues(clamp(Math.round(value / stepSize) * stepSize));
    float oldValue = this.value;
    if (value != oldValue) {
      float oldVisualValue = getVisualValue();
      this.value = value;
      px event = so.b(px.class);
      boolean cancelled = a(event);
      // When a(event) returns true, the old value is restored and no animation starts.
      if (cancelled) {
        this.value = oldValue;
      }
      else if (this.animDuration > 0.0F) {
        // Animating from the current visual value stops a change made mid-animation from jumping.
        this.prevValue = oldVisualValue;
        this.animRemaining = this.animDuration;
      }
      changed = !cancelled;
      so.a(event);
    }
    // False when the value was unchanged after rounding or the change was cancelled.
    return changed;
  }

  protected float clamp(float value) {
    return lz.a(value, min, max);
  }

  public void setRange(float min, float max) {
    if (min > max) throw new IllegalArgumentException("min must be <= max");
    this.min = min;
    this.max = max;
    // A value already in range is left as is. One outside goes through setValue, so that change
    // can be cancelled.
    if (this.value < min)
      setValue(min);
    else if (this.value > max) setValue(max);
  }

  @Override
  public float P()
  {
    // Never negative.
    return Math.max(0.0F, this.style.knob.e());
  }

  @Override
  public float Q()
  {
    return Math.max(0.0F, this.style.knob.f());
  }

  public void setAnimDuration(float duration) {
    this.animDuration = duration;
  }

  private float snapToValues(float value) {
    if (snapValues != null) {
      // The first snap value within snapTolerance wins, in array order. Null snapValues disables
      // snapping.
      for(int i = 0; i < snapValues.length; i++) {
        if (Math.abs(value - snapValues[i]) <= snapTolerance)
          return snapValues[i];
      }
    }
    return value;
  }

  int lastIndex = -1;
}
