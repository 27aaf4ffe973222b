/*
 * An easing curve that follows a quarter sine wave: 0 maps to 0, 0.5 to about 0.707, and 1 to 1.
 */
package alnovio;

import aurelienribon.tweenengine.equations.Sine;

final class SineOut extends Sine {
  @Override
  public final float compute(float progress) {
    return (float) Math.sin((double) (progress * 1.5707964F));
  }

  @Override
  public String toString() {
    return "Sine.OUT";
  }
}
