package com.telletia.holdem.components.verticalSeekBar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import alnovio.ViewStyleables;

/**
 * A seek bar whose progress grows upward. The thumb drawable is laid out inside the padded area
 * and drawn over the progress drawable.
 */
public class AbsVerticalSeekBar extends VerticalProgressBar {
	
	private Drawable thumb;
	private int thumbOffset;
	/**
	 * Added, in progress units, only to touches that land inside the padded area.
	 */
	float touchOffset;
	boolean touchEnabled = true;
	
	private int thumbTop;

	public AbsVerticalSeekBar(Context context) {
		super(context);
	}

	public AbsVerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public AbsVerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		TypedArray a = context.obtainStyledAttributes(attrs, ViewStyleables.VERTICAL_SEEK_BAR, defStyle, 0);
		// The offset must be applied after setThumb, because setThumb resets it to half the
		// thumb's height.
		setThumb(a.getDrawable(0));
		setThumbOffset(a.getDimensionPixelOffset(1, getThumbOffset()));

		a.recycle();
		
		a = context.obtainStyledAttributes(attrs, ViewStyleables.THEME, 0, 0);
		// Fraction of full opacity used for the progress drawable while the bar is disabled.
		disabledAlpha = a.getFloat(0, 0.5f);
		a.recycle();
	}

	
	/**
	 * @param thumb the thumb to set
	 */
	public void setThumb(Drawable thumb) {
		if (thumb != null) {
			thumb.setCallback(this);
			// The default offset is half of the thumb's height
			thumbOffset = (thumb.getIntrinsicHeight() / 2);
		}
		this.thumb = thumb;
		invalidate();
	}
	
	/**
	 * @return the thumbOffset
	 */
	public int getThumbOffset() {
		return thumbOffset;
	}

	/**
	 * @param thumbOffset the thumbOffset to set
	 */
	public void setThumbOffset(int thumbOffset) {
		this.thumbOffset = thumbOffset;
		invalidate();
	}

	/**
	 * Sets the amount of progress to change by on an arrow key press.
	 * A negative increment is used as its absolute value.
	 */
	public void setKeyProgressIncrement(int increment) {
		keyProgressIncrement = increment < 0 ? -increment : increment;
	}
	
	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
		
		// Keeps arrow-key travel to about 20 presses. A max of 1000 gives an increment of 50.
		if (keyProgressIncrement == 0 || getMax() / keyProgressIncrement > 20) {
			setKeyProgressIncrement(Math.max(1, Math.round((float) getMax() / 20)));
		}
	}
	
	@Override
	protected boolean verifyDrawable(Drawable who) {
		// Lets the thumb's own invalidations redraw this view.
		return who == thumb || super.verifyDrawable(who);
	}
	
	private float disabledAlpha;
	
	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		
		Drawable progressDrawable = getProgressDrawable();
		if (progressDrawable != null) {
			// With the default 0.5, a disabled bar uses alpha 127.
			progressDrawable.setAlpha(isEnabled() ? 255 : (int) (255.0F * disabledAlpha));
		}

		if (thumb != null && thumb.isStateful()) {
			int[] state = getDrawableState();
			thumb.setState(state);
		}
	}
	
	@Override
	public void onProgressRefresh(float scale, boolean fromUser) {
		Drawable thumb = this.thumb;
		if (thumb != null) {
			// Integer.MIN_VALUE tells layoutThumb to keep the thumb's current left and right.
			layoutThumb(getHeight(), thumb, scale, Integer.MIN_VALUE);
			invalidate();
		}
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		
		Drawable d = getCurrentDrawable();
        Drawable thumb = this.thumb;
        // Despite its name, this holds the thumb's intrinsic width, which is compared against the
        // track width.
        int thumbHeight = thumb == null ?  0 : thumb.getIntrinsicWidth();
        
        // The max width does not incorporate padding, whereas the width
        // parameter does
        int trackWidth = Math.min(maxWidth, w - paddingLeft - paddingRight);
        int max = getMax();
        // A zero max gives scale 0, which avoids a division by zero.
        final float scale = max > 0 ? (float) getProgress() / max : 0;
        
        if (thumbHeight > trackWidth) {
        	// The thumb is wider than the track, so centre the track
        	final int gapForCenteringTrack = (thumbHeight - trackWidth) / 2;
	        if (thumb != null) {
	        	// Centre the thumb horizontally
	        	layoutThumb(h, thumb, scale, 0);
	        }
	        if (d != null) {
	        	d.setBounds(gapForCenteringTrack, 0, (w - paddingLeft - paddingRight) - gapForCenteringTrack, h - paddingBottom - paddingTop);
	        }
        } else {
        	// The track is at least as wide as the thumb
        	if (d != null) {
        		d.setBounds(0, 0, (w - paddingLeft - paddingRight), h - paddingBottom - paddingTop);
        	}
        	// Centre the thumb horizontally
        	final int gapForCenteringThumb = (trackWidth - thumbHeight) / 2;
        	if (thumb != null) {
        		layoutThumb(h, thumb, scale, gapForCenteringThumb);
        	}
        }
        
	}


	private void layoutThumb(int h, Drawable thumb, float scale, int gapForCenterTrack) {
		final int available = h - paddingTop - paddingBottom;
		final int thumbWidth = thumb.getIntrinsicWidth();
		final int thumbHeight = thumb.getIntrinsicHeight();
		
		// Scale 1 puts the top at 0 and scale 0 puts it at the bottom. Example: available 200,
		// thumb 30, offset 15, scale 0.5 gives (200-30+30)*0.5 = 100.
		thumbTop = (int) ((available - thumbHeight + (thumbOffset * 2)) * (1-scale));
		
		final int left;
		final int right;
		if (gapForCenterTrack == Integer.MIN_VALUE) {
			Rect bounds = thumb.getBounds();
			left = bounds.left;
			right = bounds.right;
		} else {
			left = gapForCenterTrack;
			right = gapForCenterTrack + thumbWidth;
		}
		
		thumb.setBounds(left, thumbTop, right, thumbTop + thumbHeight);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if (thumb != null) {
        	canvas.save();
            // Translate the padding. For the y, we need to allow the thumb to
            // draw in its extra space
            canvas.translate(paddingLeft, paddingTop - thumbOffset);
            thumb.draw(canvas);
            canvas.restore();
        }
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Drawable d = getCurrentDrawable();
        Drawable thumb = this.thumb;
		int thumbHeight = thumb == null ? 0 : thumb.getIntrinsicWidth();
		
		int dw = paddingRight + paddingLeft;
		int dh = paddingTop + paddingBottom;
		
		if (d != null) {
			Math.max(minWidth, Math.min(maxWidth, d.getIntrinsicWidth()));
			// The width is taken from the thumb
			dw += Math.max(thumbHeight, 0); // Ensure this doesn't go negative
			
			dh += Math.max(minHeight, Math.min(maxHeight, d.getIntrinsicHeight()));
		}
		
		setMeasuredDimension(resolveSize(dw, widthMeasureSpec), resolveSize(dh, heightMeasureSpec));
    }
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false here lets the event pass on to other views.
		if (!touchEnabled || !isEnabled()) {
			return false;
		}
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			setPressed(true);
			
			onStartTrackingTouch();
			updateTouchProgress(event);
			break;
		case MotionEvent.ACTION_MOVE:
			updateTouchProgress(event);
			// Sent on every move so the parent does not take over the drag.
			attemptClaimDrag();
			break;
			
		case MotionEvent.ACTION_UP:
			updateTouchProgress(event);
			onStopTrackingTouch();
			setPressed(false);
			invalidate();
			break;
			
		// A cancel ends tracking without moving the progress.
		case MotionEvent.ACTION_CANCEL:
			onStopTrackingTouch();
			setPressed(false);
			invalidate();
			break;
		}
		return true;
	}
	
	private void updateTouchProgress(MotionEvent event) {
		float offset = 0;
		float progress;
		final int height = getHeight();
		final int available = height - paddingTop - paddingBottom;
		// Measured from the bottom, as the progress grows upwards
		final int y = height - (int) event.getY();
		if (y < paddingBottom) {
			progress = 0;
		} else if (y > height - paddingTop) {
			progress = 1;
		} else {
			progress = (float) (y - paddingBottom) / available;
			offset = touchOffset;
		}
		
		updateProgress((int) (offset + progress * getMax()), true);
	}
	
	/**
	 * Tries to claim the user's drag motion, and requests disallowing any
	 * ancestors from stealing events in the drag.
	 */
	private void attemptClaimDrag() {
		if (viewParent != null) {
			viewParent.requestDisallowInterceptTouchEvent(true);
		}
	}
    
	/**
	 * Called when the user has started touching this widget.
	 */
	void onStartTrackingTouch() { }
	
	/**
	 * Called when the user has finished touching this widget.
	 */
	void onStopTrackingTouch() { }
	
	/**
	 * Called when the progress has been changed by an arrow key press.
	 */
	void onKeyProgressChanged() { }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		final int progress = getProgress();
		
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
			// Keys move only while not already at an end. Otherwise the key falls through to
			// super.
			if (progress < getMax()) {
				updateProgress(progress + keyProgressIncrement, true);
				onKeyProgressChanged();
				handled = true;
			}
			break;
			
		case KeyEvent.KEYCODE_DPAD_DOWN:
			if (progress > 0) {
				updateProgress(progress - keyProgressIncrement, true);
				onKeyProgressChanged();
				handled = true;
			}
			break;
		}
		
		if (!handled) {
			handled = super.onKeyDown(keyCode, event);
		}
		
		return handled;
	}
	
	/**
	 * The top position of the thumb, as last laid out
	 */
	public int getThumbTop() {
		return thumbTop;
	}
	
	public Drawable getThumb() {
		return thumb;
	}
    
	/**
	 * The amount of progress to change by on an arrow key press.
	 */
	private int keyProgressIncrement = 1;
}
