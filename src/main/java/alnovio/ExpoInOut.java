/*
 * Symmetric exponential ease-in-out curve for animation progress.
 */
package alnovio;

/** Exponential Easing, applying increasing and decreasing easing. */
final class ExpoInOut extends BaseEasingFunction {
    /**
     * 0 and 1 are returned exactly because the formula itself gives about 0.0005 and 0.9995 there.
     * Example: 0.25 gives 0.5 * 2^-5 = 0.015625, 0.5 gives 0.5, and 0.75 gives 0.984375.
     */
    @Override
    public final float apply(float percent) {
        if (percent == 0) return 0;
        if (percent == 1) return 1;

        float scaledPercent = percent * 2;
        return scaledPercent < 1
                ? 0.5f * (float)Math.pow(2, 10 * (scaledPercent - 1))
                : 0.5f * (-(float) Math.pow(2, -10 * (scaledPercent - 1)) + 2);
    }

    @Override
    public String toString() {
        return "Expo.INOUT";
    }
}
