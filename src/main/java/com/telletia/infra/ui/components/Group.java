package com.telletia.infra.ui.components;

import android.graphics.Canvas;

import com.telletia.infra.events.uievents.TouchEvent;
import com.telletia.infra.ui.components.canvas.GameGenView;
import com.telletia.infra.ui.geom.Rectangle;

import java.util.ArrayList;

public class Group extends UIComponent
{
    //Children group
    ArrayList<UIComponent> components = new ArrayList<UIComponent>();
    private GroupLayout layout;
    
    public Group(GameGenView gameView)
    {
    	// Integer.MAX_VALUE is converted to float for both sides.
    	this(gameView, Integer.MAX_VALUE,Integer.MAX_VALUE);
    }
    
    public Group(GameGenView gameView,float width, float height)
    {
        super(gameView);
        touchable = false; // By default, a group is not touchable.
        setSize(width, height);
    }

    /**
     * Add component child to this group.
     * @param child - component at the front.
     */
    public void addChild(UIComponent child)
    {
        // Null and duplicate children are ignored. Appending puts the child last, so it is drawn
        // on top and asked first on touch.
        if(child != null && !components.contains(child))
        {
            components.add(child);
            child.setParent(this);
        }
    }

    public void addChildAt(int index, UIComponent child)
    {
    	// Only a new child reaches ArrayList.add(index), which throws IndexOutOfBoundsException
    	// when index is outside 0..size.
    	if(child != null && !components.contains(child))
        {
            components.add(index, child);
            child.setParent(this);
        }
    }
    
    @Override
    public boolean setAlpha(float alphaPercent)
    {
    	// Children get the same alpha, not a product with the group's, and only when the group's
    	// own alpha reports a change.
    	if(super.setAlpha(alphaPercent))
    	{
    		for(int i = 0; i < components.size(); i++)
    		{
          		components.get(i).setAlpha(alphaPercent);
          	}
    		return true;
    	}
    	return false;
    	
    }

    /**
     * Swap position between two components, components should be within the current group.
     * @param child1 - first component. This component should within the current group.
     * @param child2 - second component. This component should within the current group.
     * @throws IllegalArgumentException if child1 or child2 isn't within the group.
    */
    public void swapChildren(UIComponent child1, UIComponent child2) throws IllegalArgumentException
    {
        // Lookup is by equals. Swapping a child with itself leaves the order unchanged.
        int indexOfChild1 = components.indexOf(child1);
        int indexOfChild2 = components.indexOf(child2);

        if(indexOfChild1 == -1 || indexOfChild2 == -1) throw new IllegalArgumentException("child1 or child2 is not belong to this group");

        swapChildrenAt(indexOfChild1, indexOfChild2);
    }

    /**
     * Swap position between two components by their index,
     * @param indexOfChild1 - index of the component at the group
     * @param indexOfChild2 - index of the component at the group
     * @throws IndexOutOfBoundsException if indexOfChild1 or indexOfChild2 is out of bounds.
     */
    public void swapChildrenAt(int indexOfChild1, int indexOfChild2) throws IndexOutOfBoundsException
    {
        UIComponent tmpChild = components.get(indexOfChild1);
        components.set(indexOfChild1, components.get(indexOfChild2));
        components.set(indexOfChild2, tmpChild);
    }

    /**
    *  Removes a component from the object.         
    *  @param child
    *	This attribute is Nullable (can be null).
    * 	If not removed because it was not found, so removed == false then it return false.
    *	@return Value indicates whether the removal was successful
    */
    public boolean removeChild(UIComponent child)
    {
    	// A child that is not in the list, or null, gives false and nothing changes.
    	return child != null ? components.remove(child) : false;
    }

    /**
     * Removes a component from the child list at the specified index,
     * @param index - this is the index of the component to remove
     * @return component which was removed
     */
    public UIComponent removeChildAt(int index) throws IndexOutOfBoundsException
    {
        return components.remove(index);
    }

    /**
     * Moves the child to the end of the list, the front. A child not yet in the group is simply
     * added.
     */
    public void bringToFront(UIComponent child)
    {
        removeChild(child);
        addChild(child);
    }

    public int numOfChildren()
    {
    	return components.size();
    }

    public int indexOf(UIComponent child)
    {
    	return components.indexOf(child);
    }
    
    public UIComponent getChildAt(int index)
    {
    	return components.get(index);
    }

    /**
     * Draws all the children of the group.
     */
    protected void executeDraw(Canvas canvas, Rectangle intersectRect)
    {
        for(int i = 0; i < components.size(); i++)
        {
        	// List order is paint order, so later children cover earlier ones. Each child draws
        	// with a null intersect rectangle.
        	components.get(i).onDraw(canvas, null);
        }
    }
    
    public void moveToPoint(float x,float y)
    {
    	float oldX = rect.x;
    	float oldY = rect.y;
    	// The delta is taken from rect after the move, so children follow the position the group
    	// actually reached. E.g. a group at (10,10) moved to (30,15) moves its children by (20,5).
    	super.moveToPoint(x, y);
    	//distance the group moved
    	float xMoveDelta = rect.x - oldX;
    	float yMoveDelta = rect.y - oldY;
    	moveChildrenBy(xMoveDelta, yMoveDelta);
    }
    
    public void moveBy(float xBy,float yBy)
    {
    	super.moveBy(xBy, yBy);
    	moveChildrenBy(xBy, yBy);
    }
    
    private void moveChildrenBy(float xMove,float yMove)
    {
    	// A zero move skips both the repaint and the child updates.
    	if(xMove == 0 && yMove == 0)
    		return;
    	
    	setRepaint(); // Group has been moved - repaint it.
        //Move all the children within the group.
    	for(int i = 0; i < components.size(); i++)
    	{
    		components.get(i).moveBy(xMove, yMove);
    	}
    }
    
    protected void processAnimateState()
    {
    	// The result is the highest child state; an empty group gets 0.
    	setAnimateState(0);
    	
    	//The group takes the highest animate state of its children
    	for(int i = 0; i < components.size(); i++)
    	{
    		if(getAnimateState() < components.get(i).getAnimateState())
    			setAnimateState(components.get(i).getAnimateState());
    	}
    }
    
    
    public int getAnimateState()
    {
    	// -1 marks the cached state as stale, and it is recomputed here on demand.
    	if(animateState == -1)
    		processAnimateState();
    	
    	return super.getAnimateState();
    }
    
    public void setLayout(GroupLayout layout)
    {
    	this.layout = layout;
    	
    	// Set position of new child components
    	validateLayout();	
    }
    
    public void validateLayout()
    {
    	if(layout != null)
    		layout.initPosition(components, this);
    }
    
    public void onProcess(long now) 
    {
    	// In state 2 every child is processed. In any state other than 1 or 2, no child is
    	// processed. The group's own processing always runs after the children.
    	int animState = getAnimateState();
    	for(int i = 0; i < components.size(); i++) 
    	{ 
    		UIComponent component = components.get(i);
    		if (animState == 1 && component.getAnimateState() == 1)
    		{
    			component.onProcess(now);
    		}
    		else if (animState == 2)
    		{
    			component.onProcess(now);
    		}
    	}
    	super.onProcess(now);
    }
    
    // Dispose all child components.
    public void onDispose()
    {
    	super.onDispose();
    	// The group disposes itself before its children.
    	for(int i = 0; i < components.size(); i++)
    	{
    		components.get(i).onDispose();
    	}
    }
    
    public boolean onTouch(TouchEvent event) 
    {
    	if(isVisible)
    	{
	    	boolean eventConsumed = false;
	    	UIComponent child;
	    	// Back to front, so the topmost child gets the touch first. The group handles it only
	    	// when no child consumed it. An invisible group consumes nothing and asks no child.
	    	for(int i=components.size()-1;i>=0;i--)
	    	{
	    		child = components.get(i);
	    		if(child.onTouch(event))
	    		{
	    			eventConsumed = true;
	    			break;
	    		}
	    	}
	    	if(!eventConsumed)
	    	{
    			eventConsumed = super.onTouch(event);
	    	}
	    	
	    	return eventConsumed;
    	}
    	else 
    	{
    		return false;
    	}
    }
 
    
    @Override
    protected void checkMatrixSupport()
    {
    	// nothing to do because each child component in the group perform matrix transformation by himself 
    }
    
    @Override
    public void setScalePivot(float pX, float pY)
    {
    	super.setScalePivot(pX, pY);
    	for(int i = 0; i < components.size(); i++)
    	{
    		// Each child gets the same pivot point as the group.
    		components.get(i).setScalePivot(pX, pY);
    	}
    }

    @Override
    public void setRotationPivot(float pX, float pY)
    {
    	super.setRotationPivot(pX, pY);
    	for(int i = 0; i < components.size(); i++)
    	{
    		components.get(i).setRotationPivot(pX, pY);
    	}
    }
    
    @Override
    public void scaleWithSaveRatio(float width, float height, boolean isSCaleRatioMax)
    {
    	super.scaleWithSaveRatio(width, height, isSCaleRatioMax);
    	for(int i = 0; i < components.size(); i++)
    	{
    		// Children are scaled by the ratios the group ended up with, not by the requested
    		// width and height.
    		components.get(i).scale(getxRatio(), getyRatio());
    	}
    }
    
    @Override
    public void scale(float xRatio, float yRatio)
    {
    	super.scale(xRatio, yRatio);
    	for(int i = 0; i < components.size(); i++)
    	{
    		components.get(i).scale(xRatio, yRatio);
    	}
    }
    
    @Override
    public void setRotate(float rotate)
    {
    	super.setRotate(rotate);
    	for(int i = 0; i < components.size(); i++)
    	{
    		components.get(i).setRotate(rotate);
    	}
    }
}
