/*
 * A RelativeLayout that reports each size change to two dispatchers. The first receives a
 * SizeChangeEvent of type SIZE_CHANGE; the second passes a canvas-package SizeChangeEvent to the
 * listeners registered through addEventListener. release clears the first dispatcher's listeners
 * and replaces the second dispatcher with an empty one.
 */
package com.telletia.infra.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import alnovio.DispatchEvent;
import alnovio.EventDispatcher;
import alnovio.EventTarget;
import alnovio.Releasable;
import alnovio.SizeChangeEvent;
import alnovio.SizeChangeType;

/**
 * View that dispatches a DispatchEvent with SizeChangeEvent (SizeChangeType.SIZE_CHANGE) when it's size has changed
 */
public class SizeDispatcherLayout extends RelativeLayout implements Releasable, EventTarget {

    EventDispatcher dispatcher = new EventDispatcher(this);
    /**
     * Built with a null target. Only addEventListener fills it, and release swaps it for a new
     * dispatcher, which drops every listener.
     */
    com.telletia.infra.events.EventDispatcher sizeDispatcher = new com.telletia.infra.events.EventDispatcher(null);

    public SizeDispatcherLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SizeDispatcherLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void dispatch(DispatchEvent event) {
        dispatcher.dispatch(event);
    }

    @Override
    public void release() {
        clearDispatcher();
        sizeDispatcher = new com.telletia.infra.events.EventDispatcher(null);
    }

    @Override
    public String getLabel() {
        return "SizeDispatcherLAyout";
    }

    public void addEventListener(Enum type, com.telletia.infra.events.IEventListener listener) {
        sizeDispatcher.addEventListener(type, listener);
    }

    public void clearDispatcher() {
        dispatcher.clearListeners();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Both dispatchers get the new width and height before super runs; the old size is not
        // passed on.
        dispatcher.dispatch(new SizeChangeEvent(SizeChangeType.SIZE_CHANGE, w, h));
        sizeDispatcher.dispatchEvent(new com.telletia.infra.canvas.components.events.SizeChangeEvent(com.telletia.infra.canvas.components.events.SizeChangeEvent.MicroEvents.SIZE_CHANGE, w, h));
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
