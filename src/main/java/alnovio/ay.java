/*
 * Returns 1 - (time - 1)^4: 0 gives 0, 0.5 gives 0.9375, and 1 gives 1.
 */
package alnovio;

final class ay extends aw {
   @Override
   public final float compute(float time) {
      --time;
      return -(time * (time * time * time) - 1.0F);
   }

   @Override
   public String toString() {
      return "Quart.OUT";
   }
}
