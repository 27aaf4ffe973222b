/*
 * Forwards progress refreshes, plus touch start and stop, to one optional listener, skipping each
 * call while none is set; the base class fires the start hook on a touch down and the stop hook on
 * up or cancel.
 */
package com.telletia.holdem.components.verticalSeekBar;

import android.content.Context;
import android.util.AttributeSet;

import alnovio.VerticalSeekBarListener;

/**
 * A concrete {@link AbsVerticalSeekBar} implementation that allows for listening 
 * to {@link VerticalSeekBarListener} events.
 */
public class VerticalSeekBar extends AbsVerticalSeekBar {
	
	private VerticalSeekBarListener listener;

	public VerticalSeekBar(Context context) {
		this(context, null);
	}
	
    public VerticalSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }
    
    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Replaces any earlier listener, and null stops all callbacks.
     */
    public void setVerticalSeekBarListener(VerticalSeekBarListener listener) {
        this.listener = listener;
    }

	@Override
	public void onProgressRefresh(float scale, boolean fromUser) {
		// The base class lays out the thumb first, so the listener is called after the thumb has
		// moved to the new progress.
		super.onProgressRefresh(scale, fromUser);
		
        if (listener != null) {
            listener.onProgressChanged(this, getProgress(), fromUser);
        }
	}
    
    @Override
    void onStartTrackingTouch() {
        if (listener != null) {
            listener.onStartTracking(this);
        }
    }

    @Override
    void onStopTrackingTouch() {
        if (listener != null) {
            listener.onStopTracking(this);
        }
    }
    
}
