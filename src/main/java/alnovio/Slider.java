/*
 * Table drawing a horizontal or vertical bar whose filled length tracks a value between min and
 * max: the knob drawable spans the whole widget and the background only up to the value's share.
 * setValue rounds to stepSize, clamps, snaps and fires a cancellable ChangeEvent; with
 * animDuration above zero, getVisualValue interpolates from the previously shown value while act
 * counts animRemaining down.
 */
package alnovio;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Pools;

public class Slider extends Table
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
  protected Interpolation interpolation = Interpolation.linear;

  public Slider(float min, float max, float stepSize, boolean vertical, SliderStyle style) {
    if (min > max)
      throw new IllegalArgumentException("min must be > max: " + min + " > " + max);
    if (stepSize <= 0.0F)
      throw new IllegalArgumentException("stepSize must be > 0: " + stepSize);
    setStyle(style);
    this.min = min;
    this.max = max;
    this.stepSize = stepSize;
    this.vertical = vertical;
    this.value = min;
    setWidth(getPrefWidth());
    setHeight(getPrefHeight());
    top();
  }

  public void setStyle(SliderStyle style)
  {
    if (style == null) throw new IllegalArgumentException("style cannot be null.");
    this.style = style;
    // Parents re-query the preferred size, which comes from the knob's minimum size.
    invalidateHierarchy();
  }

  public SliderStyle getStyle() {
    return style;
  }

  @Override
  public void act(float delta)
  {
    super.act(delta);
    // Keeps decreasing past zero; getVisualValue interpolates only while it is positive.
    animRemaining -= delta;
  }

  @Override
  public void draw(Batch batch, float parentAlpha)
  {
    SliderStyle style = this.style;
    Drawable knob = style.knob;
    Drawable bg = style.background;

    Color color = getColor();
    float x = getX();
    float y = getY();
    float w = getWidth();
    float h = getHeight();

    float value = getVisualValue();
    batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
    if (vertical) {
      // The vertical fill starts at the bottom edge and grows upward, centred horizontally like
      // the knob.
      knob.draw(batch, x + (int) ((w - knob.getMinWidth()) * 0.5F), y, knob.getMinWidth(), h);
      float sliderHeight = h - (knob.getTopHeight() + knob.getBottomHeight());
      // an empty range keeps the previous fill length
      if (min != max) {
        knobWidth = (value - min) / (max - min) * sliderHeight;
        knobWidth = Math.max(0.0F, knobWidth);
        knobWidth = Math.min(sliderHeight, knobWidth);
        knobWidth += knob.getBottomHeight();
      }
      if (bg != null) {
        bg.draw(batch, x + (int) ((w - bg.getMinWidth()) * 0.5F), y, bg.getMinWidth(), (int) knobWidth);
      }
    }
    else
    {
      knob.draw(batch, x, y + (int) ((h - knob.getMinHeight()) * 0.5F), w, knob.getMinHeight());
      float sliderWidth = w - (knob.getLeftWidth() + knob.getRightWidth());
      if (min != max) {
        // Example: w = 200, left and right insets 10, range 0 to 100, value 25: 0.25*180 = 45,
        // clamped to 0..180, plus 10 = 55, truncated to int when drawn.
        knobWidth = (value - min) / (max - min) * sliderWidth;
        knobWidth = Math.max(0.0F, knobWidth);
        knobWidth = Math.min(sliderWidth, knobWidth);
        knobWidth += knob.getLeftWidth();
      }
      if (bg != null) {
        bg.draw(batch, x, y + (int) ((h - bg.getMinHeight()) * 0.5f), (int)knobWidth, bg.getMinHeight());
      }
    }

    super.draw(batch, parentAlpha);
  }

  public float getVisualValue() {
    // Progress is 1 - remaining/duration: duration 0.4 with 0.1 left is 0.75 of the way from
    // prevValue to value.
    if (animRemaining > 0.0F) return this.interpolation.apply(this.prevValue, value, 1.0F - this.animRemaining / this.animDuration);
    return value;
  }

  public boolean setValue(float value) {
    boolean changed = false;
    // Example: stepSize 0.5 and value 1.3 give round(2.6) = 3, so 1.5, before clamping and
    // snapping.
    value = snapToValues(clamp(Math.round(value / stepSize) * stepSize));
    float oldValue = this.value;
    if (value != oldValue) {
      float oldVisualValue = getVisualValue();
      this.value = value;
      ChangeListener.ChangeEvent event = Pools.obtain(ChangeListener.ChangeEvent.class);
      boolean cancelled = fire(event);
      // A listener that cancels restores the old value and starts no animation, and the result is
      // false.
      if (cancelled) {
        this.value = oldValue;
      }
      else if (this.animDuration > 0.0F) {
        // The animation starts from what was on screen, so a change during a running one continues
        // from that point.
        this.prevValue = oldVisualValue;
        this.animRemaining = this.animDuration;
      }
      changed = !cancelled;
      Pools.free(event);
    }
    return changed;
  }

  protected float clamp(float value) {
    return MathUtils.clamp(value, min, max);
  }

  public void setRange(float min, float max) {
    if (min > max) throw new IllegalArgumentException("min must be <= max");
    this.min = min;
    this.max = max;
    // Only an out-of-range value is moved, through setValue, so it is rounded and can be
    // cancelled: with min 0.3 and stepSize 0.5 it becomes round(0.6)*0.5 = 0.5.
    if (this.value < min)
      setValue(min);
    else if (this.value > max) setValue(max);
  }

  @Override
  public float getPrefWidth()
  {
    return Math.max(0.0F, this.style.knob.getMinWidth());
  }

  @Override
  public float getPrefHeight()
  {
    return Math.max(0.0F, this.style.knob.getMinHeight());
  }

  public void setAnimDuration(float duration) {
    this.animDuration = duration;
  }

  private float snapToValues(float value) {
    if (snapValues != null) {
      for(int i = 0; i < snapValues.length; i++) {
        // The first entry in array order within snapTolerance wins, not the nearest: entries 10
        // and 12 with tolerance 2 map 11 to 10.
        if (Math.abs(value - snapValues[i]) <= snapTolerance)
          return snapValues[i];
      }
    }
    return value;
  }

  int lastIndex = -1;
}
