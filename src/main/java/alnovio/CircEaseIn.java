/*
 * Circular ease-in, f(p) = 1 − √(1 − p²), so 0 gives 0, 0.5 gives about 0.134, and 1 gives 1.
 */
package alnovio;

final class CircEaseIn extends Easing {
    @Override
    public String toString() {
        return "Circ.IN";
    }

    @Override
    public final float apply(float progress) {
        return -((float) Math.sqrt(1.0F - progress * progress) - 1.0F);
    }
}
