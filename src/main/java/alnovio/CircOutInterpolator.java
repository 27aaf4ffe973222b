/*
 * Circular ease-out: sqrt(1 - (t-1)^2) maps 0 to 0 and 1 to 1 and climbs fast early; for example t
 * = 0.5 gives about 0.866.
 */
package alnovio;

final class CircOutInterpolator extends Easing {
    @Override
    public final float apply(float dt) {
        dt -= 1;
        return (float) Math.sqrt(1 - dt * dt);
    }

    @Override
    public String toString() {
        return "Circ.OUT";
    }
}
