/*
 * A touchable container that shows one of up to three child components as its face, default,
 * touched or disabled, and turns a press that starts and ends inside its bounds into a CLICK
 * UiEvent. setDrawbleStates has to run before drawing: it adds the state components as children,
 * sizes the button to fit the largest and lays them all over the button's bounds. onTouch updates
 * the pressed flags, and executeButtonDraw reads them to choose the face. Alpha and disposal are
 * passed on to each state component that is set.
 */
package com.telletia.infra.ui.components;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.telletia.infra.events.uievents.TouchEvent;
import com.telletia.infra.events.uievents.UiEvent;
import com.telletia.infra.ui.components.canvas.GameGenView;
import com.telletia.infra.ui.geom.Rectangle;
import com.telletia.infra.ui.manager.BmpResourceManager;

public class UIButton extends UIContainer {

	/**
	 * Set only by setDrawbleStates; the default and touched sources are drawn without null checks,
	 * so they must be set before the first draw.
	 */
	private UIComponent sourceDefault;
	private UIComponent sourceTouched;
	private UIComponent sourceDisabled;

	/**
	 * beenTouched records that the current gesture began inside the button; isTouched is whether
	 * it is pressed right now and selects the touched face.
	 */
	private boolean beenTouched = false;
	private boolean isTouched = false;

	//whether or not enabled
	public boolean enabled = true;

	public UIButton(GameGenView gameView) {
		super(gameView);
        touchable = true;
        anchor = 3;
    }

	@Override
	public boolean onTouch(TouchEvent event) {
        boolean eventUsed;
        // A disabled or hidden button consumes no event and leaves the pressed flags as they were.
        if (!enabled
                || !isVisible) {
            eventUsed = false;
        } else {
            switch (event.action) {
                case MotionEvent.ACTION_DOWN:
                    if (rect.contains(event.x, event.y)) {
                        isTouched = true;
                        beenTouched = true;
                        eventUsed = true;
                    } else {
                        eventUsed = false;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Sliding out clears the pressed look but keeps beenTouched, so sliding back
                    // in before lifting shows the pressed face again and the release still clicks.
                    if (beenTouched && rect.contains(event.x, event.y)) {
                        isTouched = true;
                        eventUsed = true;
                    } else {
                        isTouched = false;
                        eventUsed = false;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    isTouched = false;
                    // A CLICK needs both the down and the up inside the bounds; an up inside after
                    // a down elsewhere is consumed but fires nothing.
                    if (rect.contains(event.x, event.y)) {
                        if (beenTouched) {
                            dispatchEvent(new UiEvent(UiEvent.MicroEvents.CLICK));
                        }
                        beenTouched = false;
                        eventUsed = true;
                    } else {
                        eventUsed = false;
                    }

                    // Reset here too, so an up outside the bounds also ends the gesture.
                    beenTouched = false;
                    break;
                default:
                    eventUsed = false;
                    break;
            }
        }
        return eventUsed;
    }

	/**
	 * Size is the per-axis maximum of the sources, e.g. default 100x40 and touched 110x44 give
	 * 110x44. A null disabled source is allowed, and drawing then falls back to the default or
	 * touched face.
	 */
	public void setDrawbleStates(UIComponent sourceDefualt, UIComponent sourceTouched, UIComponent sourceDisabled) {
        this.addChild(sourceDefualt);
        this.addChild(sourceTouched);

        if (sourceDisabled != null) {
            this.addChild(sourceDisabled);
            this.sourceDisabled = sourceDisabled;
        }
        this.sourceDefault = sourceDefualt;
        this.sourceTouched = sourceTouched;

        if(sourceDisabled != null){
            this.setSize(Math.max(Math.max(sourceDefualt.rect.width, sourceTouched.rect.width), sourceDisabled.rect.width),
                    Math.max(Math.max(sourceDefualt.rect.height, sourceTouched.rect.height), sourceDisabled.rect.height));
        } else{
            this.setSize(Math.max(sourceDefualt.rect.width, sourceTouched.rect.width),
                    Math.max(sourceDefualt.rect.height, sourceTouched.rect.height));
        }

        //set all inner components to have same bounds and anchor
        for(UIComponent comp : components) {
            comp.moveToPoint(this.rect.x, this.rect.y);
            comp.setSize(this.rect.width, this.rect.height);
        }
        // Re-applied so the children just added take the button's anchor.
        setAnchor(this.anchor);
    }

	@Override
	public void setAnchor(int anchor) {
        super.setAnchor(anchor);
        //anchor inner components
        for(UIComponent comp : components){
            comp.setAnchor(anchor);
        }
    }

	/**
	 * An easy way to create buttons using bitmaps and not bitmap instances.<br>
	 * The button will allocate UiBitmap instances internally
	 *
	 * @param sourceDefualt - resource id of default bitmap
	 * @param sourceTouched - resource id of touched bitmap
	 * @param sourceDisabled - resource id of disabled bitmap
	 * @param cacheable
	 */
	public void setDrawbleStates(String sourceDefualt, String sourceTouched, String sourceDisabled, boolean cacheable){
        // Each bitmap is fetched through BmpResourceManager with the cacheable flag, while
        // setBitmap receives the inverse flag; a null sourceDisabled creates no disabled
        // component.
        Bitmap bmpDefault = null;
        Bitmap bmpTouched = null;
        Bitmap bmpDisable;

        UiBitmap newDefualt = new UiBitmap(gameView);
        UiBitmap newTouched = new UiBitmap(gameView);
        UiBitmap newDisabled = null;

        bmpDefault = BmpResourceManager.getInstance().getResBitmap(sourceDefualt, cacheable);
        bmpTouched= BmpResourceManager.getInstance().getResBitmap(sourceTouched, cacheable);

        newDefualt.setBitmap(bmpDefault, !cacheable);
        newTouched.setBitmap(bmpTouched, !cacheable);
        if (sourceDisabled != null) {
            newDisabled = new UiBitmap(gameView);
            bmpDisable = BmpResourceManager.getInstance().getResBitmap(sourceDisabled, cacheable);
            newDisabled.setBitmap(bmpDisable, !cacheable);
        }
        setDrawbleStates(newDefualt, newTouched, newDisabled);
    }

    @Override
    protected final void executeDraw(Canvas canvas, Rectangle intersectRect) {
        executeButtonDraw(canvas, intersectRect, isTouched);
    }

    @Override
    public boolean setAlpha(float alphaPercent) {
        // State components are updated only when the container accepted the value, and the result
        // mirrors super's.
        if (!super.setAlpha(alphaPercent)) {
            return false;
        } else {
            if (sourceDefault != null) {
                sourceDefault.setAlpha(alphaPercent);
            }
            if (sourceTouched != null) {
                sourceTouched.setAlpha(alphaPercent);
            }
            if (sourceDisabled != null) {
                sourceDisabled.setAlpha(alphaPercent);
            }

            return true;
        }
    }

    protected void executeButtonDraw(Canvas g, Rectangle intersectRect, boolean isTouched) {
        if (this.rect.width == 0
                || this.rect.height == 0) {
            //invisible
            return;
        }

        // Disabled wins over pressed only when a disabled source exists; otherwise a disabled
        // button shows the default or touched face according to isTouched.
        if (!enabled && sourceDisabled != null) {                                               //disabled and has a disabled source
            sourceDisabled.onDraw(g, intersectRect);
        } else if (!isTouched) {
            sourceDefault.onDraw(g, intersectRect);
        } else {
            sourceTouched.onDraw(g, intersectRect);
        }
    }

	@Override
	public void onDispose() {
		// Disposes the container first, then each state source that was set.
		super.onDispose();
		
		if (sourceDefault!=null){
			sourceDefault.onDispose();
		}
		if (sourceTouched!=null){
			sourceTouched.onDispose();
		}
		if (sourceDisabled!=null){
			sourceDisabled.onDispose();
		}
	}

	
	@Override
	public String toString() {
		// A missing disabled source prints as an empty string after the second comma.
		return sourceDefault + "," + sourceTouched + "," + ((sourceDisabled != null) ? sourceDisabled : "");
	}
}
