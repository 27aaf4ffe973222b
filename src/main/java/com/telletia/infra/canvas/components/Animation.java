/*
 * Runs a subclass hook once per ENTER_FRAME of a target component, passing the number of frames
 * since start(). start requires the target to be on a stage, records its current frame and
 * subscribes. Each frame stops the animation instead if the target has left the stage.
 */
package com.telletia.infra.canvas.components;

import com.telletia.infra.canvas.UIComponent;
import com.telletia.infra.events.IEventListener;
import com.telletia.infra.events.ListenerEvent;

public abstract class Animation implements IEventListener{
	protected UIComponent target;
	/** The first frame the animation started from */
	private long startingFrame;

	/**
	 * Create Animation for Component
	 * @throws NullPointerException when target is null
	 */
	public Animation(UIComponent target)throws NullPointerException{
		if (target==null)
			throw new NullPointerException("Target can't be null");
		this.target=target;
	}

	@Override
	public void onReceivingEvent(ListenerEvent e) {
		if (target.getStage()==null)
			stop();
		else
			onEnterFrame((int)(target.getCurrentFrame()-startingFrame));
	}

	protected abstract void onEnterFrame(int animationFrame);

	public void start(){
		if (target.getStage()==null)
			throw new NullPointerException("Before running animation must addChild() to stage");
		
		startingFrame=target.getCurrentFrame();
		target.addEventListener(UiEvent.Event.ENTER_FRAME, this);
	}

	public void stop() {
		target.removeEventListener(UiEvent.Event.ENTER_FRAME, this);
	}
}
