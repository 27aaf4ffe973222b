package com.telletia.infra.canvas;

import android.view.MotionEvent;

import com.telletia.infra.utils.MyLog;

/**
 * Thread creater for Stage
 *
 */

class StageThread extends Thread {

	private StageView view;
	/**
	 * Static, so it is shared by every StageThread. A run builds a Stage, with that thread's view,
	 * when none exists or the last one was killed; otherwise threads created later reuse it.
	 */
	private static volatile Stage stage;
	private static volatile boolean stageKilled;
	/** Set by kill(), also when it comes before run(); guarded by StageThread.class. */
	private boolean killed;
	
	public StageThread(StageView view) {
		MyLog.printLog(this, "StageThread constructed");
		this.view = view;
	}
	

	/**
	 * Thread run of the Stage object
	 * 
	 */
	@Override
	public void run() {
		MyLog.printLog(this, "Run");
		// Starter calls onStageConstructed on its own thread, started before stage.start(), so
		// that callback can run alongside the stage start rather than after it.
		Stage current;
		synchronized (StageThread.class) {
			if (killed || stage != null && !stageKilled)
				return;
			stageKilled = false;
			current = stage = new Stage(view);
		}
		new Starter(view).start();
		current.start();
	}
	
	
	/**
	 * call kill triger of the stage for allow safe end of the app
	 * 
	 */
	public void kill(){
		// A kill that comes before run() keeps that run from building a stage the join would
		// wait on. The other delegates use the static stage and throw before it exists.
		synchronized (StageThread.class) {
			killed = true;
			if (stage != null) {
				stage.kill();
				stageKilled = true;
			}
		}
	}
	
	
	
	/**
	 * call stage touch triger allow the stage call dispatch event to all listening object
	 * 
	 * @param event activity MotionEvent from the StageView object
	 */
	public void onTouch(MotionEvent event){
		Stage current = stage;
		if (current != null) {
			current.onTouch(event);
		}
	}
	
	
	/**
	 * go to stage to add UIComponent to stage children array
	 * @param child UIComponent - logic child
	 */
	public void addChild(UIComponent child) {
		stage.addChild(child);
	}
	
	
	/**
	 * go to stage to add UIComponent to stage children array by suplied index
	 * @param child UIComponent 
	 * @param index location to add to UiComponents
	 */
	public void addChildAt(UIComponent child, int index) {
		stage.addChildAt(child, index);
	}


	/**
	 * Remove UIComponent object from the stage
	 * @param child UiComponent - logic child
	 */
	public void removeChild(UIComponent child) {
		stage.removeChild(child);
	}

	/**
	 * Remove UIComponent object from array by supplied index
	 * @param index int - location to remove the UIComponent from array
	 */
	public void removeChildAt(int index) {
		stage.removeChildAt(index);
	}
	
	

	/**
	 * ask the stage to swop the order of 2 components
	 * @param child1 UIComponent - first object to swop
	 * @param child2 UIComponent - seccond object to swop 
	 * @throws Exception 
	 */
	public void swamp(UIComponent child1, UIComponent child2) throws Exception {
		stage.swamp(child1, child2);
	}
	
	
	/**
	 * Start thread for notify the view onStageConstructed
	 * 
	 *
	 */
	class Starter extends Thread{
		StageView view;
		
		Starter(StageView view){
			this.view = view;
		}
		
		@Override
		public void run() {
			view.onStageConstructed();
		}
	
	}


}
