package com.telletia.infra.ui.geom;

import android.graphics.Rect;
import android.graphics.RectF;

/**
 * A utility class which defines a rectangular area.  The area is denoted by
 * its top-left corner (x, y) and its width and height (in pixels).
 */
public class Rectangle
{

	public float x;
	public float y;
	public float height;
	public float width;
	// =========================================================================
	// Constructors
	// =========================================================================
	/**
	 * Constructor for a new area.
	 * 
	 */
	public Rectangle()
	{
		
	}
	
	/**
	 * Constructor for a new area.
	 * 
	 * @param left the x-coordinate of the area
	 * @param top the y-coordinate of the area
	 * @param width the width of the area (in pixels)
	 * @param height the height of the area (in pixels)
	 */
	public Rectangle(float left, float top, float width, float height)
	{
		setRectangle(left, top, width, height);
	}

	/**
	 * Constructor for a new area.
	 * 
	 * @param i_rect the rectangular area to copy
	 */
	public Rectangle(Rectangle i_rect)
	{
		setRectangle(i_rect);
	}

	public void setRectangle(Rectangle rect)
	{
		x = rect.x;
		y = rect.y;
		width = rect.width;
		height = rect.height;
	}
	
	public void setRectangle(float left, float top, float width, float height)
	{
		x = left;
		y = top;
		this.width = width;
		this.height = height;
	}
	
	public float getRight() { return (x+width);}
	public float getBottom() { return (y+height);}
	
	public String toString()
	{
		return "left = "+x+" top = "+y+" width = "+width+" height = "+height; 
	}
	
	public boolean contains(Rectangle r)
	{
		return  contains(r.x, r.y, r.width, r.height);		
	}
	
	public boolean contains(float rX, float rY, float rWidth, float rHeight)
	{
		// Edges are inclusive, so a rectangle contains itself and any rectangle that shares its
		// border.
		return (x <= rX && y <= rY && getRight() >= rX+rWidth && getBottom() >= rY+rHeight);
	}
	
	public boolean contains(float rX, float rY)
	{
		// The right and bottom edges count as inside, so (x + width, y + height) is contained.
		return (x <= rX && y <= rY && getRight() >= rX && getBottom() >= rY);
	}
	
    public boolean intersects( Rectangle trect)
    {
    	return 	intersects(trect.x, trect.y, trect.width, trect.height);
    }
	
	public boolean intersects(float x, float y, float width, float height)
	{
	    float tw = this.width;
	    float th = this.height;
	    return Rectangle.intersects(this.x, this.y, tw, th, x, y, width, height);
	}
	
	public static boolean intersects(float tx, float ty, float tw, float th, float x, float y, float width, float height)
	{
		float rw = width;
		float rh = height;
	    // A zero or negative size on either rectangle never intersects anything.
	    if (rw <= 0 || rh <= 0 || tw <= 0 || th <= 0) {
	        return false;
	    }
	    float rx = x;
	    float ry = y;
	    // From here on, rw, rh, tw and th hold right and bottom edges rather than sizes.
	    rw += rx;
	    rh += ry;
	    tw += tx;
	    th += ty;
	    // Comparisons are strict, so rectangles that only touch do not intersect: (0,0,10,10) and
	    // (10,0,5,5) returns false.
	    return ((rw < rx || rw > tx) &&
	            (rh < ry || rh > ty) &&
	            (tw < tx || tw > rx) &&
	            (th < ty || th > ry));
	}
	
	/**
	 * If both rectangles intersect, this returns a new rectangle with the intersection,
	 * otherwise this rectangle.
	 * 
	 * @param r2 the second rect to check.
	 */
	public Rectangle intersectRect(Rectangle r2)
	{
		return intersectRect(r2, new Rectangle());
	}
	
	/**
	 * If both rectangles intersect, this fills returnRect with the intersection and
	 * returns it, otherwise returns this rectangle.
	 * 
	 * @param r2 the second rect to check.
	 * @throws IllegalArgumentException when returnRect is null.
	 */
	public Rectangle intersectRect(Rectangle r2, Rectangle returnRect) throws IllegalArgumentException
	{
		if(returnRect == null)
		throw new IllegalArgumentException("ReturnRect MUST NOT be null!");
        // With no overlap this rectangle itself is returned, not a copy, and returnRect is left
        // unchanged.
        boolean isIntersect =intersects(r2);
        Rectangle result = this;
        if (isIntersect){
            float resultx = Math.max(x, r2.x);
            float resulty = Math.max(y, r2.y);
            // The overlap runs from the larger left edge to the smaller right edge: (0,0,10,10)
            // and (5,5,10,10) gives (5,5,5,5).
            float resultrw = (Math.min(getRight(), r2.getRight()) - resultx);
            float resultrh = (Math.min(getBottom(), r2.getBottom()) - resulty);
            returnRect.setRectangle(resultx, resulty, resultrw, resultrh);
            result = returnRect;
            }
        return result;
    }
	
	public RectF toRectF()
	{
		return new RectF(x, y, x+width, y+height);
	}
	
	public Rect toRect()
	{
		// Each edge is rounded rather than the size, so the width can change: x 0.4, width 1.2
		// gives 0 to 2, a width of 2.
		return new Rect(Math.round(x), Math.round(y), Math.round(x+width), Math.round(y+height));
	}
	
	public Rectangle clone()
	{
		Rectangle rect = new Rectangle();
		rect.setRectangle(this);
		return rect;
	}
}
