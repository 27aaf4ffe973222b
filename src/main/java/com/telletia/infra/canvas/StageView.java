package com.telletia.infra.canvas;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.telletia.infra.utils.MyLog;

/**
 * Base class that create the virtual Stage for Unicomponents to inyect hthierange child and hierange for 
 * calculate your real location
 * 
 *
 */
public abstract class StageView extends SurfaceView implements
		SurfaceHolder.Callback {

	/**
	 * Stage thread object
	 */
	private StageThread stageThread;

	
	/**
	 * Create and initate New Instance of StageView
	 * @param context Context from the activity
	 * @param attrs AttributeSet - from the grapical XMl file
	 */
	public StageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		MyLog.printLog(this, "GameView constructed");
		SurfaceHolder holder = getHolder();
		// surfaceCreated and surfaceDestroyed below drive the stage thread, so the view must be
		// registered as the holder's callback.
		holder.addCallback(this);

		// A clickable view gets true from View.onTouchEvent on the down event, so the rest of the
		// gesture keeps arriving here.
		setFocusable(true);
		setClickable(true);
	}
	
	
	/**
	 * After your stage is constructed the StageView will call this function
	 * here is the place to start inyect UIComponents to the Stage
	 */
	public abstract void onStageConstructed();
	
	
	/**
	 * delegate function to call the stage thread for add new child to the UIComponents list
	 * @param child UIComponent object
	 */
	public void addChild(UIComponent child) {
		// stageThread exists only from surfaceCreated until surfaceDestroyed. Outside that window
		// these delegates throw NullPointerException.
		stageThread.addChild(child);
	}

	
	/** 
	 * delegate function to call the stage thread for add new child to the UIComponents list in specific location
	 * @param child UIComponent object
	 * @param index int - location
	 */
	public void addChildAt(UIComponent child, int index) {
		stageThread.addChildAt(child, index);
	}
	
	
	/**
	 * delegate function to call the stage thread for remove specific UIComponent from UIComponent list inside the stage
	 * @param child UIComponent newChild
	 */
	public void removeChild(UIComponent child) {
		stageThread.removeChild(child);
	}

	
	/**
	 * delegate function to call the stage thread for remove specific UIComponent from UIComponent list inside the stage in specific location
	 * @param index int - location of UIComponent to remove
	 */
	public void removeChildAt(int index) {
		stageThread.removeChildAt(index);
	}

	
	/**
	 * delegate function to call the stage thread for swop between child1 and child2 UIComponents order
	 * @param child1
	 * @param child2
	 * @throws Exception
	 */
	public void swamp(UIComponent child1, UIComponent child2) throws Exception {
		stageThread.swamp(child1, child2);
	}
	
	
	
	/**
	 * Override the view onTouchEvent function
	 * allow the stage thread to call this event and disptach the event to all listening functions on all hierange level
	 * @param event MotionEvent object of the touch
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The stage sees the touch first; the return value still comes from the normal View
		// handling.
		if (stageThread != null)
			stageThread.onTouch(event);
		return super.onTouchEvent(event);
	}

	
	/**
	 * SurfaceHolder.Callback interface implement
	 * function call when the surface view is changed
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		MyLog.printLog(this, "surfaceChanged");
	}

	
	
	/**
	 * SurfaceHolder.Callback interface implement
	 * function call when the surface is created
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		MyLog.printLog(this, "surfaceCreated");
		// A Thread can be started only once, so each new surface gets a new StageThread. Its stage
		// is shared, so a later run does not rebuild it.
		stageThread = new StageThread(this);
		stageThread.start();
	}

	
	
	/**
	 * SurfaceHolder.Callback interface implement
	 * function call when the surface is destroyed
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		MyLog.printLog(this, "surfaceDestroyed");
		try {
			// kill is passed to the stage, then join waits for the thread to finish before the
			// surface goes away. If the wait is interrupted the trace is printed and the reference
			// is still dropped.
			stageThread.kill();
			stageThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		stageThread = null;
	}

	
}
