/*
 * Elastic ease-in curve over animation progress f, pinned to 0 at 0 and 1 at 1.
 */
package alnovio;

final class ElasticEaseIn extends DragState {

    @Override
    public final float compute(float f) {
        float phase = 1.0F;
        float amplitude = super.startX;
        float period = super.startY;
        if (f == 0.0F)
            return 0.0F;
        if (f == 1.0F)
            return 1.0F;
        // Unless locked, the period is fixed at 0.3; the amplitude is used only while dragging and
        // when it is at least 1.
        if (!super.locked)
            period = 0.3F;
        if (super.dragging && !(amplitude < 1.0F)) {
            phase = period / 6.2831853F * (float) Math.asin(1.0F / amplitude);
        } else {
            amplitude = 1.0F;
            phase = period / 4F;
        }
        // Example with amplitude 1 and period 0.3: phase is 0.075, and f = 0.5 gives -(2^-5 ×
        // sin(π/6)) ≈ -0.0156.
        f -= 1.0F;
        return -(amplitude * (float) Math.pow(2D, 10F * f) * (float) Math.sin(((f - phase) * 6.2831853F) / period));
    }

    @Override
    public String toString() {
        return "Elastic.IN";
    }

}
