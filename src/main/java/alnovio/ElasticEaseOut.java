/*
 * Computes an elastic ease-out curve. It maps progress from 0 to 1 onto a value that overshoots 1
 * and then settles on it with decaying oscillation. startY serves as the period and startX as the
 * amplitude, and both are overridden unless the inherited flags allow them.
 */
package alnovio;

final class ElasticEaseOut extends DragState {
	    @Override
	    public final float compute(float input) {
	        float output;
	        float period = startY, amplitude = startX;
	        if (input == 0.0f) {
	            output = 0.0f;
	        } else if (input == 1.0f) {
	            output = 1.0f;
	        } else {
	            /**
	             * if the locked property is false, use the default period
	             */
	        	if (! locked) {
	            	period = 0.3f;
	            }
	            float s;
	            // Forcing amplitude to at least 1 keeps the asin argument 1/amplitude within 0..1.
	            if (! dragging || (amplitude < 1.0f)) {
	                amplitude = 1.0f;
	                s = period / 4.0f;
	            } else {
	                s = period / (2.0f * (float)Math.PI) * (float)Math.asin (1.0f / amplitude);
	            }
	            // With input 0.5, period 0.3 and s 0.075: 2^-5 is 0.03125, the sine argument is
	            // about 8.901 (sin 0.5), so the output is 1.015625.
	            output = amplitude * (float)Math.pow(2.0f, -10.0f * input) *
	                         (float)Math.sin((input - s) * (2.0f * (float)Math.PI) / period) + 1.0f;
	        }
	        return output;
	    }
	    
	    @Override
	    public String toString() {
	    	return "Elastic.OUT";
	    }
	}
