/*
 * An image view that measures the screen on its first drawn frame and stores the size as
 * application globals. It then dispatches a FINISHED UiEvent through its EventDispatcher to
 * handlers registered with bindState. A single event object is held per view and dispatched at
 * most once per instance, and release hands cleanup to the dispatcher.
 */
package com.telletia.infra.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.telletia.infra.application.BaseApplication;

import alnovio.DispatchEvent;
import alnovio.EventDispatcher;
import alnovio.EventHandler;
import alnovio.EventTarget;
import alnovio.Releasable;
import alnovio.UiEvent;
import alnovio.UiEventType;

public class SpyView extends ImageView implements Releasable, EventTarget {
    private final UiEvent state = new UiEvent(UiEventType.FINISHED);
    private EventDispatcher helper = new EventDispatcher(this);

    public SpyView(Context context) {
        super(context);
    }

    public SpyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The flag is cleared before the edit-mode check, so measuring is attempted only on the first
     * onDraw and skipped entirely when drawing in a layout editor.
     */
    boolean firstDraw = true;

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (firstDraw) {
            firstDraw = false;
            if (!isInEditMode()) {
                // Record the actual screen size once, on the first draw
                int width, height;
                // Width takes the longer canvas side in landscape and the shorter side in
                // portrait. A 1080 by 1920 canvas in landscape records width 1920 and height 1080.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    width = Math.max(canvas.getWidth(), canvas.getHeight());
                    height = Math.min(canvas.getWidth(), canvas.getHeight());
                } else {
                    width = Math.min(canvas.getWidth(), canvas.getHeight());
                    height = Math.max(canvas.getWidth(), canvas.getHeight());
                }
                BaseApplication.putGlobal("ScreenHeightActual", height);
                BaseApplication.putGlobal("ScreenWidthActual", width);
                dispatch(state);
            }
        }
    }

    @Override public String getLabel() {
        return "openingImageViewId";
    }

    public void bindState(Enum<?> event, EventHandler handler) {
        helper.addListener(event, handler);
    }

    @Override public void dispatch(DispatchEvent e) {
        helper.dispatch(e);
    }

    @Override public void release() {
        helper.release();
    }
}
