package alnovio;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;

import com.telletia.liveholdempro.R;

/**
 * This is a utility class for a simple 2 states back ground image rotation.
 * Note : A better way to do this animation could be using the Animator framework, instead of the existing Animation framework.
 */
public class BackgroundBlinker {
    
    private Animation blinkAnimation;
    View blinkView;
    private Handler blinkHandler;
    boolean running;
    AnimationListener secondStateListener;
    AnimationListener firstStateListener;
    Drawable firstDrawable;
    Drawable secondDrawable;
    int firstDrawableId;
    int secondDrawableId;
    BlinkCallback callback;
    
    /**
     * Utility blinker, to be used when needed a simple animation on the background of a view.
     * @param context context
     * @param blinkView view to be used for background blinking
     * @param firstState first state drawable id
     * @param secondState second state drawable id
     */
    public BackgroundBlinker(Context context, View blinkView, int firstState, int secondState) {
        // Both drawables are loaded once. Their ids are kept so the callback can report which
        // state was just applied.
        firstDrawable = context.getResources().getDrawable(firstState);
        firstDrawableId = firstState;
        secondDrawable = context.getResources().getDrawable(secondState);
        secondDrawableId = secondState;
        this.blinkView = blinkView;
        blinkAnimation = AnimationUtils.loadAnimation(context, R.anim.nested_anim);
        createListeners();
        // The first pass ends in firstStateListener, so firstDrawable is the first background
        // shown.
        blinkAnimation.setAnimationListener(firstStateListener);
    }
    
    private void createListeners() {
        firstStateListener = new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            
            @Override
            public void onAnimationEnd(Animation animation) {
                // The background changes only when a pass ends. Each listener installs the other
                // one and restarts the same Animation object, so the states alternate.
                blinkView.setBackgroundDrawable(firstDrawable);
                if (callback != null) {
                    callback.onBlink(firstDrawableId);
                }
                // Only this listener checks running, so blinking stops after a first-state pass
                // ends and leaves firstDrawable on the view.
                if (running) {
                    // An ended Animation is reset before it is restarted, so it plays again from
                    // its start.
                    animation.reset();
                    animation.setAnimationListener(secondStateListener);
                    blinkView.startAnimation(animation);
                }
            }
        };
        
        secondStateListener = new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            
            @Override
            public void onAnimationEnd(Animation animation) {
                blinkView.setBackgroundDrawable(secondDrawable);
                if (callback != null) {
                    callback.onBlink(secondDrawableId);
                }
                animation.reset();
                animation.setAnimationListener(firstStateListener);
                blinkView.startAnimation(animation);
            }
        };
    }
    
    public void setCallback(BlinkCallback callback) {
        this.callback = callback;
    }

    /**
     * Start the blinking animation.
     * @param blinkTimeInMillis It is possible to make the animation run in a specified period of time.
     */
    public void startBlinking(int blinkTimeInMillis) {
        // A positive time posts stopBlinking() on a Handler bound to the calling thread, which
        // needs a Looper. Zero or a negative value blinks until stopBlinking() is called.
        if (blinkTimeInMillis > 0) {
            blinkHandler = new Handler();
            blinkHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    stopBlinking();
                }
            }, blinkTimeInMillis);
        }
        running = true;
        blinkView.startAnimation(blinkAnimation);
    }
    
    /**
     * Stop the blinking animation.
     */
    public void stopBlinking() {
        // Only clears the flag. The current pass still runs to its end.
        running = false;
    }
}
