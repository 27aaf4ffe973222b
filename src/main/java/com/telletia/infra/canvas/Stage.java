/*
 * Drives a SurfaceView by redrawing only dirty rectangles. Components report changed areas through
 * updateView(RectF), which queues them in a locked trash list. start loops until kill; on each
 * tick of ping milliseconds it repaints the queued areas, if any, onto a locked canvas clipped to
 * their union, then dispatches ENTER_FRAME with the frame count. All children live in one root
 * Group sized to the view.
 */
package com.telletia.infra.canvas;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.telletia.infra.canvas.components.UiEvent;
import com.telletia.infra.events.EventDispatcher;

import java.util.ArrayList;

public  class Stage extends EventDispatcher{
	
	private SurfaceView view;
	private SurfaceHolder holder;
	private Group basicGroup;
	private ArrayList<RectF> trash = new ArrayList<RectF>();
	private Object syncObj = new Object();
	private int ping;
	private Canvas canvas;
	private StageCash cash;
	
	// FPS testting
	private float everage = 0;
	private float counter = 0;
	private float FPSSum = 0;
	
	
	public Stage(SurfaceView view) {
		this.view = view;
		holder = view.getHolder();
		basicGroup = new Group(view.getWidth(), view.getHeight());
		// The root group is its own parent and does not take clicks.
		basicGroup.setParent(basicGroup);
		basicGroup.clickble =false;
		// 41 ms between ticks, roughly 24 frames per second.
		ping = 41;
		cash = new StageCash(view.getResources());
	}
	
	public void validate(){
		updateView(basicGroup.getVisualRectangle());
	}
	
	public synchronized void updateView(RectF dirt){
			if (dirt != null)
				addToTrash(dirt);
	}
		

	public void kill(){
		alive = false;
		removeAllListeners();
	}

	private volatile boolean alive = true;
	private long currentFrame = 0;
	private Path path = new Path();
	private boolean pathIsEmpty;
	private ArrayList<RectF> oldTrash;
	private synchronized void  updateView(){
		long startTime = System.currentTimeMillis();

			canvas = holder.lockCanvas();			
			
			// If no canvas is available, nothing is taken from the trash, so the areas stay queued
			// for the next tick.
			if (canvas == null)
				return;
			path.reset();
			pathIsEmpty = true;
			
			// Each dirty rectangle is painted on two frames in a row. This frame's rectangles are
			// drawn together with the previous frame's, and this frame's are kept for the next
			// one.
			ArrayList<RectF> buffer = cloneTrashAndClear();
			ArrayList<RectF> tmp = (ArrayList<RectF>) buffer.clone();
			if(oldTrash!= null)
				buffer.addAll(oldTrash);
			oldTrash = tmp;
			
			for(RectF trashDirt : buffer){
					addPath(trashDirt);
			}
			
			if(!pathIsEmpty){
				canvas.clipPath(path);
				basicGroup.draw(canvas, buffer);				
			}
			
			holder.unlockCanvasAndPost(canvas);
			
			long endTime = System.currentTimeMillis();
			
			if((endTime - startTime) > 0){
				// Integer division, so a 30 ms frame gives 33. Every 20 timed frames the mean is
				// logged and the sums reset; frames under 1 ms only log the last mean.
				float FPS = 1000/(endTime - startTime);
				counter++;
				FPSSum += FPS;
			}
			else
				Log.i("FPS", everage+"");
			if(counter == 20){
				everage = FPSSum/counter;
				Log.i("FPS",everage+"");
				FPSSum = 0;
				counter = 0;
			}
	}
	
	public void start(){
		
		long lastUpdated = System.currentTimeMillis();
		while(alive){
			long currentTime = System.currentTimeMillis();
			// start busy-waits on the calling thread and blocks it until kill. Frames advance by 1
			// when the gap is under two ticks, otherwise by the whole ticks passed: with ping 41,
			// gaps of 50 and 100 ms add 1 and 2.
			int timePass = (int)(currentTime - lastUpdated);
			if(timePass > ping){
				lastUpdated = currentTime;
				if(timePass - ping < ping)
					currentFrame+=1;
				else
					currentFrame+=timePass/ping;
				
				if(!isTrashEmpty())
					updateView();
				dispatchEvent(UiEvent.Event.ENTER_FRAME, currentFrame);
			}
		}
	}
	
	private void addPath(RectF dirt){
		if(dirt != null){
			pathIsEmpty = false;
			path.addRect(dirt, Path.Direction.CCW);
		}
	}
	
	public void addChild(UIComponent child){
		// The root group gets this stage before each add, so the new child receives it through
		// updateStage.
		basicGroup.setStage(this);
		basicGroup.addChild(child);
	}
	
	public void addChildAt(UIComponent child,int index){
		basicGroup.setStage(this);
		basicGroup.addChildAt(child, index);
	}
	
	public void removeChild(UIComponent child){
		basicGroup.removeChild(child, this);
	}
	
	public void removeChildAt(int index){
		basicGroup.removeChildAt(index, this);
	}
	
	public void swamp(UIComponent child1,UIComponent child2) throws Exception{
		basicGroup.swamp(child1, child2, this);
	}
	public float getWidth(){
		return basicGroup.width;
	}
	public float getHeight(){
		return basicGroup.height;
	}
	
	public long getCurrentFrame(){
		return currentFrame;
	}
	
	public void onTouch(MotionEvent event){
		basicGroup.onTouch(event);
	}
	
	enum Event{ CREATION_COMPLETE };

	Resources getResources(){
		return view.getResources();
	}
	
	private boolean addToTrash(RectF dirt){
		synchronized (syncObj) {
			return trash.add(dirt);		
		}		
	}
	
	private ArrayList<RectF> cloneTrashAndClear(){
		if(trash == null)
			return null;
		synchronized (syncObj) {
			ArrayList<RectF> tmp = (ArrayList<RectF>) trash.clone();
			trash.clear();					
			return tmp;
		}
	}
	
	private boolean isTrashEmpty(){
		synchronized (syncObj) {
			return trash.isEmpty();			
		}
	}
	
	StageCash getCash(){
		return cash;
	}
}
