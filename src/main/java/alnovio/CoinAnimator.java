/*
 * Runs a coin-flight animation over the activity's content view. A coin image is placed at a
 * source point and a target image at a destination, and then small coins spawned on a timer fly
 * between them. Callers create the source view, then the target view, then call startSpawning,
 * which needs the contentRoot that addCoinView caches and a source background that is a
 * BitmapDrawable. CoinSpawnTask fires on the Timer's own thread and posts each spawn to the
 * Handler, so views are touched on the thread that built this object. finishAnimation cancels the
 * timer and schedules CoinCleanupRunnable, which calls the listener.
 */
package alnovio;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.telletia.liveholdempro.R;

import java.util.ArrayList;
import java.util.Timer;

public class CoinAnimator{
	/**
	 * Coins spawned so far. It is created in startSpawning, and CoinSpawnRunnable uses its size to
	 * choose which coins get end listeners.
	 */
	ArrayList<FlyingCoinView> flyingCoins;
	private Timer timer;
	/**
	 * The overlay views this class added, or for the target possibly the caller's own view. A
	 * non-null value also means the matching create call already ran.
	 */
	View sourceView;
	View targetView;
	public Activity activity;

	ViewGroup coinLayer;
	ViewGroup contentRoot;

	/**
	 * Bound to the looper of the constructing thread, so timer ticks are handed back there before
	 * any view is touched.
	 */
	private Handler handler;
	
    CoinAnimationListener listener;

	public CoinAnimator(Activity activity, CoinAnimationListener listener){
		this.activity = activity;
		handler = new Handler();
		
		this.listener = listener;
	}
	
	/**
	 * Adds an overlay coin at the source position; a second call only re-shows the existing
	 * overlay. coinValue is used only to measure the default centred position, while the overlay's
	 * image comes from backround when it is a positive resource id and from drawable otherwise.
	 */
	public void createSourceView(View sourceView, int backround, Bitmap drawable, int coinValue) {
	    if(this.sourceView != null) {
            this.sourceView.setVisibility(View.VISIBLE);
            return;
	    }
	    
		// The cast throws ClassCastException if the coinValue resource is not a BitmapDrawable.
		Bitmap coinBitmap = ((BitmapDrawable)activity.getResources().getDrawable(coinValue)).getBitmap();
		
		int x;
		int y;
		
		// no source view; use hardcoded position
		if (sourceView == null)
		{
			int screenWidth = this.screenWidth();
			int screenHeight = this.screenHeight();
			// position relative to dialog
			x = ( screenWidth - coinBitmap.getWidth() ) / 2 + activity.getResources().getDimensionPixelSize(R.dimen.currencyChangePopupCoinLeft);
    		y = ( screenHeight - coinBitmap.getHeight() ) / 2 + activity.getResources().getDimensionPixelSize(R.dimen.currencyChangePopupCoinTop);
		}
		else // compute position from view
		{
			int[] currencyLocationOnScreen = new int[2];
			// Screen coordinates are used directly as margins inside the content root.
			sourceView.getLocationOnScreen(currencyLocationOnScreen);
    		x = currencyLocationOnScreen[0];
    		y = currencyLocationOnScreen[1];
		}
        
		this.sourceView = addCoinView(x, y, backround, drawable, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        
	}
	
	/**
	 * A null target or a TextView gets a new overlay sized to the background bitmap; any other
	 * view is reused and has its image replaced. Every path leaves the target INVISIBLE until
	 * ShowTargetOnEndListener shows it after the first coin lands.
	 */
	public void createTargetView(View targetView, Bitmap background) {
	    if(this.targetView != null) {
	        this.targetView.setVisibility(View.INVISIBLE);
	        return;
	    }
	    
	    if(targetView == null || targetView instanceof TextView) {
    		int x;
    		int y;
    		
    		// no target view; use hardcoded position
    		if (targetView == null)
    		{
    		    x = 
    		            activity.getResources().getDimensionPixelSize(
    		            R.dimen.currencyChangePopupTargetCoinLeft);
    		    y = activity.getResources().getDimensionPixelSize(
    		            R.dimen.currencyChangePopupTargetCoinTop); 
    		}
    		else // compute position from view
    		{
    			int[] currencyLocationOnScreen = new int[2];
    			targetView.getLocationOnScreen(currencyLocationOnScreen);
        		x = currencyLocationOnScreen[0];
        		y = currencyLocationOnScreen[1];
    		}
            
    		// Passing -1 makes addCoinView use the bitmap, and the explicit size matches that
    		// bitmap.
    		this.targetView = addCoinView(x, y, -1, background, background.getWidth(), background.getHeight());
        } else {
            this.targetView = targetView;
            // A view with a bitmap background gets the new bitmap as its background, otherwise an
            // ImageView gets it as its image; any other view keeps its current look.
            if(this.targetView.getBackground() instanceof BitmapDrawable) {
                this.targetView.setBackgroundDrawable(new BitmapDrawable(background));
            } else if(this.targetView instanceof ImageView){
                ((ImageView)this.targetView).setImageBitmap(background);
            }
        }
	    this.targetView.setVisibility(View.INVISIBLE);
	}

	/**
	 * Creates an ImageView pinned at (x, y) from the top-left of the activity's content frame and
	 * caches contentRoot, which startSpawning and cleanup rely on. If the content root is not a
	 * FrameLayout, the view is returned but never attached.
	 */
	private View addCoinView(int x,int y, int background, Bitmap backgroundBitmap, int coinWidth, int coinHeight){

		contentRoot = (ViewGroup)activity.findViewById(android.R.id.content);
		
		View result;
		result = new ImageView(activity);
		
	    // A positive resource id wins; zero or a negative value selects the bitmap.
	    if(background > 0){
	        result.setBackgroundResource(background);
	    } else {
            result.setBackgroundDrawable(new BitmapDrawable(backgroundBitmap));
	    }
		
		if(contentRoot instanceof FrameLayout){
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(coinWidth,coinHeight);
			params.gravity = Gravity.TOP  | Gravity.LEFT;
			params.leftMargin = x;
			params.topMargin = y;
			
			contentRoot.addView(result, params);
		}
		return result;
	}

	private int screenWidth(){
		DisplayMetrics displaymetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		return displaymetrics.widthPixels;
	}

	private int screenHeight(){
		DisplayMetrics displaymetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		return displaymetrics.heightPixels;
	}

	/**
	 * Must run after createSourceView, because it uses contentRoot and sourceView. The coin layer
	 * goes on top of the existing content and the source is then raised above it. The task starts
	 * at once and repeats every 133 ms until finishAnimation cancels the timer.
	 */
	public void startSpawning() {
		timer = new Timer("Coins Animation Timer");
		
		flyingCoins = new ArrayList<FlyingCoinView>();
		
		// Add a content layer and make sure the sourceView is in front of it
		coinLayer = new FrameLayout(activity);
		contentRoot.addView(coinLayer);
		
		sourceView.bringToFront();	
		Bitmap bitmap = ((BitmapDrawable)sourceView.getBackground()).getBitmap();
		CoinSpawnTask task = new CoinSpawnTask(this, bitmap);
    	timer.schedule(task, 0, 133);
	}
	/**
	 * Does nothing if spawning never started. The source is hidden first, and cleanup runs 100 ms
	 * later through the handler.
	 */
	final void finishAnimation(){
		if (timer != null) {
            timer.cancel();
            sourceView.setVisibility(View.GONE);
            handler.postDelayed(new CoinCleanupRunnable(this), 100);
		}
		
	}
    protected void postToHandler(Runnable action) {
        handler.post(action);
    }
    /**
     * Cancels the timer and drops references but removes no views, so it belongs after cleanup has
     * run. Spawns still queued afterwards return early because coinLayer is null.
     */
    public void releaseResources() {
        if(flyingCoins != null){
            flyingCoins.clear();
            flyingCoins = null;
        }
        
        if (timer != null) {
            timer.cancel();
            timer=null;
        }
        
        activity = null;

        coinLayer = null;
        contentRoot = null;
        sourceView = null;
        targetView = null;
        
    }
}
