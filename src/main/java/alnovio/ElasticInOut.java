/*
 * Elastic in-out easing for k from 0 to 1, with startX as amplitude and startY as period; exact 0
 * and 1 map to 0 and 1.
 */
package alnovio;

final class ElasticInOut extends DragState {
    @Override
    public final float compute(float k) {
    	float a = this.startX;
    	float p = this.startY; 
        if(k ==0) { return 0; } k *= 2; if(k == 2) { return 1; }
		// Unless locked, the period is replaced by 0.45.
		if(!locked) p = 0.45f;
		float s;
        // Without dragging, or with amplitude below 1, amplitude becomes 1 and the shift s is a
        // quarter period.
        if(!dragging || a < 1) { a = 1; s = p /4; }
        else s = p / (2 * (float) Math.PI) * (float) Math.asin (1  / a);
        if(k < 1) return -0.5f * (a * (float) Math.pow (2, 10 * (k -= 1)) * (float) Math.sin( (k -  s) * (2 * (float) Math.PI) / p));
        return a * (float) Math.pow (2, -10 * (k -= 1)) * (float) Math.sin( (k -  s) * (2 * (float) Math.PI) / p ) * 0.5f + 1;
    }
    
    @Override
    public String toString() {
    	return "Elastic.INOUT";
    }
}
