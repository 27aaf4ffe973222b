/*
 * Lays its child views side by side, each one view wide, and moves between them by horizontal
 * scrolling. The current index is the selected screen; changeScreen updates it and notifies the
 * screen listener whenever it changes. During a drag, onInterceptTouchEvent claims the gesture
 * once movement passes the touch slop, onTouchEvent scrolls by the finger's delta, and
 * checkForScreenChange moves the current index once a quarter of the width has been crossed. On
 * release both handlers call scrollToCurrentScreen, which starts a Scroller animation that
 * computeScroll applies frame by frame. Adding or removing screens sets requestRemeasure so
 * onMeasure measures the children again.
 */
package com.nativex.monetization.custom.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.nativex.monetization.interfaces.ScreenSwitcher;
import com.nativex.monetization.interfaces.ScreenSwitcher$OnScreenChangedListener;

/**
 * Extends the ViewGroup class, and is used as a base for the Offerwall.
 */
public class HorizontalScreenSwitcher extends ViewGroup implements ScreenSwitcher
{
	private Scroller scroller;
	private int mTouchSlop;
	/**
	 * Index of the selected screen; -1 while no screen has been selected.
	 */
	private int current = -1;
	private ScreenSwitcher$OnScreenChangedListener screenListener;
	private boolean scrolling = false;
	/**
	 * Drag distance past the current screen's left edge that selects a neighbour; set by onLayout
	 * to a quarter of the width.
	 */
	private int screenChangeAt = 0;
	private boolean scrollingDisabled = false;
	/**
	 * When false and the measure specs are unchanged, onMeasure reuses oldHeight without measuring
	 * the children again.
	 */
	private boolean requestRemeasure = true; 
	private int oldWidthSpec;
	private int oldHeightSpec;
	private int oldHeight = 0;
	private float lastMotionX;
	/**
	 * Scroll position where the drag last reversed direction; a screen change needs the scroll to
	 * move more than the touch slop from here.
	 */
	private int lastDirectionChangeAt = 0;
	/**
	 * Last nonzero drag delta, used to detect a reversal of direction.
	 */
	private int oldDeltaX = 0;
	
	public HorizontalScreenSwitcher(Context context)
	{
		super(context);
		init();
	}

	public HorizontalScreenSwitcher(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public HorizontalScreenSwitcher(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}

	private void init()
	{
		scroller = new Scroller(getContext());
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		this.setWillNotDraw(false);
	}

	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int maxHeight = oldHeight;
		// Children are measured with this view's own specs, so each may be as wide as the
		// switcher. The height is that of the tallest child.
		if( this.requestRemeasure || this.oldWidthSpec != widthMeasureSpec || this.oldHeightSpec != heightMeasureSpec)
		{
			this.oldWidthSpec = widthMeasureSpec;
			this.oldHeightSpec = heightMeasureSpec;
			this.requestRemeasure = false;
			maxHeight = 0;
			for( int i = 0; i < getChildCount(); i++)
			{
				getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
				maxHeight = Math.max(getChildAt(i).getMeasuredHeight(), maxHeight);
			}
			oldHeight = maxHeight;
		}
		
		// With no children or only zero height children, the default ViewGroup measuring is used.
		if( maxHeight > 0)
			setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(maxHeight, heightMeasureSpec));
		else
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		int posLeft = 0;
		int posRight = 0;
		// Example: a width of 400 gives screenChangeAt 100 and children at 0 to 400, 400 to 800,
		// 800 to 1200 and so on.
		this.screenChangeAt = (r - l) / 4;
		int height = this.getMeasuredHeight();
		int width = this.getMeasuredWidth();
		posRight = width;
		
		int screenWidth = (r - l);
		
		for (int i = 0; i < getChildCount(); i++)
		{
			getChildAt(i).layout(posLeft, 0, posRight, height);

			posLeft = posRight;
			posRight += screenWidth;
		}
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		if( scrollingDisabled)
			return false;

		final int action = ev.getAction();
		
		if (action == MotionEvent.ACTION_MOVE && scrolling)
		{
			return true;
		}
		
		switch (action & MotionEvent.ACTION_MASK)
		{
			case MotionEvent.ACTION_DOWN:
			{
				final float x = ev.getX();
				scrolling = false;
				lastMotionX = x;
				// A touch that lands while the Scroller is still animating stops the animation and
				// claims the gesture at once.
				this.scrolling = !this.scroller.isFinished();
				this.scroller.abortAnimation();
				break;
			}
				
			case MotionEvent.ACTION_MOVE:
			{
				final float x = ev.getX();
				final int xDiff = (int)Math.abs(x - lastMotionX);
				// Below the slop the event still goes to the child, so taps and vertical scrolls
				// inside a screen keep working.
				if (xDiff > mTouchSlop)
				{
					scrolling = true;
					lastMotionX = x;
				}
				break;
			}

			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
			{
				scrolling = false;
				this.scrollToCurrentScreen();
				break;
			}
		}

		return scrolling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		if( scrollingDisabled)
			return false;

		final int action = ev.getAction();

		switch (action & MotionEvent.ACTION_MASK)
		{
			case MotionEvent.ACTION_DOWN:
			{
				scrolling = false;

				// Returning false with no screens means this view gets no further events of the
				// gesture.
				if (this.getChildCount() == 0)
					return false;

				scrolling = true;

				if (scrolling)
				{
					lastMotionX = ev.getX();
					this.lastDirectionChangeAt = this.getScrollX();
				}
				break;
			}

			case MotionEvent.ACTION_MOVE:
			{
				if (scrolling && !scrollingDisabled)
				{
					final float x = ev.getX();
					// Positive delta means the finger moved left, so the content scrolls right
					// toward the next screen.
					final int deltaX = (int)(lastMotionX - x);
					lastMotionX = x;

					scrollBy(deltaX, 0);
					
					checkForScreenChange(deltaX);
					this.postInvalidate();
				}
				break;
			}

			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
			{
				scrolling = false;
				scrollToCurrentScreen();
				break;
			}

		}
		return true;
	}

	private void checkForScreenChange(int deltaX)
	{
		View currentChild = this.getScreenAt(this.current);
		// A negative product means this delta and the last nonzero delta point in opposite
		// directions.
		boolean scrollingBack = deltaX * oldDeltaX < 0; 
		if( deltaX != 0)
			oldDeltaX = deltaX;
		if( scrollingBack)
			this.lastDirectionChangeAt = this.getScrollX();
		
		// Example with width 400 and screenChangeAt 100: from screen 0, left 0, dragging right to
		// scrollX 101 gives 0 < 1 and selects screen 1; from screen 1, left 400, dragging left to
		// scrollX 299 gives 400 > 399 and selects screen 0.
		if( currentChild != null && Math.abs(this.lastDirectionChangeAt - this.getScrollX()) > this.mTouchSlop)
		{
			int currentLeft = currentChild.getLeft();
			//user is scrolling right
			if( deltaX > 0 && 
					currentChild.getLeft() < getScrollX() - this.screenChangeAt && isIndexValid(current + 1))
			{
				changeScreen(current + 1);
			}
			else if( deltaX < 0 && 
					currentLeft > (getScrollX() + this.screenChangeAt) && isIndexValid(current - 1))
			{
				changeScreen(current - 1);
			}
		}
	}

	private void changeScreen(int screen)
	{
		if( screen != this.current)
		{ 
			this.current = screen;
			fireListener(this.current);
		}
	}

	private void fireListener(int screen)
	{
		if( this.screenListener != null)
			this.screenListener.onScreenChanged(screen);
	}

	private void scrollToCurrentScreen()
	{
		this.scrollToScreen(current);
	}

	public void smoothScrollTo(int x)
	{
		int dx = x - getScrollX();
		this.scroller.abortAnimation();
		// Duration in milliseconds is the distance in pixels with a floor of 300: a distance of
		// 800 takes 800 ms, one of 120 takes 300 ms.
		scroller.startScroll(getScrollX(), 0, dx, 0, Math.max(300, Math.abs(dx)));
		this.postInvalidate();
	}

	@Override
	public void computeScroll()
	{
		if (scroller.computeScrollOffset())
		{
			int oldX = getScrollX();
			int x = scroller.getCurrX();
			if (oldX != x)
			{
				scrollTo(x, 0);
				onScrollChanged(getScrollX(), getScrollY(), oldX, 0);
			}

			// Keeps asking for frames until computeScrollOffset reports the animation finished.
			this.postInvalidate();
		}
	}

	@Override
	public void scrollNext()
	{
		int next = this.getNextScreenIndex();
		if( next >= 0)
			this.scrollToScreen(next);
	}
	
	@Override
	public void scrollPrev()
	{
		int prev = this.getPrevScreenIndex();
		if( prev >= 0)
			this.scrollToScreen(prev);
	}
	
	@Override
	public void goToNext()
	{
		int next = this.getNextScreenIndex();
		if( next >= 0)
			this.goToScreen(next);
	}
	
	@Override
	public void goToPrev()
	{
		int prev = this.getPrevScreenIndex();
		if( prev >= 0)
			this.goToScreen(prev);
	}
	
	
	public int getNextScreenIndex()
	{
		// Returns -1 on the last screen or when no screen is selected.
		if( isIndexValid(current) && current + 1 != this.getChildCount())
			return current + 1;
		
		return -1;
	}
	
	public int getPrevScreenIndex()
	{
		if( isIndexValid(current) && current > 0)
			return current - 1;
		
		return -1;
	}
	
	
	public void disableScrolling( boolean disabled)
	{
		this.scrollingDisabled = disabled;
	}
	
	@Override
	public boolean scrollToScreen(int index)
	{
		if( isIndexValid(index))
		{
			int offset = getChildAt(index).getLeft();
			this.smoothScrollTo(offset);
			this.changeScreen(index);
			return true;
		}
		
		return false;
	}

	@Override
	public boolean goToScreen(int index)
	{
		boolean success = false;
		if( isIndexValid(index))
		{
			int offset = getChildAt(index).getLeft();
			this.scrollTo(offset, 0);
			success = true;
			
			this.changeScreen(index);
		}
		return success;
	}

	private boolean isIndexValid(int index)
	{
		return index >= 0 && index < this.getChildCount();
	}
	
	@Override
	public void addScreen(View screen)
	{
		this.addScreen(screen, this.getChildCount());
	}
	
	@Override
	public void addScreen(View screen, int index)
	{
		requestRemeasure = true;
		// An index outside 0 to childCount is ignored, though a remeasure is still requested.
		if( index >= 0 && index <= this.getChildCount())
		{
			super.addView( screen, index);
			
			// The first screen added becomes current; resetting to -1 makes changeScreen fire for
			// index 0.
			if( getChildCount() == 1)
			{
				this.current = -1;
				goToScreen(0);
			}
		}
	}

	@Override
	public void removeScreen(View screen)
	{
		for( int i = 0; i < this.getChildCount(); i++)
		{
			// Removes each child that is this view, by its index at that moment.
			if( getChildAt(i) == screen)
				removeScreen(i);
		}
	}
	
	@Override
	public void removeScreen(int index)
	{
		if( this.isIndexValid(index))
		{
			View curScreenBeforeRequestLayout = getScreenAt(current);
			int currentBefore = current;
			requestRemeasure = true; 
			// Removing the last screen while it is current, or any screen before the current one,
			// moves to the previous index first, so current still names a screen after the
			// children shift.
			if( index == current)
			{
				if( index == this.getChildCount() - 1 )
					this.goToPrev();
			}
			else 
			{
				if( index < current)
					this.goToPrev();
			}
			
			
			super.removeViewAt(index);
			
			View curScreenAfterRequestLayout = getScreenAt(current);
			//if current screen has changed without the index changing, fire change screen
			if( curScreenAfterRequestLayout != curScreenBeforeRequestLayout && current == currentBefore)
				this.fireListener(current);
			
			this.requestLayout();
		}
		
	}
	
	public int getCurrentScreenIndex()
	{
		return this.current;
	}

	@Override
	public void setOnScreenChangedListener(ScreenSwitcher$OnScreenChangedListener listener)
	{
		this.screenListener = listener;
	}

	@Override
	public View getScreenAt(int index)
	{
		if(this.isIndexValid(index))
			return this.getChildAt(index);
		return null;
	}
}
