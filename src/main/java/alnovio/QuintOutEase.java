/*
 * Quintic ease-out curve for the tween engine, computing 1 + (t-1)^5: t 0 gives 0, 0.5 gives
 * 0.96875, 1 gives 1.
 */
package alnovio;

import aurelienribon.tweenengine.TweenEquation;

final class QuintOutEase extends TweenEquation {
        @Override
        public final float compute(float t) {
            return 1.0F + (t -= 1.0F) * (t * t * t * t);
        }
        
        @Override
        public String toString() {
            return "Quint.OUT";
        }
    }
