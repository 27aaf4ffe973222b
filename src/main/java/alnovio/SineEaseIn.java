package alnovio;

final class SineEaseIn extends be {
    @Override
    public final float a(float t) {
        // 1 - cos(t·π/2), which runs from 0 at t = 0 to 1 at t = 1.
        return (float) -Math.cos(1.5707964f * t) + 1.0f;
    }

    @Override
    public String toString() {
        return "Sine.IN";
    }
}
