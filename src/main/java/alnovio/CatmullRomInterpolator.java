/*
 * Catmull-Rom path for the tween engine: compute turns progress t over count control points into
 * one value. It picks the segment t falls in and repeats the end points, so the first and last
 * segments still have tangents.
 */
package alnovio;

import aurelienribon.tweenengine.TweenPath;

public class CatmullRomInterpolator implements TweenPath
{
    @Override
    public float compute(final float t, final float[] points, final int count) {
        // The segment is clamped to 0..count-2 and needs count of at least 3, since the end cases
        // read three points; e.g. count 5 and t 0.6 give floor(2.4) = 2 with localT 0.4, and t 1
        // gives segment 3 with localT 1.
        final int segment = Math.min(Math.max((int)Math.floor((count - 1) * t), 0), count - 2);
        final float localT = (count - 1) * t - segment;
        float splineSegment;
        if (segment == 0) {
            splineSegment = this.splineSegment(points[0], points[0], points[1], points[2], localT);
        }
        else if (segment == count - 2) {
            splineSegment = this.splineSegment(points[count - 3], points[count - 2], points[count - 1], points[count - 1], localT);
        }
        else {
            splineSegment = this.splineSegment(points[segment - 1], points[segment], points[segment + 1], points[segment + 2], localT);
        }
        return splineSegment;
    }
    
    // Cubic Hermite segment between p1 and p2 with Catmull-Rom tangents
    private float splineSegment(final float p0, final float p1, final float p2, final float p3, final float t) {
        // At t 0 this returns p1 and at t 1 it returns p2, so adjacent segments join.
        return (p2 - p0) * 0.5f * (t * t * t - 2.0f * t * t + t)
                + ((2.0f * t * t * t - 3.0f * t * t + 1.0f) * p1 + (-2.0f * t * t * t + 3.0f * t * t) * p2)
                + (p3 - p1) * 0.5f * (t * t * t - t * t);
    }
}
