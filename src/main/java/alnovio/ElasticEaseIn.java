package alnovio;

/**
 * Elastic ease-in: startX is the amplitude, startY the period (0.3 unless locked).
 */
final class ElasticEaseIn extends DragState {

    @Override
    public final float compute(float f) {
        float f1 = 1.0F;
        float f2 = super.startX;
        float f3 = super.startY;
        if (f == 0.0F)
            return 0.0F;
        if (f == 1.0F)
            return 1.0F;
        if (!super.locked)
            f3 = 0.3F;
        // An amplitude below 1, or no dragging, falls back to amplitude 1 and phase period/4.
        if (super.dragging && !(f2 < 1.0F)) {
            f1 = f3 / 6.2831853F * (float) Math.asin(1.0F / f2);
        } else {
            f2 = 1.0F;
            f1 = f3 / 4F;
        }
        f -= 1.0F;
        // Example: f = 0.5, period 0.3, amplitude 1 gives about -0.0156, a small dip before the
        // rise to 1.
        return -(f2 * (float) Math.pow(2D, 10F * f) * (float) Math.sin(((f - f1) * 6.2831853F) / f3));
    }

    @Override
    public String toString() {
        return "Elastic.IN";
    }

}
