/*
 * Button that reads shadow colour, gradient colours and stops, a font name and an auto-shrink flag
 * from the GRADIENT styleable, then applies them while measuring and drawing. onMeasure calls
 * setGradient only when the paint has no shader. With auto-shrink on, it lowers the text size one
 * pixel at a time until the last line is not ellipsized and the text fits the height frozen at the
 * first shrink. onDraw paints a shadow pass before the normal text. Detaching from the window
 * calls releaseResources.
 */
package com.telletia.holdem.components;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Shader;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

import alnovio.TypefaceCache;
import alnovio.TypefaceSource;
import alnovio.ViewUtils;
import alnovio.Logger;
import alnovio.Styleables;

/**
 * The WrongCall lint check is suppressed because onMeasure and onDraw are called directly from
 * other methods in this class.
 */
@SuppressLint("WrongCall")
public class GradientButton extends Button {

    
    private int[] gradientColors;
    private float[] gradientPositions;
    private int shadowColor;
    private String fontName;
    private Shader overlayShader;
    private boolean autoShrink;
    /**
     * A value of -1 means the height is not frozen yet; shrinkTextToFit sets it on its first run.
     */
    private int fixedHeight = -1;
    
    public GradientButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(attrs);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public GradientButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public GradientButton(Context context) {
        super(context);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * Attribute indices are 0 shadow colour, 1 stop positions, 2 colours, 3 font name and 4
     * auto-shrink; a shadow colour of -2 is the sentinel drawShadow reads as no shadow.
     */
    private void applyAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, Styleables.GRADIENT);
        
        autoShrink = a.getBoolean(4, false);
        
        shadowColor = a.getColor(0, -2);
        
        CharSequence positions = a.getText(1);
        CharSequence colors = a.getText(2);
        
        // Both lists must be present, and if either fails to parse, both are cleared so no
        // gradient is built from half a pair.
        if (colors != null && positions != null) {
            try {
                this.gradientColors = ViewUtils.parseColorList(colors.toString(), null);
                this.gradientPositions = ViewUtils.parseFloatList(positions.toString(), null);
            } catch (Exception e) {
                gradientColors = null;
                gradientPositions = null;
                
                Logger.log(e);
            }
        }
        
        if (a.getText(3) != null) {
            this.fontName = a.getText(3).toString();
            
            setFont(fontName, TypefaceSource.ASSETS);
        }
        
        // The TypedArray has to be recycled once all attributes are read.
        a.recycle();
    }

    public void setFont(String font, TypefaceSource source) {
        if (font != null) {
            setTypeface(TypefaceCache.loadTypeface(font, getContext(), source));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        // Checking for an existing shader keeps any shader already on the paint across remeasures.
        if (getPaint().getShader() == null) {
            setGradient(gradientColors, gradientPositions);
        }
        
        if (autoShrink) {
            shrinkTextToFit(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private void shrinkTextToFit(int widthMeasureSpec, int heightMeasureSpec) {
        Layout layout = getLayout();
        if (layout != null) {
            int lines = layout.getLineCount();
            if (lines > 0) {
                int ellipsisCount = layout.getEllipsisCount(lines - 1);
                
                // The first measured height becomes the fixed height and is written into the
                // layout params, so later text changes cannot resize the button.
                if (fixedHeight == -1) {
                    fixedHeight = getMeasuredHeight();
                    getLayoutParams().height = fixedHeight; // Disable change of size dynamically
                }
                
                // Shrinking is needed when the last line is ellipsized or the laid-out text is
                // taller than the fixed height minus top and bottom padding.
                if (ellipsisCount > 0 || layout.getHeight() > fixedHeight - getTotalPaddingTop() - getTotalPaddingBottom()) {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize() - 1);
                    
                    // Recursing through onMeasure with the fixed height as an exact spec
                    // remeasures at the new size and checks again, so 20px text that still
                    // overflows at 20 and 19 ends at 18.
                    onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(fixedHeight, MeasureSpec.EXACTLY));
                }
            }
        }
    }

    public void setGradient(int[] gradientColors, float[] gradientPositions) {
        
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (!isInEditMode()) {
            drawShadow(canvas);
        }
        
        super.onDraw(canvas);
        
        if (overlayShader != null) {
            Shader shader = getPaint().getShader();
            getPaint().setShader(overlayShader);
            super.onDraw(canvas);
            getPaint().setShader(shader);
        }
    }
    
    
    /**
     * Draws the text once with no shader and a shadow scaled to the view height; a 90px view gives
     * radius round(90/30) = 3 and offsets round(90/45) = 2, and each value has a floor of 1 for
     * small views.
     */
    private void drawShadow(Canvas canvas) {
        Shader shader = getPaint().getShader();
        
        if (shadowColor != -2) {
            float height = getHeight();
            getPaint().setShadowLayer(Math.max(1, Math.round(height / 30f)), Math.max(1, Math.round(height / 45f)), Math.max(1, Math.round(height / 45f)), shadowColor);

            getPaint().setShader(null);
            
            super.onDraw(canvas);
        }
        
        // When the paint had a shader, it is put back and the shadow layer cleared, so the main
        // pass draws the gradient without a shadow.
        if (shader != null) {
            getPaint().setShader(shader);
            getPaint().clearShadowLayer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        
        releaseResources();
    }

    public void releaseResources() {
        
    }


}
