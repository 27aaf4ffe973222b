package com.telletia.infra.canvas;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.telletia.infra.canvas.components.UiEvent;
import com.telletia.infra.events.EventDispatcher;
import com.telletia.infra.events.IEventListener;

import java.util.ArrayList;

/**
 * Abstract class that contain evryting that need it for draw componet to GAE's Stage mechanizem
 * this class is interact with the Stage and Group object and are base componet for all 
 * visual object in GAE, this class is abstract class due to cant create dricte instance of this class
 * for using this class you need to extand thi class and implement your own function, instade to construct this class
 * 
 *
 */
public abstract class UIComponent extends EventDispatcher {
	
	/**
	 * constant int that use for top, bottom, left, right, center and percent placement parameters and signal we are
	 * not using this field
	 */
	public static final int NONE = 0xFFFF8000;
	
	/**
	 * absolute X location of the UIComponent on the stage
	 */
	protected float x = 0;
	
	
	/**
	 * absolute Y location of the UIComponent on the stage
	 */
	protected float y = 0;
	
	
	/**
	 * Height of the UIComponent componet
	 */
	protected float height = 0;
	
	/**
	 * Width of the UIComponent componet
	 */
	protected float width = 0;
	
	/**
	 * visibility of the UIComponent componet
	 */
	protected boolean visible = true;
	
	
	/**
	 * Paint object that contain the specific properties of the object that will be draw
	 * by default this field is null and the default Paint will be used
	 */
	public Paint paint;
	
	/**
	 * Top easility plcement of the UIComponent in the UI
	 */
	protected float top = NONE;
	
	
	/**
	 * Bottom easility plcement of the UIComponent in the UI
	 */
	protected float bottom = NONE;
	
	/**
	 * Left easility plcement of the UIComponent in the UI
	 */
	protected float left = NONE;
	
	/**
	 * Define what part precent of the parant object height WILL USE IN TOP 
	 * from one to minus one
	 * NONE for ingnore this parameter 
	 */
	protected float topPercent = NONE;
	
	
	/**
	 * Define what part precent of the parant object height WILL USE IN BOTTOM 
	 * from one to minus one
	 * NONE for ingnore this parameter 
	 */
	protected float bottomPercent = NONE;
	
	
	/**
	 * Define what part precent of the parant object width WILL USE IN LEFT 
	 * from one to minus one
	 * NONE for ingnore this parameter 
	 */
	protected float leftPercent = NONE;
	
	
	/**
	 * Define what part precent of the parant object width WILL USE IN RIGHT 
	 * from one to minus one
	 * NONE for ingnore this parameter 
	 */
	protected float rightPercent=NONE;
	
	
	/**
	 * Right easility plcement of the UIComponent in the UI
	 */
	protected float right = NONE;
	
	/**
	 * Center easility horizontal plcement of the UIComponent in the UI
	 */
	protected float horizontalCenter = NONE;
	
	/**
	 * Center easility vertical plcement of the UIComponent in the UI
	 */
	protected float verticalCenter = NONE;
	
	/**
	 * Center easility horizontal plcement of the UIComponent in the UI in percents of the parnet width
	 */
	protected float horizontalCenterPercent = NONE;
	
	/**
	 * Center easility vertical plcement of the UIComponent in the UI in percents of the parent height
	 */
	protected float verticalCenterPercent = NONE;
	
	/**
	 * clickble field that help UIComponent that are remove from the screen and still take precesing time
	 * you can set this field to false and for best optimiziation turn off the listener as well
	 */
	public boolean clickble = true;
	
	/**
	 * Parant object of the UI component
	 */
	private Group parent = null;
	
	
	
	
	/**
	 * Reference to the stage, logicly the UIComponent knows only the stage and its field and functions
	 */
	private Stage stage = null;
	
	
	/**
	 * Contruct new empty UIComponent object
	 */
	public UIComponent() {
		
	}
	
	
	/**
	 * Construct new UIComponent object with size properties
	 * @param width of the UIComponent
	 * @param height of the UIComponent
	 */
	public UIComponent(float width, float height) {
		// Sets the size only; no size event or redraw is raised from a constructor.
		this.width = width;
		this.height = height;
	}
	
	
	
	public UIComponent(float width, float height, float x, float y) {
		this(width, height);
		this.x = x;
		this.y = y;
	}
	
	/**
	 * the second draw function is inside of the draw function and added cpu calculating lagic if need to be
	 */
	protected abstract void onDraw(Canvas canvas, ArrayList<RectF> trash); // this is interal draw fucntion.
	
	
	/**
	 * this function is draw the UIComponet to the device
	 * and call the second draw function onDraw
	 * this finction check first if the object need to be hrange on screen,
	 * according to the list of rectangals that need to be updated
	 * @param canvas cnvas - screen object that use to draw new pixels to the screen
	 * @param trash ArrayList<RectF> - the rectangals that need to be update and draw again on the screen
	 * @return boolean, true - UIComponent visualized, false - UIComponet not needed to be visualized
	 */
	protected final boolean draw(Canvas canvas, ArrayList<RectF> trash){
		boolean result = false;
		
		// Nothing is drawn unless visible, on a stage and inside a parent Group. A null or empty
		// trash list means repaint everything, so onDraw runs without an intersection test.
		if(isNeedRedraw()){
			if(trash != null && trash.size() > 0){
				if(intersects(trash)){
					onDraw(canvas, trash);
					result = true;
				}
			}else{
				onDraw(canvas, trash);
				result = true;
			}
		}
		
		return result;
	}
		
	
	/**
	 * update the stage pointer every family in the logic tree of teh objsect by call this fucntion to 
	 * leaf of the tree
	 * 
	 * after finish update the stage, the make sure fire the functin onAddToStage if the stage exist
	 * 
	 * and the function make sure that this UIComponent and all UIComponents that conatin in this branch will
	 * dispatch to stage the event AddToStage
	 * 
	 * @param stage
	 */
	void updateStage(Stage stage){
		// A non-null stage is set before onAddToStage, so overrides can already use getCash.
		// ADD_TO_STAGE fires on every such call, even if the stage is unchanged.
		if(stage != null){
			this.stage = stage;
			
			onAddToStage();
			
			dispatchEvent(UiEvent.Event.ADD_TO_STAGE, this);
			
		}else if(this.stage != null){
			
			this.stage = null;
			
			onRemoveFromStage();
			
			dispatchEvent(UiEvent.Event.REMOVE_FROME_STAGE, this);
		}		
	}
	
	/**
	 * onAdd To stage is calling after the stage of the uicomponent is set
	 * this function dow nothing at the UCComponent level but allow to his children to implement this function
	 * and make some extra functionality if they into queastion
	 */
	protected void onAddToStage(){};
	
	/**
	 * the same as onAddToStage but this functionality is calling just after stage is remove
	 */
	protected void onRemoveFromStage(){};
	
	
	
	/**
	 * this functions check if the UIComponent is need to be culited for draw by his visibility field atlog
	 * @return false - the UIComponent is not visible
	 * 			true - the UIComponent is visible and need to be draw
	 */
	protected boolean isNeedRedraw(){
		// A parent is required too, so a component on the stage but outside any Group is never
		// drawn.
		return visible && stage!=null && parent!=null;
	}
	
	
	/**
	 * Check if rectangal is intersecting with the UIComponent visual display size 
	 * @param source - RectF, 
	 * @return true - has intersecing area between the UIComponent and the source rectngal
	 * 		false - no intersecting area founded between 
	 */
	boolean intersects(RectF source){
		boolean result = false;
		// A null rectangle never intersects.
		if(source == null){
			return result;
		}
		// Edges are inclusive: with x 0 and width 10, a rectangle whose left is 10 counts as
		// overlapping.
		if(	
				(
						(x <= source.left && source.left <= x + width)	
					|| 	(x >= source.left && x <= source.right))
				
				&&  
				
				(
						(y <= source.top && source.top <= y + height)	
					|| 	(y >= source.top && y <= source.bottom))
				
				){
			result = true;
		}
		return result;
	}
	
	
	/**
	 * Check if any of the rectangales on the rectngal's list are intersecting with the UIComponent visual display size 
	 * @param sourceList - list of RectF, 
	 * @return true - at leaset one intersecing area between the UIComponent and the list of rectngals
	 * 		false - no intersecing area founded between 
	 */
	boolean intersects(ArrayList<RectF> sourceList){
		// An empty list gives false; draw never passes one, since it treats an empty list as a
		// full repaint.
		boolean result = false;
		for (RectF rectF : sourceList) {
			if(intersects(rectF)){
				result = true;
				break;
			}
		}
		return result;
	}
	
	
	
	/**
	 * move the UIComponent display to specific location dimude in X and Y
	 * @param x  new X location
	 * @param y new Y location
	 */
	public void moveTo(float x, float y){
		
		// Old position is kept so both the vacated and the new area get repainted.
		float tmpX = this.x;
		float tmpY = this.y;
		
		// Arguments are relative to the parent: with parent's absolute x 20, moveTo(5, y) stores x 25.
		if(parent != null){
			this.x = parent.x + x;
			this.y = parent.y + y;
		}else{
			this.x = x;
			this.y = y;
		}
		
		if(isNeedRedraw()){
			stage.updateView(new RectF(tmpX, tmpY ,  tmpX + width, tmpY + height));
			stage.updateView(new RectF(this.x, this.y ,  this.x + width, this.y + height));
		}
	}
	
	/**
	 * this function is free the stage update fucntion and update the visual area if there is some 
	 * object in this Stage
	 */
	protected void redraw(){
		if(isNeedRedraw()){
			stage.updateView(getVisualRectangle());
		}
	}
	
	/**
	 * this fucntion return the visaul rectngal of the UIcomponent for optiimazed calclulations
	 * @return RectF of location of intersections
	 */
	public RectF getVisualRectangle(){
		// With x 3.7 and width 10 this gives left 3 and right 13, since (int) drops the fraction
		// of 13.7.
		return new RectF((int)x, (int)y, (int)(x + width) , (int)(y + height));// truncated to whole pixels
	}
	
	/**
	 * Component real width
	 * @return width
	 */
	public float getWidth(){
		return width;
	}
	
	
	/**
	 * Component real height
	 * @return height
	 */
	public float getHeight(){
		return height;
	}
	
	
	/**
	 * Component x relative to the parent
	 * @return x
	 */
	public float getX() {
		
		// Fields hold absolute positions; subtracting the parent's absolute x gives the relative
		// value.
		return parent!=null ? x - parent.x : x;
	}


	/**
	 * Component y relative to the parent
	 * @return y
	 */
	public float getY() {
		
		return parent!=null ? y - parent.y : y;
	}
	
	
	/**
	 * get the parent Group of the UIComponent
	 * @return parent Group, or null
	 */
	public Group getParent() {
		return parent;
	}


	/**
	 * add evnet listener to the UIComponent, 
	 * if the user ask ENTER_FRAME event, then the stage will notfoed and not the UIComponent
	 * @param event - need to defime wich event the user wnat to listen 
	 * @param listener - IEventListener that contain the implentation of the event trriger
	 */
	@Override
	public synchronized void addEventListener(Enum<?> event, IEventListener listener) {
		// ENTER_FRAME listeners live on the stage. With no stage the registration is dropped and
		// not retried, so register after ADD_TO_STAGE.
		if(event == UiEvent.Event.ENTER_FRAME){
			if (stage != null) {
				stage.addEventListener(event, listener);
			}
		}else{
			super.addEventListener(event, listener);
		}
	}


	
	/**
	 * if user wnat to activite the listeners in the UIComponent for some event with data
	 * @param event - the event that we wnat to activte and send
	 * @param data - the data that we whant to send to all listener callbacks
	 */
	@Override
	public synchronized void dispatchEvent(Enum<?> event, Object data) {
		// ENTER_FRAME is forwarded to the stage, and is ignored when there is none.
		if(event == UiEvent.Event.ENTER_FRAME){
			if(stage != null){
				stage.dispatchEvent(event, data);
			}
		}else{
			super.dispatchEvent(event, data);
		}
		
	}

	/**
	 * remove event listener from listener array in the UIComponent
	 * 
	 * @param event - the event id that associate to the listener
	 * @param listener - the listener that we want to remove
	 * @return true - if we succed to remove the listener
	 * 			false - if the listener not exist inside the listener list
	 */
	@Override
	public synchronized boolean removeEventListener(Enum<?> event, IEventListener listener) {
		boolean result = false;
		// Returns false when there is no stage to remove an ENTER_FRAME listener from.
		if(event == UiEvent.Event.ENTER_FRAME){
			if(stage != null){
				result = stage.removeEventListener(event, listener);
			}
		}else{
			result = super.removeEventListener(event, listener);
		}
		
		return result;
	}
	
	
	
	/**
	 * Function that call by the Stage that notfoed about user touch
	 * and alow to the uicompoent check if this touch is in its borderes
	 * if yes the uicompnet dispatch the TOUCH event
	 * @param event native MotionEvent that contain every information about the touch event
	 */
	protected void onTouch(MotionEvent event){
		if(clickble){
			float touchX = event.getX();
			float touchY = event.getY();
			
			
			// Bounds are strict here, unlike intersects: a touch exactly on an edge does not
			// dispatch TOUCH.
			if(touchX > x && touchX < x + width){
				if(touchY > y && touchY < y + height){
					dispatchEvent(UiEvent.Event.TOUCH, event);
				}
			}
		}
	}
	
	/**
	 * get me the current frame stage evaluate
	 * @return long value the evaulrate, -1 when there is no stage
	 */
	public long getCurrentFrame(){
		return stage != null ? stage.getCurrentFrame() : -1;
	}


	/**
	 * Recalculate the size from the placement styles and the parent size
	 */
	protected void updateSize(){
		// Size comes only from a pair of opposite styles. Example: parent height 200, topPercent
		// 0.1 and bottom 20 give 200 - (20 + 20) = 160. Percent styles are checked before fixed
		// ones.
		if(parent != null){
			float oldHeight = height;
			float oldWidth  = width;
			float heightScale = NONE;
			float widthScale = NONE;
			
			if(topPercent != NONE){
				if(bottomPercent != NONE){
					heightScale = (parent.height) * (1 - topPercent - bottomPercent);
				}else if(bottom != NONE){
					heightScale = parent.height - (topPercent * parent.height + bottom);
				}
			}else if(bottomPercent != NONE && top != NONE){
				heightScale = parent.height - (bottomPercent * parent.height + top);
			}else if(top != NONE && bottom != NONE){
				heightScale = parent.height - (bottom + top);
			}
			
			
			if(heightScale != NONE){
				// A negative result, from styles larger than the parent, is clamped to 0.
				if(heightScale < 0){
					height = 0;
				}else{
					height = heightScale;
				}
			}
			
			
			if(rightPercent != NONE){
				if(leftPercent != NONE){
					// Example: parent width 400 with rightPercent and leftPercent both 0.25 gives
					// 400 * 0.5 = 200.
					widthScale = (parent.width) * (1 - rightPercent - leftPercent);
				}else if(left != NONE){
					widthScale = parent.width - (rightPercent * parent.width + left);
				}
			}else if(leftPercent != NONE && right != NONE){
				widthScale = parent.width - (leftPercent * parent.width + right);
			}else if(left != NONE && right != NONE){
				widthScale = parent.width - (left + right);
			}
			
			if(widthScale != NONE){
				if(widthScale < 0){
					width = 0;
				}else{
					width = widthScale;
				}
			}


			// Runs whenever a pair applied, even if the size stayed the same; onSizeChangedEvent
			// filters the event, but redraw still happens.
			if((widthScale != NONE || heightScale != NONE)){
				onSizeChangedEvent(oldWidth, oldHeight);
				redraw();
			}
		}
	}
	
	
	/**
	 * raise flag of on size changed event 
	 * @param my old width
	 * @param my old height
	 */
	private void onSizeChangedEvent(float oldWidth, float oldHeight){
		// Uses the 0.001 tolerance, so tiny float drift raises no SIZE_CHANGED.
		if(!comapreFloat(oldWidth, width) || !comapreFloat(oldHeight, height)){
			onSizeChanged(oldWidth, oldHeight);
			dispatchEvent(UiEvent.Event.SIZE_CHANGED, null);
		}
	}
	
	protected void onSizeChanged(float oldWidth, float oldHeight){
		
	}


	/**
	 * Set new X location and recalculate the real X
	 * @param x
	 */
	public void setX(float x) {
		if(parent != null){
			this.x = parent.x + x;
		}else{
			this.x = x;
		}
	}


	/**
	 * set new y location and recalculate the real Y
	 * @param y 
	 */
	public void setY(float y) {
		if(parent != null){
			this.y = parent.y + y;
		}else{
			this.y = y;
		}
		
	}
	
	
	/**
	 * Get the Top stigth
	 * @return distance from top
	 */
	public float getTop() {
		return top;
	}



	/**
	 * Set new top style
	 * @param top
	 */
	public void setTop(float top) {
		this.top = top;
		// Size is recomputed first so position setters that depend on height use the new value.
		updateSize();
		if(top != NONE){
			if(parent != null){
				y = parent.y + top;
				redraw();
			}
		}
	}

	/**
	 * get bottom style
	 * @return distance from bottom
	 */
	public float getBottom() {
		return bottom;
	}


	/**
	 * set new bottom style 
	 * @param bottom distance from bottom
	 */
	public void setBottom(float bottom) {
		this.bottom = bottom;
		updateSize();
		if(bottom != NONE){
			// Skipped when top is set, so top wins over bottom for position. Position is parent
			// bottom minus bottom minus own height.
			if(parent != null && top == NONE){
				this.y = parent.y + parent.height - bottom - height;
				redraw();
			}
		}
	}


	/**
	 * get left style
	 * @return distance from left
	 */
	public float getLeft() {
		return left;
	}


	/**
	 * set new left style 
	 * @param left distance from left
	 */
	public void setLeft(float left) {
		this.left = left;
		updateSize();
		if(left != NONE){
			if(parent != null){
				this.x = parent.x + left;
				redraw();
			}
		}
	}


	/**
	 * ge right style
	 * @return distance from right
	 */
	public float getRight() {
		return right;
	}


	/**
	 * set new right style 
	 * @param right
	 */
	public void setRight(float right) {
		this.right = right;
		updateSize();
		if(right != NONE){
			// Skipped when left is set, so left wins over right for position.
			if(parent != null && left == NONE){
				this.x = (parent.x + parent.width - right) - width;
				redraw();
			}
		}
	}


	/**
	 * is the UIComponet visible
	 * @return true if the UIComponet is visible or false to unvisible
	 */
	public boolean isVisible() {
		return visible;
	}


	/**
	 * set the visiblity of the UIComponet
	 * @param boolean true to visiblee and false to unvisible
	 */
	public void setVisiblity(boolean visible) {
		// Only a real change on a staged, parented component marks its current area for repaint.
		if(this.visible != visible && stage!=null && parent!=null){
			stage.updateView(getVisualRectangle());
		}
		this.visible = visible;
	}


	
	/**
	 * Set the width of the UIComponent
	 * @param width
	 */
	public void setWidth(float width) {
		float oldWidth = this.width;
		this.width = width;
		// Fires the size event but does not redraw; callers needing a repaint must trigger it.
		if(!comapreFloat(oldWidth, width)){
			onSizeChangedEvent(oldWidth, height);
		}
	}


	/**
	 * SEt the height of the componet
	 * @param height
	 */
	public void setHeight(float height) {
		float oldHeight = this.height;
		this.height = height;
		if(!comapreFloat(oldHeight, height)){
			onSizeChangedEvent(width, oldHeight);
		}
	}


	public float getTopPercent() {
		return topPercent;
	}


	public boolean setTopPercent(float topPercent) {
		
		// NONE is allowed through so the style can be cleared; any other value must satisfy |p| <=
		// 1.
		if(topPercent != NONE && Math.abs(topPercent) > 1){
			throw new IllegalArgumentException("topPercent most be between -1 to 1");
		}
		this.topPercent = topPercent;
		updateSize();
		boolean result = false;
		if(topPercent != NONE){
			if(parent != null){
				// Example: parent.y 50, parent height 200, topPercent 0.25 gives y 100. Returns
				// true only when a position was applied.
				y = parent.y + parent.height * topPercent;
				redraw();
				result = true;
			}
		}
		return result;
	}


	public float getBottomPercent() {
		return bottomPercent;
	}


	public boolean setBottomPercent(float bottomPercent) {
		if(bottomPercent != NONE && Math.abs(bottomPercent) > 1){
			throw new IllegalArgumentException("bottomPercent most be between -1 to 1");
		}
		this.bottomPercent = bottomPercent;
		updateSize();
		boolean result = false;
		if(bottomPercent != NONE){
			// Skipped when topPercent is set, so topPercent wins for position.
			if(parent != null && topPercent == NONE){
				y = parent.y + parent.height - parent.height * bottomPercent - height;
				redraw();
				result = true;
			}
		}
		return result;
		
	}


	public float getLeftPercent() {
		return leftPercent;
	}


	public boolean setLeftPercent(float leftPercent) {
		if(leftPercent != NONE && Math.abs(leftPercent) > 1){
			throw new IllegalArgumentException("leftPercent most be between -1 to 1");
		}
		this.leftPercent = leftPercent;
		updateSize();
		boolean result = false;
		if(leftPercent != NONE){
			if(parent != null){
				x = parent.x + parent.width * leftPercent;
				redraw();
				result = true;
			}
		}
		return result;
	}


	public float getRightPercent() {
		return rightPercent;
	}


	public boolean setRightPercent(float rightPercent) {
		if(rightPercent != NONE && Math.abs(rightPercent) > 1){
			throw new IllegalArgumentException("rightPercent most be between -1 to 1");
		}
		this.rightPercent = rightPercent;
		updateSize();
		
		boolean result = false;
		
		if(rightPercent != NONE){
			// Skipped when leftPercent is set, so leftPercent wins for position.
			if(parent != null && leftPercent == NONE){
				x = parent.x + parent.width - parent.width * rightPercent - width;
				redraw();
				result = true;
			}
		}
		
		return result;
	}



	/**
	 * Set new parent for UIComponent
	 * 
	 * @param parent Group instance
	 */
	void setParent(Group parent) {
		this.parent = parent;
		updateXY();
	}


	/**
	 * Apply the placement styles again against the current parent
	 * 
	 */
	protected void updateXY() {
		
		// Styles wait until the parent has a size. Order matters: a set center clears the edge
		// styles, so later edge setters see NONE, and right or bottom are applied before left, top
		// and their percents take over.
		if(parent != null && parent.width > 0){
			setHorizontalCenter(horizontalCenter);
			setHorizontalCenterPercent(horizontalCenterPercent);
			setLeft(left);
			setLeftPercent(leftPercent);
			setRight(right);
			setRightPercent(rightPercent);
		}
		

		if(parent != null && parent.height > 0){
			setVerticalCenter(verticalCenter);
			setVerticalCenterPercent(verticalCenterPercent);
			setBottom(bottom);
			setBottomPercent(bottomPercent);
			setTop(top);
			setTopPercent(topPercent);
		}
	}


	/**
	 * Get the stage that this UIComponent is inside
	 * 
	 * @return the Stage, or null
	 */
	public Stage getStage() {
		return stage;
	}


	/**
	 * Set new stage for the UIComponent
	 * the function set without event
	 * @param stage new Stage instance need to be set
	 */
	void setStage(Stage stage){
		// Unlike updateStage this sends no event and calls no hook.
		this.stage = stage;
	}

	
	/**
	 * get the horizintal center style style
	 * @return new value
	 */
	public float getHorizontalCenter() {
		return horizontalCenter;
	}


	/**
	 * set new horizintal center style style
	 * @param horizontalCenter
	 */
	public void setHorizontalCenter(float horizontalCenter) {
		this.horizontalCenter = horizontalCenter;
		// Centering clears all four horizontal edge styles so they cannot move x again. Example:
		// parent width 400, width 100, offset 10, parent.x 0 gives x 160.
		if(parent != null && horizontalCenter != NONE){
			rightPercent = NONE;
			leftPercent = NONE;
			right = NONE;
			left = NONE;
			x = ((parent.width - width)/2 + horizontalCenter) + parent.x;
			redraw();
		}
	}


	/**
	 * set new width & height with event
	 * @param width
	 * @param height
	 */
	public void resize(float width, float height) {
		// Both sizes change together, so at most one SIZE_CHANGED is raised.
		if(!comapreFloat(width, this.width) || !comapreFloat(height, this.height)){
			float oldWidth = this.width;
			float oldHeight = this.height;
			
			this.width = width;
			this.height = height;
			
			onSizeChangedEvent(oldWidth, oldHeight);
		}
	}
	
	
	/**
	 * get the vertical center style style
	 * @return new value
	 */
	public float getVerticalCenter() {
		return verticalCenter;
	}

	/**
	 * set new vertical center style style
	 * @param verticalCenter
	 */
	public void setVerticalCenter(float verticalCenter) {
		this.verticalCenter = verticalCenter;
		if(parent != null && verticalCenter != NONE){
			bottomPercent = NONE;
			topPercent = NONE;
			bottom = NONE;
			top = NONE;
			y = ((parent.height - height)/2 + verticalCenter ) + parent.y;
			redraw();
		}
	}
	
	
	/**
	 * get the Cash object in the Stage
	 * @return StageCash object
	 */
	protected StageCash getCash(){
		if(stage == null){
			// Fails fast without a stage, while getResource below returns null instead.
			throw new NullPointerException("Can't get cash when stage is null");
		}
		return stage.getCash();
	}
	
	/**
	 * get the Resource object from the Stage
	 * @return Resourse object
	 */
	protected Resources getResource(){
		return stage == null ? null : stage.getResources();
	}
	
	/**
	 * get the horizontal center precent style
	 * @return Horizontal center precent stile value
	 */
	public float getHorizontalCenterPercent() {
		return horizontalCenterPercent;
	}

	/**
	 * set the horizontal center precent style
	 * @param horizontalCenterPercent
	 */
	public void setHorizontalCenterPercent(float horizontalCenterPercent) {
		this.horizontalCenterPercent = horizontalCenterPercent;
		if(parent != null && horizontalCenterPercent != NONE){
			rightPercent = NONE;
			leftPercent = NONE;
			right = NONE;
			left = NONE;
			// Example: parent width 400, width 100, 0.1 gives 150 + 40 = 190 from parent.x.
			this.x = ((parent.width - width)/2 + (parent.width) * horizontalCenterPercent) + parent.x;
			redraw();
		}
		
	}

	
	/**
	 * get the vertical center precent style
	 * @return vertical center precent style
	 */
	public float getVerticalCenterPercent() {
		return verticalCenterPercent;
	}

	/**
	 * set the vertical center precent style
	 * @param verticalCenterPercent
	 */
	public void setVerticalCenterPercent(float verticalCenterPercent) {
		this.verticalCenterPercent = verticalCenterPercent;
		if(parent != null && verticalCenterPercent != NONE){
			bottomPercent = NONE;
			topPercent = NONE;
			bottom = NONE;
			top = NONE;
			y = ((parent.height - height)/2 + (parent.height) * verticalCenterPercent) + parent.y;
			redraw();
		}
		
	}
	
	
	
	protected boolean comapreFloat(float target1, float target2){
		// Values within 0.001 either way count as equal, so 1.0005 and 1.0 match.
		float difrance = target1 - target2;
		return(difrance <= 0.001 && difrance >= -0.001);
	}

}
