package alnovio;

/**
 * Function that eases the input towards the near edge (start).
 */
final class ExpoEaseIn extends BaseEasingFunction {
    /**
     * f(t) = 0 if t == 0, 2^(10 * (t - 1)) otherwise.<br>
     * f(0) = 0<br>
     * f(0.5) = 1/32<br>
     * f(1) = 1
     * @param elapsed the elapsed time, a value between 0.0 and 1.0 inclusive
     * @return the influenced elapsed time, a value between 0.0 and 1.0 inclusive
     */
    @Override
    public final float apply(float elapsed) {
        // Zero is handled separately because the formula gives 2^-10 = 1/1024, not 0, at t = 0.
        return (elapsed != 0) ? (float) Math.pow(2, 10 * (elapsed - 1)) : 0;
    }
    
    /**
     * @return "Expo.IN"
     */
    @Override
    public String toString() {
        return "Expo.IN";
    }
}
