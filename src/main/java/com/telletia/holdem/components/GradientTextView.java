/*
 * Text view that reads shadow, gradient, font and auto-shrink settings from the GRADIENT styleable
 * and can also fill its text with a bitmap or an extra overlay shader. onMeasure records the
 * measure specs, installs a vertical gradient when the paint has no shader, and shrinks text while
 * the last line is ellipsized. onTextChanged reruns the shrink with the recorded specs so new text
 * fits without waiting for layout. Drawing goes shadow pass, normal text, then an overlay pass in
 * draw when overlayShader is set.
 */
package com.telletia.holdem.components;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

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
public class GradientTextView extends TextView {

    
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
    /**
     * Last measure specs, left at MIN_VALUE until the first onMeasure; onTextChanged skips
     * shrinking until both have been recorded.
     */
    private int lastWidth = Integer.MIN_VALUE;
    private int lastHeight = Integer.MIN_VALUE;
    
    public GradientTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(attrs);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public GradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public GradientTextView(Context context) {
        super(context);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * Attribute indices are 0 shadow colour, 1 stop positions, 2 colours, 3 font name and 4
     * auto-shrink; a shadow colour of -2 is the sentinel meaning no shadow.
     */
    private void applyAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, Styleables.GRADIENT);
        
        autoShrink = a.getBoolean(4, false);
        
        shadowColor = a.getColor(0, -2);
        
        CharSequence positions = a.getText(1);
        CharSequence colors = a.getText(2);
        
        // If either list fails to parse, both are cleared so no gradient is built from half a
        // pair.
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
        
        a.recycle();
    }

    public void setFont(String font, TypefaceSource source) {
        if (font != null) {
            setTypeface(TypefaceCache.loadTypeface(font, getContext(), source));
        }
    }
    
    public void setBitmapFill(Bitmap bitmap) {
        // CLAMP repeats the bitmap's edge pixels beyond its bounds; because the paint now has a
        // shader, later measures do not replace it with the attribute gradient.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        getPaint().setShader(shader);
    }
    

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {       
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        this.lastWidth = widthMeasureSpec;
        this.lastHeight = heightMeasureSpec;
        
        // Because the gradient is installed only when the paint has no shader, a bitmap fill or an
        // earlier gradient survives remeasures.
        if (getPaint().getShader() == null) {
            setGradient(gradientColors, gradientPositions);
        }

        if (autoShrink) {
            shrinkTextToFit(widthMeasureSpec, heightMeasureSpec);
        }

    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        
        if (autoShrink && lastWidth != Integer.MIN_VALUE && this.lastHeight != Integer.MIN_VALUE) {
            shrinkTextToFit(lastWidth, lastHeight);
        }
    }
    
    private void shrinkTextToFit(int widthMeasureSpec, int heightMeasureSpec) {
        Layout layout = getLayout();
        if (layout != null) {
            int lines = layout.getLineCount();
            if (lines > 0) {
                int ellipsisCount = layout.getEllipsisCount(lines - 1);
                
                if (fixedHeight == -1) {
                    // Frozen to the first text layout height plus vertical padding, which then
                    // becomes the fixed view height.
                    fixedHeight = layout.getHeight() + getCompoundPaddingTop() + getCompoundPaddingBottom();
                    getLayoutParams().height = fixedHeight; // Disable change of size dynamically
                }

                // Unlike the button, only an ellipsis on the last line triggers shrinking here,
                // not overflow of the fixed height.
                if (ellipsisCount > 0) {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize() - 1);
                    
                    // The parent's measure is called directly with the fixed height as an exact
                    // spec, and then this method recurses, lowering the size 1px per step until
                    // the last line has no ellipsis.
                    super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(fixedHeight, MeasureSpec.EXACTLY));
                    
                    shrinkTextToFit(widthMeasureSpec, heightMeasureSpec);
                }
            }
        }
    }

    /**
     * The gradient runs vertically from top to bottom in pixels, and it is not applied in the
     * layout editor's preview.
     */
    public void setGradient(int[] colors, float[] positions, int top, int bottom) {
        LinearGradient gradient = ViewUtils.createGradient(colors, positions, top, bottom);
        if (!isInEditMode()) {
            getPaint().setShader(gradient);
        }
    }

    
    public void setGradient(int[] gradientColors, float[] gradientPositions) {
        // Spans the whole measured height; onMeasure calls this after the parent measure, so the
        // height is current.
        setGradient(gradientColors, gradientPositions, 0, getMeasuredHeight());
    }

    /**
     * The shadow pass runs in onDraw and the overlay pass repeats only onDraw, so the background
     * is drawn once, under all passes.
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        
        // The current shader is saved and restored around the overlay pass, so the gradient is
        // still in place for the next draw.
        if (overlayShader != null) {
            Shader shader = getPaint().getShader();
            getPaint().setShader(overlayShader);
            super.onDraw(canvas);
            getPaint().setShader(shader);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The shadow pass is skipped in the layout editor's preview.
        if (!isInEditMode()) {
            drawShadow(canvas);
        }
        
        super.onDraw(canvas);
    }
    
    private void drawShadow(Canvas canvas) {
        Shader shader = getPaint().getShader();
        
        // Draws the text once with no shader and a shadow scaled to the view height, with a floor
        // of 1 for radius and offsets; a 45px view gives radius round(1.5) = 2 and offsets 1.
        if (shadowColor != -2) {
            float height = getHeight();
            getPaint().setShadowLayer(Math.max(1, Math.round(height / 30f)), Math.max(1, Math.round(height / 45f)), Math.max(1, Math.round(height / 45f)), shadowColor);

            getPaint().setShader(null);
            
            super.onDraw(canvas);
        }
        
        // When the paint had a shader, it is restored and the shadow cleared before the main pass.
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

    
    /**
     * With the shader removed, the next onMeasure reinstalls the gradient read from the
     * attributes.
     */
    public void clearGradient() {
        getPaint().setShader(null);
    }

    public void setOverlayShader(Shader overlayShader) {
        this.overlayShader = overlayShader;
    }

}
