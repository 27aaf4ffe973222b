/*
 * A LinearLayout made of a centred TextView label inside a FrameLayout, with an optional icon
 * placed on one of four sides. setIcon rebuilds the child order and orientation and records the
 * side in iconPosition, which setIconMargin later uses. setOutline adds a second TextView, drawn
 * as a stroke underneath the label in the same container, and setLabelTextSize rebuilds it so the
 * sizes stay in step. releaseResources recycles the icon bitmap and drops the icon.
 */
package com.telletia.infra.ui.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import alnovio.BitmapUtils;
import alnovio.Dimension;

public class EnhancedTextView extends LinearLayout {


    /**
     * Starts as the only child; setIcon removes it and adds it back next to the icon.
     */
    public FrameLayout labelContainer;
    public ImageView icon;
    public TextView label;
    private TextView outlineView;
    /**
     * -1 until setIcon is given a drawable; otherwise it holds the location that was passed.
     */
    private int iconPosition;

    public EnhancedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public EnhancedTextView(Context context) {
        super(context);
        initViews(context);
    }


    /**
     * The label sits in its own FrameLayout so that an outline view can later be stacked under it
     * at the same position.
     */
    private void initViews(Context context) {
        this.iconPosition = -1;

        this.icon = new ImageView(context);
        this.icon.setClickable(false);
        this.label = new TextView(context);
        this.label.setClickable(false);
        this.label.setShadowLayer(3, 0, 0, Color.BLACK);

        this.labelContainer = new FrameLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        this.labelContainer.setLayoutParams(params);
        this.labelContainer.addView(this.label);

        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params2.gravity = Gravity.CENTER;
        this.label.setLayoutParams(params2);

        this.addView(this.labelContainer);
    }

    /**
     * Set the icon of the text view.
     * @param d a drawable to use as an icon
     * @param location where the icon should be located <br>
     * <ul><li>0=left
     *         <li>1=top
     *         <li>2=right
     *         <li>3=bottom
     * </ul>
     */
    public void setIcon(Drawable d, int location) {
        // A null drawable only clears the image and keeps the current layout and iconPosition. Any
        // location other than 0 to 3 removes all children and adds none back, yet it is still
        // stored.
        if (d != null) {
            this.removeAllViews();
            switch (location) {
                case 0:
                    this.setOrientation(LinearLayout.HORIZONTAL);
                    this.addView(this.icon);
                    this.addView(this.labelContainer);
                    break;

                case 1:
                    this.setOrientation(LinearLayout.VERTICAL);
                    this.addView(this.icon);
                    this.addView(this.labelContainer);
                    break;

                case 2:
                    this.setOrientation(LinearLayout.HORIZONTAL);
                    this.addView(this.labelContainer);
                    this.addView(this.icon);
                    break;

                case 3:
                    this.setOrientation(LinearLayout.VERTICAL);
                    this.addView(this.labelContainer);
                    this.addView(this.icon);
                    break;
            }

            this.iconPosition = location;
            this.icon.setImageDrawable(d);
        }
        else {
            this.icon.setImageDrawable(d);
        }
    }

    /**
     * Set the icon size.
     * @param width width in pixels
     * @param height height in pixels
     */
    public void setIconSize(int width, int height) {
        if (width > 0 && height > 0) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            this.icon.setLayoutParams(params);
        }
    }

    /**
     * Set one of the icon size by keeping the same aspect ratio.
     * @param value size in pixels
     * @param dimension which side the value applies to
     */
    public void setIconSizeFor(int value, Dimension dimension) {
        if (value > 0) {
            // The cast requires the icon to be a BitmapDrawable. With no drawable, bmp stays null
            // and is passed on as it is.
            BitmapDrawable bd = (BitmapDrawable) this.icon.getDrawable();
            Bitmap bmp = null;
            if (bd != null)
                bmp = bd.getBitmap();

            // The given value fixes one side, and BitmapUtils.scaleFromBitmap derives the other;
            // the boolean tells it which side is being derived.
            switch (dimension) {
                case WIDTH:
                    this.setIconSize(value, BitmapUtils.scaleFromBitmap(false, bmp, value));
                    break;

                case HEIGHT:
                    this.setIconSize(BitmapUtils.scaleFromBitmap(true, bmp, value), value);
                    break;
            }
        }
    }

    public void setLabelMargins(int left, int top, int right, int bottom) {
        // Changes the container's existing params in place and does not request a new layout.
        MarginLayoutParams params = (MarginLayoutParams)this.labelContainer.getLayoutParams();
        params.setMargins(left, top, right, bottom);
    }

    public void setIconMargin(int size) {
        MarginLayoutParams params = (MarginLayoutParams)this.labelContainer.getLayoutParams();
        // The margin goes on the side of the label that faces the icon; for example, an icon on
        // the left (0) sets leftMargin. Before any icon is set, position -1 matches no case and
        // nothing changes.
        switch (this.iconPosition) {
            case 0:
                params.leftMargin = size;
                break;

            case 1:
                params.topMargin = size;
                break;

            case 2:
                params.rightMargin = size;
                break;

            case 3:
                params.bottomMargin = size;
                break;
        }
    }

    public void setLabelTextSize(int v) {
        if (v > 0) {
            // The size is in raw pixels, and the outline is rebuilt so its text size matches the
            // label.
            this.label.setTextSize(TypedValue.COMPLEX_UNIT_PX, v);
            updateOutline();
        }
    }

    /*
     * Recycles the icon bitmap and clears the icon and background
     */
    public void releaseResources() {
        // Recycling the bitmap makes it unusable for any other drawable that shares it. Setting
        // icon to null makes setVisibility skip it from now on.
        if (this.icon != null && icon.getDrawable() != null) {
            if (this.icon.getDrawable() instanceof BitmapDrawable) {
                BitmapDrawable dr = (BitmapDrawable)this.icon.getDrawable();
                dr.getBitmap().recycle();
            }
            this.icon.setImageDrawable(null);
            this.icon = null;
        }
        this.setBackgroundDrawable(null);
    }

    @Override
    public void setVisibility(int visibility) {
        // The visibility goes to the label, the outline and the icon before the layout itself.
        this.label.setVisibility(visibility);
        this.setOutlineVisibility(visibility);
        if (this.icon != null)
            this.icon.setVisibility(visibility);
        
        super.setVisibility(visibility);
    }

    private void setOutlineVisibility(int visibility) {
        if (this.outlineView != null)
            this.outlineView.setVisibility(visibility);
    }

    /**
     * Reads the outline's current stroke width and colour and reapplies them, so that only the
     * text properties copied from the label change.
     */
    private void updateOutline() {
        if (this.outlineView != null) {
            float width = this.outlineView.getPaint().getStrokeWidth();
            // Rebuilding keeps the outline's current colour.
            int color = this.outlineView.getTextColors().getDefaultColor();
            this.setOutline(width, color);
        }
    }

    /**
     * Set an outline on the text. The width is applied to the outline's
     * paint using <b>setStrokeWidth</b> method.
     * @param width stroke width
     * @param color color of the stroke
     */
    public void setOutline(float width, int color) {
        boolean build = false;

        // The first call creates the view and later calls update it in place. Text, size and
        // layout params are copied from the label at call time, so later text changes on the label
        // are not mirrored.
        if (this.outlineView == null) {
            this.outlineView = new TextView(this.getContext());
            build = true;
        }

        this.outlineView.setLayoutParams(this.label.getLayoutParams());
        this.outlineView.setText(this.label.getText());
        this.outlineView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.label.getTextSize());
        this.outlineView.setTextColor(color);
        this.outlineView.setPaintFlags(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);

        TextPaint paint = this.outlineView.getPaint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);

        // The outline is added before the label, so the FrameLayout draws it first and the filled
        // label text sits on top of the stroke.
        if (build) {
            this.labelContainer.removeAllViews();
            this.labelContainer.addView(this.outlineView);
            this.labelContainer.addView(this.label);
        }
    }

}
