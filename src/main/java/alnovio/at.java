package alnovio;

/**
 * Returns the square of its input: 0.5 gives 0.25.
 */
final class at extends as {
    public final float a(float value) {
        return value * value;
    }

    public String toString() {
        return "Quad.IN";
    }
}
