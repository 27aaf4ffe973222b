/*
 * Plain custom view that stores only a button style and a selected flag; every instance starts as
 * REGULAR and not selected.
 */
package com.telletia.infra.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import alnovio.ButtonStyle;

public class ButtonView extends View {

    private boolean selected;
    private ButtonStyle style;

    public ButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.style = ButtonStyle.REGULAR;
        this.selected = false;
    }
}
