/*
 * A button that, on its first layout, loads its background and icon drawables from CacheKey
 * objects, scales the icon to the button's padded height, then resizes the text to fill what space
 * is left. The laidOut flag gates that work: performLayout does it once, and only invalidateLayout
 * (which setIcon calls when the icon changes after layout) clears the flag and requests another
 * pass. An icon declared as an XML compound drawable is captured in the constructor and applied at
 * the first layout with an alignment that matches its slot. The remaining overrides only forward
 * to Button.
 */
package com.telletia.infra.ui.components.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.Button;

import com.telletia.infra.application.BaseApplication;

import alnovio.IconAlignment;
import alnovio.BitmapUtils;
import alnovio.CacheKey;
import alnovio.LanguageManager;
import alnovio.Logger;
import alnovio.StyleableIds;
import alnovio.TextSizer;

public class ResizableButton extends Button {

	// Attributes
	private final float iconScale;
	private IconAlignment iconGravity;
	private TextSizer textSizeListener;
	private float minTextSize;
	private float defaultTextSize;
	private float lineSpacingMultiplier = 1.0f;
	private float lineSpacingExtra = 0.0f;

	private CacheKey backgroundIcon;
	private boolean laidOut;

	private boolean ellipsize = true;

	private CacheKey icon;

	public ResizableButton(final Context context, final AttributeSet attrs) {

		super(context, attrs, android.R.attr.buttonStyle);

		final TypedArray attributes = context.obtainStyledAttributes(attrs, StyleableIds.attrsSingle);

		// Fraction of the padded button height the icon takes; with the 0.9 default and an inner
		// height of 100 px the icon is 90 px tall.
		iconScale = attributes.getFloat(StyleableIds.emptyId, .9f);
		iconGravity = IconAlignment.LEFT;

		// Now that we have the attributes, initialize drawables to our button.
		init(context);

		// Read after init so it holds the style's text size; fitText starts its search here and
		// does nothing while it is 0.
		defaultTextSize = this.getTextSize();
		// Floor in pixels for the shrinking loop in fitText, and the size at which ellipsizing is
		// considered.
		minTextSize = 20f;
	}

	private void init(final Context context) {
		initCompoundIcon();

		setSingleLine(true);

		laidOut = false;
	}

	/**
	 * Only the first non-null compound drawable is used, checked left, right, top, then bottom;
	 * top and bottom both become a CENTER icon.
	 */
	private void initCompoundIcon() {

		final Drawable[] drawables = getCompoundDrawables();

		if (drawables[0] != null) {

			setIcon(new CacheKey(drawables[0]));

		}

		else if (drawables[2] != null) {

			setIcon(new CacheKey(drawables[2]), IconAlignment.RIGHT);
		}

		else if (drawables[1] != null) {
			setIcon(new CacheKey(drawables[1]), IconAlignment.CENTER);
		}
		else {
			if (drawables[3] != null) {
				setIcon(new CacheKey(drawables[3]), IconAlignment.CENTER);
			}
		}

	}

	public void setIcon(final CacheKey iconBundle) {

		setIcon(iconBundle, IconAlignment.LEFT);
	}

	/**
	 * The alignment is stored even when the icon is unchanged, but after layout only a non-null,
	 * different icon triggers a relayout, so a new alignment alone waits for the next layout pass.
	 */
	public void setIcon(final CacheKey cacheKey, final IconAlignment alignment) {
		iconGravity = alignment;
		if (!laidOut) {
			icon = cacheKey;
		} else if (laidOut && (cacheKey != null) && !cacheKey.equals(icon)) {
			icon = cacheKey;
			invalidateLayout();
		}
	}

	/*
	 * Applies the drawables and fits the text once the size of the button is
	 * known.
	 */
	@Override
	protected void onLayout(final boolean changed, final int l, final int t, final int r,
			final int b) {
		// Runs before super.onLayout so the drawables and text size it sets are already in place
		// when the superclass lays out.
		performLayout(r - l, b - t);

		super.onLayout(changed, l, t, r, b);
	}

	private void performLayout(final int width, final int height) {
		if (!laidOut) {
			applyBackgroundDrawable();
			// The icon is applied before the text area is measured, because the compound padding
			// below includes the icon's width.
			applyIconDrawable();

			// Example: a width of 300 with a compound padding of 60 on the left and 10 on the
			// right leaves 230 px for text.
			final int textAreaWidth = (width - (getCompoundPaddingLeft() + getCompoundPaddingRight()));
			final int textAreaHeight = (height - (getCompoundPaddingTop() + getCompoundPaddingBottom()));

			if (this.getText() != null && this.getText().length() > 0) {
				fitText(textAreaWidth, textAreaHeight);
			}

			laidOut = true;
		}
	}

	/*
	 * Resize the text size with specified width and height
	 * @param width
	 * @param height
	 */
	public void fitText(final int width, final int height) {
		final CharSequence text = this.getText();
		if (text == null || (text.length() == 0) || height <= 0 || width <= 0
				|| this.defaultTextSize == 0) {
			return;
		}
		final TextPaint textPaint = this.getPaint();
		final float oldTextSize = textPaint.getTextSize();
		float targetTextSize = this.defaultTextSize;
		int textHeight = measureTextHeight(text, textPaint, width, targetTextSize);

		// Grows in 2 px steps until the text is at least as tall as the area, so it usually
		// overshoots by one step. For example, with height 40 and default 24, it may reach 32 with
		// a height of 42.
		while (textHeight < height) {
			targetTextSize += 2;

			textHeight = measureTextHeight(text, textPaint, width, targetTextSize);
		}
		// Then shrinks in 2 px steps, never below minTextSize. In the example, it drops to 30 with
		// a height of 39 and stops.
		while ((textHeight > height) && (targetTextSize > minTextSize)) {
			targetTextSize = Math.max(targetTextSize - 2, minTextSize);
			textHeight = measureTextHeight(text, textPaint, width, targetTextSize);
		}

		// Ellipsize
		if (this.ellipsize && (targetTextSize == minTextSize) && (textHeight > height)) {
			final StaticLayout layout = new StaticLayout(text, textPaint, width,
					Layout.Alignment.ALIGN_NORMAL, this.lineSpacingMultiplier, this.lineSpacingExtra, false);
			if (layout.getLineCount() > 0) {
				// Takes the line before the one at the bottom edge of the area; if there is none,
				// the text is cleared.
				final int lastLine = layout.getLineForVertical(height) - 1;
				if (lastLine < 0) {
					this.setText("");
				} else {
					int start = layout.getLineStart(lastLine);
					int end = layout.getLineEnd(lastLine);
					float lineWidth = layout.getLineWidth(lastLine);
					final float ellipseWidth = textPaint.measureText("...");
					// Drops characters from the end of that line one at a time until the line plus
					// "..." fits the width.
					while (width < (lineWidth + ellipseWidth)) {
						lineWidth = textPaint.measureText(text.subSequence(start, --end + 1).toString());
					}
					// The kept text runs from the start of the whole text to the trimmed end of
					// the last visible line.
					this.setText(text.subSequence(0, end) + "...");
				}
			}
		}

		// Set the final size
		textPaint.setTextSize(targetTextSize);
		this.setLineSpacing(this.lineSpacingExtra, this.lineSpacingMultiplier);

		// The listener receives the size before fitting and the size chosen.
		if (this.textSizeListener != null) {
			this.textSizeListener.applySize(this, oldTextSize, targetTextSize);
		}
	}

	/**
	 * Changes the shared paint's size as a side effect, then returns the height of the text
	 * wrapped at pMaxWidth, with padding included.
	 */
	private int measureTextHeight(final CharSequence pText, final TextPaint pTextPaint,
			final int pMaxWidth, final float pTextSize) {
		pTextPaint.setTextSize(pTextSize);
		final StaticLayout layout = new StaticLayout(pText, pTextPaint, pMaxWidth,
				Layout.Alignment.ALIGN_NORMAL, this.lineSpacingMultiplier, this.lineSpacingExtra, true);
		return layout.getHeight();
	}

	/*
	 * Setup the icon for buttons drawn with images.
	 */
	private void applyIconDrawable() {

		if (icon == null) {

			Logger.log(this, "iconResourceBundle is NULL");
		}

		else {

			final Drawable bmp = loadDrawable(icon);

			if (bmp == null) {

				Logger.log(this, "Icon id " + icon.getKey() + " not found");
			}

			else {

				final Rect appliedPadding = new Rect();

				this.getBackground().getPadding(appliedPadding);

				// Uses the background's padding, not the view's padding, so the icon is scaled to
				// the inside of the background image.
				final int iconContainerHeight = getMeasuredHeight() - appliedPadding.top - appliedPadding.bottom;

				final int targetIconHeight = (int) (iconContainerHeight * iconScale);

				// Only the height is fixed here; BitmapUtils.scaleFromDrawable supplies the width
				// for that same scaled height.
				bmp.setBounds(0, 0, BitmapUtils.scaleFromDrawable(bmp, true, iconContainerHeight * iconScale),
						targetIconHeight);

				switch (iconGravity) {

					case LEFT:
						super.setCompoundDrawables(bmp, null, null, null);
						break;
					case RIGHT:
						super.setCompoundDrawables(null, null, bmp, null);
						break;
					case CENTER:
						super.setCompoundDrawables(null, bmp, null, null);
						break;
					default:
				}
			}

		}
	}

	/**
	 * Setup the background for buttons drawn with images.
	 */

	private void applyBackgroundDrawable() {

		if (backgroundIcon == null) {
			Logger.log(this, "iconResourceBundle is NULL");
		}

		else {

			final Drawable bmp = loadDrawable(backgroundIcon);

			if (bmp == null) {
				Logger.log(this, "Background id " + backgroundIcon.getKey() + " not found");
			}

			else {
				adjustLayoutSize(bmp);
				super.setBackgroundDrawable(bmp);
			}
		}
	}

	/*
	 * In case of WRAP CONTENT, pins the width & height to the measured size.
	 */
	private void adjustLayoutSize(final Drawable newBg) {

		// Uses the size measured in the current pass, before the new background is set.
		if (getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT) {
			getLayoutParams().width = getMeasuredWidth();
		}
		if (getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
			getLayoutParams().height = getMeasuredHeight();
		}
	}

	/**
	 * A drawable already held by the key wins. Otherwise the key's type picks the source, and any
	 * other type returns null, which both callers log and skip.
	 */
	private Drawable loadDrawable(final CacheKey cacheKey) {

		Drawable bitmap = null;

		if (cacheKey.getDrawable() != null) {
			bitmap = cacheKey.getDrawable();
		}

		else {

			switch (cacheKey.getType()) {

				case LANGUAGE_MANAGER:

					final LanguageManager lm = BaseApplication.getInstance().getGameClient();

					bitmap = (new BitmapDrawable(this.getResources(), lm.getBitmapFromActivity(
							cacheKey.getActivity(), cacheKey.getKey())));
					break;
				case BMP_MANAGER:

					// Loads the key through the application's screen loader, with both scale
					// arguments set to 1.
					bitmap = BaseApplication.getInstance().getScreen()
							.loadScaledDrawable(cacheKey.getKey(), 1, 1);
					break;
				case RESOURCES:

					bitmap = this.getResources().getDrawable(cacheKey.getKey());

					break;
				default:

					break;

			}
		}

		return bitmap;
	}

	public void invalidateLayout() {
		// Clearing the flag makes the next onLayout redo the whole pass that requestLayout
		// triggers.
		this.laidOut = false;
		requestLayout();

	}

	//=====================//
	//   DEPRECATED APIs   //
	//=====================//

	@Deprecated
	@Override
	public void setCompoundDrawables(final Drawable left, final Drawable top, final Drawable right,
			final Drawable bottom) {
		// This and every override below only forward to the superclass; the deprecated ones behave
		// exactly like Button's.
		super.setCompoundDrawables(left, top, right, bottom);
	}

	@Deprecated
	@Override
	public void setCompoundDrawablesWithIntrinsicBounds(final int left, final int top,
			final int right, final int bottom) {
		super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
	}

	@Deprecated
	@Override
	public void setCompoundDrawablesWithIntrinsicBounds(final Drawable left, final Drawable top,
			final Drawable right, final Drawable bottom) {
		super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
	}

	@Deprecated
	@Override
	public void setCompoundDrawablePadding(final int pad) {
		super.setCompoundDrawablePadding(pad);
	}

	@Deprecated
	@Override
	public void setPadding(final int left, final int top, final int right, final int bottom) {
		super.setPadding(left, top, right, bottom);
	}

	@Deprecated
	@Override
	public void setTextSize(final float iconScale) {
		super.setTextSize(iconScale);
	}

	@Deprecated
	@Override
	public void setTextSize(final int unit, final float size) {
		super.setTextSize(unit, size);
	}

	@Deprecated
	@Override
	public void setTextScaleX(final float size) {
		super.setTextScaleX(size);
	}

	@Deprecated
	@Override
	public void setTypeface(final Typeface tf) {
		super.setTypeface(tf);
	}

	/**
	 * This is the paint whose size fitText and measureTextHeight change directly.
	 */
	@Override
	public TextPaint getPaint() {
		return super.getPaint();
	}

	@Deprecated
	@Override
	public void setGravity(final int gravity) {
		super.setGravity(gravity);
	}

	@Deprecated
	@Override
	public void setMinHeight(final int minHeight) {
		super.setMinHeight(minHeight);
	}

	@Deprecated
	@Override
	public void setMaxHeight(final int maxHeight) {
		super.setMaxHeight(maxHeight);
	}

	@Deprecated
	@Override
	public void setHeight(final int pixels) {
		super.setHeight(pixels);
	}

	@Deprecated
	@Override
	public void setMinWidth(final int minpixels) {
		super.setMinWidth(minpixels);
	}

	@Deprecated
	@Override
	public void setMaxWidth(final int maxpixels) {
		super.setMaxWidth(maxpixels);
	}

	@Deprecated
	@Override
	public void setWidth(final int pixels) {
		super.setWidth(pixels);
	}

	@Deprecated
	@Override
	public void setLines(final int lines) {
		super.setLines(lines);
	}

	@Deprecated
	@Override
	public void setSingleLine(final boolean singleLine) {
		super.setSingleLine(singleLine);
	}

	@Override
	public ViewGroup.LayoutParams getLayoutParams() {
		return super.getLayoutParams();
	}

	@Deprecated
	@Override
	public void setBackgroundColor(final int color) {
		super.setBackgroundColor(color);
	}

	@Deprecated
	@Override
	public void setBackgroundDrawable(final Drawable d) {
		super.setBackgroundDrawable(d);
	}

	@Deprecated
	@Override
	public void setBackgroundResource(final int resid) {
		super.setBackgroundResource(resid);
	}
}
