/*
 * Quadratic ease-in-out for libGDX actions: the first half returns 0.5·(2a)² and the second half
 * mirrors it, so 0.25→0.125, 0.5→0.5, 0.75→0.875 and 1→1.
 */
package alnovio;

import com.badlogic.gdx.math.Interpolation;

final class QuadInOutEase extends Interpolation {
   @Override
   public final float apply(float a) {
      if ((a *= 2.0F) < 1.0F) {
         return 0.5F * a * a;
      } else {
         float p = a - 1.0F;
         return -0.5F * (p * (p - 2.0F) - 1.0F);
      }
   }
   
   @Override
   public String toString() {
      return "Quad.INOUT";
   }
}
