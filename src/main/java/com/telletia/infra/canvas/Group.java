/*
 * A container component that keeps an ordered list of children, draws them in list order, and
 * forwards touches, stage changes and position changes to each one. Child coordinates share the
 * group's space: adding a child adds the group's x and y, and removing subtracts them. Moving or
 * re-anchoring the group shifts every child by the same difference. List edits go through helpers
 * that lock a private object, and each add, remove or swap asks the stage to redraw the affected
 * rectangle when isNeedRedraw is true.
 */
package com.telletia.infra.canvas;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.telletia.infra.canvas.components.UiEvent;

import java.util.ArrayList;
import java.util.List;

public class Group extends UIComponent {

	public boolean childrenTouchMode = true;
	/**
	 * Guards the children list. The helpers lock it for one list operation each, not across a
	 * whole loop.
	 */
	private Object syncronizedObject = new Object();
	private List<UIComponent> components = new ArrayList<UIComponent>();

	protected List<UIComponent> getComponents(){
		synchronized (syncronizedObject) {
			return components;
		}
	}
	
	protected void componentsAddAt(int location,UIComponent component){
		synchronized (syncronizedObject) {
			components.add(location,component);
		}
	}
	
	protected void componentsAdd(UIComponent component){
		synchronized (syncronizedObject) {
			components.add(component);
		}
	}
	
	protected void componentsRemove(UIComponent component){
		synchronized (syncronizedObject) {
			components.remove(component);
		}
	}
	
	protected UIComponent componentsRemove(int location){
		synchronized (syncronizedObject) {
			return components.remove(location);
		}
	}
	
	protected int componentsIndexOf(UIComponent child){
		return components.indexOf(child);
	}
	
	protected int componentsSize(){
		synchronized (syncronizedObject) {
			return components.size();			
		}
	}
	
	public Group() {
		super();
	}

	public Group(float width, float height) {
		super(width, height);
	}

	/**
	 * initlize runs on a new thread, and INITLIZED is dispatched from that same thread after it
	 * returns, so listeners are called there rather than on the caller's thread.
	 */
	protected void startInitlization() {
		new InitlizeThread().start();
	}

	private class InitlizeThread extends Thread {
		public void run() {
			initlizeConnectorForInnerClass();
			dispatchEvent(UiEvent.Event.INITLIZED, null);
		}
	}

	// this method is made for InnerClass to run protected initlize
	void initlizeConnectorForInnerClass() {
		initlize();
	}

	protected void initlize() {
	}

	public void addChild(UIComponent child) {
		addChildAt(child, componentsSize());
	}

	public void addChildAt(UIComponent child, int index) {
		preperChildToBeAdded(child);
		// Any index at or beyond the size appends; for example, addChildAt(c, 10) on three
		// children puts c at index 3.
		if (index >= componentsSize())
			componentsAdd(child);
		else
			componentsAddAt(index,child);
		if (isNeedRedraw())
			getStage().updateView(child.getVisualRectangle());
	}

	public void removeChild(UIComponent child, Stage stage) {
		preperChildToBeRemoved(child);
		componentsRemove(child);
		if (isNeedRedraw()) {
			stage.updateView(child.getVisualRectangle());
		}
	}

	public void removeChildAt(int index, Stage stage) {
		UIComponent child = componentsRemove(index);
		preperChildToBeRemoved(child);
		if (isNeedRedraw())
			stage.updateView(child.getVisualRectangle());
	}

	protected void preperChildToBeRemoved(UIComponent child) {
		child.setStage(null);
		child.setParent(null);
		// Undoes the offset added by preperChildToBeAdded, turning the child's position back into
		// one relative to this group.
		child.x -= x;
		child.y -= y;
	}

	protected void preperChildToBeAdded(UIComponent child) {
		child.x += x;
		child.y += y;

		// If the child already has a parent, its old area is invalidated and it is taken out of
		// that parent's list before it joins this one.
		if (child.getParent() != null) {
			if (isNeedRedraw())
				getStage().updateView(child.getVisualRectangle());
			child.getParent().componentsRemove(child);
			child.getParent().preperChildToBeRemoved(child);
		}

		// updateStage also reaches the child's own descendants when the child is a Group.
		child.updateStage(getStage());
		child.setParent(this);
	}

	public void swamp(UIComponent child1, UIComponent child2, Stage stage)
			throws Exception {
		// Example with children [A, B, C], swapping A (0) and C (2). Removing both leaves [B];
		// inserting C at 0 gives [C, B]; inserting A at 2 gives [C, B, A]. Inserting at the
		// smaller index first keeps the larger index valid.
		int child1Index = componentsIndexOf(child1);
		int child2Index = componentsIndexOf(child2);
		if (child1Index == -1 || child2Index == -1) {
			throw (new Exception(
					"Group swamp error: object is not a child of the group"));
		} else {
			componentsRemove(child1);
			componentsRemove(child2);
			if (child1Index < child2Index) {
				componentsAddAt(child1Index, child2);
				componentsAddAt(child2Index, child1);
			} else {
				componentsAddAt(child2Index, child1);
				componentsAddAt(child1Index, child2);
			}
			if (isNeedRedraw()) {
				stage.updateView(child1.getVisualRectangle());
				stage.updateView(child2.getVisualRectangle());
			}
		}
	}

	public void moveTo(float x, float y) {
		for (int i = 0; i < componentsSize(); i++) {
			UIComponent component = getComponents().get(i);
			// Each child moves by the group's displacement. For a group at (10, 0) moving to (20,
			// 0), a child at (15, 5) goes to (25, 5). The group's own x and y change only after
			// the loop, since the loop reads them.
			component.moveTo(component.x + x - this.x, component.y + y - this.y);
		}
		this.x = x;
		this.y = y;
	}

	protected void onTouch(MotionEvent event) {
		super.onTouch(event);
		for (int i = 0; i < componentsSize(); i++) {
			getComponents().get(i).onTouch(event);
		}
	}

	public int getChildIndex(UIComponent child) {
		return componentsIndexOf(child);
	}

	void updateStage(Stage stage) {
		super.updateStage(stage);
		for (int i = 0; i < componentsSize(); i++) {
			UIComponent component = getComponents().get(i);
			component.updateStage(stage);
		}
	}

	@Override
	protected void onDraw(Canvas surface, ArrayList<RectF> trash) {
		for (int i = 0; i < componentsSize(); i++) {
			getComponents().get(i).draw(surface, trash);
		}
	}

	@Override
	public boolean setBottomPercent(float bottomPercent) {
		// The superclass repositions the group, and the children are then shifted by the change in
		// y it made. Nothing moves when it returns false. The other three edge setters follow the
		// same pattern along their own axis.
		float oldY = y;
		boolean flag = super.setBottomPercent(bottomPercent);
		if (flag) {
			for (int i = 0; i < componentsSize(); i++) {
				UIComponent component = getComponents().get(i);
				component.moveTo(component.getX(), component.getY() + y - oldY);
			}
			return flag;
		} else
			return flag;
	}

	@Override
	public boolean setTopPercent(float topPercent) {
		float oldY = y;
		boolean flag = super.setTopPercent(topPercent);
		if (flag) {
			for (int i = 0; i < componentsSize(); i++) {
				UIComponent component = getComponents().get(i);
				component.moveTo(component.getX(), component.getY() + y - oldY);
			}
			return flag;
		} else
			return flag;
	}

	@Override
	public boolean setRightPercent(float rightPercent) {
		float oldX = x;
		boolean flag = super.setRightPercent(rightPercent);
		if (flag) {
			for (int i = 0; i < componentsSize(); i++) {
				UIComponent component = getComponents().get(i);
				component.moveTo(component.getX() + x - oldX, component.getY());
			}
			return flag;
		} else
			return flag;
	}

	@Override
	public boolean setLeftPercent(float leftPercent) {
		float oldX = x;
		boolean flag = super.setLeftPercent(leftPercent);
		if (flag) {
			for (int i = 0; i < componentsSize(); i++) {
				UIComponent component = getComponents().get(i);
				component.moveTo(component.getX() + x - oldX, component.getY());
			}
			return flag;
		} else
			return flag;
	}

	@Override
	protected void updateXY() {
		super.updateXY();

		for (int i = 0; i < componentsSize(); i++) {
			UIComponent component = getComponents().get(i);
			component.updateXY();
		}
	}

	@Override
	protected void onSizeChanged(float oldWidth, float oldHeight) {
		// A resize only makes the children recompute their positions through updateXY; the group's
		// own position is left as it is.
		for (int i = 0; i < componentsSize(); i++) {
			UIComponent component = getComponents().get(i);
			component.updateXY();
		}
	}
}
