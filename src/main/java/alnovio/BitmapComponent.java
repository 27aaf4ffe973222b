/*
 * Component that paints one Bitmap at its own origin; UiComponent.draw applies position and scale
 * before paint runs. Its layout does nothing, and release also drops the bitmap, recycling it
 * first when recycleOnClear is set.
 */
package alnovio;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

public class BitmapComponent extends UiComponent {

    protected Bitmap bitmap;

    /**
     * When true, clearBitmap recycles the bitmap before dropping the reference; when false the
     * reference is only cleared.
     */
    protected boolean recycleOnClear;

    protected BitmapComponent() {
        super(null);
    }

    /**
     * Shared identity matrix, so drawBitmap places the bitmap at the canvas's current origin;
     * UiComponent.draw also uses it to draw its cache bitmap.
     */
    static Matrix identityMatrix = new Matrix();


    public void clearBitmap() {
        if (recycleOnClear && bitmap != null) {
            bitmap.recycle();
        }
        bitmap = null;
    }

    @Override
    public void release() {
        super.release();
        clearBitmap();
    }

    @Override
    protected void paint(Canvas canvas) {

        // A recycled bitmap can't be drawn, so it is skipped just like a null one.
        if (bitmap != null && !bitmap.isRecycled()) {
            // A zero scaled size, e.g. scaleX 0 or width 0, would show nothing, so painting stops
            // early.
            if (getScaledWidth() == 0 || getScaledHeight() == 0) {
                return;
            }
            canvas.drawBitmap(bitmap, BitmapComponent.identityMatrix, paint);
        }


    }


    @Override
    protected void layout(ScreenResolution r) {
    }

}
