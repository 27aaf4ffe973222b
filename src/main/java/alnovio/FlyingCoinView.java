/*
 * A view holding one coin bitmap that flies from one view's on-screen position to another's while
 * scaling to the target's size. The constructor measures both views once, so later layout changes
 * are not followed. startFlight builds and runs a combined translate-and-scale animation. The view
 * is its own animation listener: it forwards start, repeat and end to an optional end listener and
 * hides itself at the end.
 */
package alnovio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

public class FlyingCoinView extends View implements Animation.AnimationListener {
    /**
     * Optional; CoinSpawnRunnable sets it only on the first and sixth coins.
     */
    private Animation.AnimationListener endListener;
    private int bitmapWidth;
    private int bitmapHeight;
    private Point startPoint;
    private Point endPoint;
    /**
     * Target size divided by source size on each axis, used both for the scale animation and to
     * adjust the end point.
     */
    private PointF scale;
    private long duration;
    
    public FlyingCoinView(Context context, View fromView, View toView, Bitmap coinBitmap, long durationMillis){
        super(context);
        setBackgroundDrawable(new BitmapDrawable(coinBitmap));

        if(getBackground() instanceof BitmapDrawable){
            bitmapWidth = ((BitmapDrawable)getBackground()).getBitmap().getWidth();
            bitmapHeight = ((BitmapDrawable)getBackground()).getBitmap().getHeight();
        }
        
        // Both points are the top-left corners of the views' visible rectangles in screen
        // coordinates.
        this.startPoint = getViewPosition(fromView);
        this.endPoint = getViewPosition(toView);
        
        // A 100-pixel source and a 50-pixel target give 0.5; a source of zero width or height
        // gives an infinite or NaN scale.
        float scaleX = 1.0f * toView.getWidth() / fromView.getWidth();
        float scaleY = 1.0f * toView.getHeight() / fromView.getHeight();
        scale = new PointF(scaleX, scaleY);
        
        // Shifts the end point so the centres line up: with a 100-pixel source and a 60-pixel
        // target, end x moves left by 20.
        endPoint.x -= (fromView.getWidth() - toView.getWidth()) / 2;
        endPoint.y -= (fromView.getHeight() - toView.getHeight()) / 2;

        duration = durationMillis;
        
        setLayoutParams(new LinearLayout.LayoutParams(bitmapWidth, bitmapHeight));

    }
    
    /**
     * Returns the top-left of the view's globally visible rectangle.
     */
    private static Point getViewPosition(View v ) {
        int[] l = new int[2];
        v.getLocationInWindow(l);
        Rect rect = new Rect();
        v.getGlobalVisibleRect(rect);
        
        return new Point(rect.left, rect.top); 
    }
    

    public void startFlight(){
        // The end point is divided by the scale on each axis before it becomes the translation
        // target, so end x 400 with scale 0.5 gives 800.
        float x = endPoint.x / scale.x;
        float y = endPoint.y / scale.y;
        Log.w("pos", x+","+y);
        // ABSOLUTE values are pixel deltas from where the view is laid out.
        TranslateAnimation translate = new TranslateAnimation(
                Animation.ABSOLUTE, startPoint.x, 
                Animation.ABSOLUTE, x, 
                Animation.ABSOLUTE, startPoint.y, 
                Animation.ABSOLUTE, y);
        
        // Scales from full size down or up to the target/source ratio about the view's centre.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, scale.x, 1.0f, scale.y, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        
        // true makes the set's interpolator apply to both child animations.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(translate);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animationSet.setAnimationListener(this);
        // Fill-after holds the coin at its end state until onAnimationEnd hides it.
        animationSet.setFillAfter(true);
        
        animationSet.setDuration(duration);
        
        setVisibility(VISIBLE);
        
        startAnimation(animationSet);
        
    }
    
    public void setEndListener(Animation.AnimationListener endListener){
        this.endListener = endListener;
    }
    
    public Animation.AnimationListener getEndListener(){
        return endListener;
    }

    /**
     * Forwards first, then hides the coin; the view stays a child of its parent.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        if(endListener != null){
            endListener.onAnimationEnd(animation);
        }
        setVisibility(GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        if(endListener != null){
            endListener.onAnimationRepeat(animation);
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if(endListener != null){
            endListener.onAnimationStart(animation);
        }
    }
    
}
