package alnovio;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telletia.infra.application.BaseApplication;
import com.telletia.infra.ui.components.OptionsMenu;

/**
 * Shows OptionsMenu items as single-line TextViews. The first full pass finds the smallest text
 * size and scale over all rows, then every row is redrawn with those values.
 */
public class MenuAdapter extends BaseAdapter {
	final OptionsMenu menu;
	private int textColor;

	// text sizing cache:
	private float maxTextSize = 100;
	/**
	 * Both limits only ever go down, so they start at the largest useful values: size 100, scale
	 * 1.
	 */
	private float minTextScale = 1;
	private boolean sizesMeasured = false;
	
	public MenuAdapter(OptionsMenu menu, int textColor) {
		super();
		this.menu = menu;
		this.textColor = textColor;
	}

	@Override
	public int getCount() {
		return this.menu.items.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView aView;
		if (convertView == null) {
			aView = new TextView(this.menu.getContext());
			// Text will be centered inside the view vertically:
			aView.setWidth(OptionsMenu.getMenuWidth(this.menu));
			aView.setPadding(
					OptionsMenu.getPadding(this.menu), 
					OptionsMenu.getPadding(this.menu), 
					OptionsMenu.getPadding(this.menu), 
					OptionsMenu.getPadding(this.menu));
			aView.setTextColor(textColor);
			aView.setGravity(Gravity.CENTER_VERTICAL);
			aView.setSingleLine();
			// The tag holds the view itself; recycled rows are read back through it.
			aView.setTag(aView);
		}		
		else {
			aView = (TextView) convertView.getTag();
		}		
		MenuEntry item = this.menu.items.get(position);
		if (item != null) {
			aView.setText(item.label);
			// set icon
			this.setIconBitmap(aView, item, OptionsMenu.getItemSpacing(this.menu));	
			// A clickable row view takes the touch itself, so only enabled rows reach the list's
			// item click handling.
			if(item.enabled) {
				aView.setTextColor(this.textColor);
				aView.setClickable(false);
			}
			else {
				aView.setTextColor(Color.GRAY);
				aView.setClickable(true);
			}
			// After measuring, all rows share one size and scale so labels look uniform.
			if(this.sizesMeasured) {
				aView.setTextSize(maxTextSize);
				aView.setTextScaleX(minTextScale);
				aView.setText(item.label);
			}
			else {
				// Row height is item spacing plus padding above and below.
				aView.setLayoutParams(new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT,
						OptionsMenu.getItemSpacing(this.menu) + OptionsMenu.getPadding(this.menu)*2));
				String textString = aView.getText().toString();
				// set the correct sizes for this :
				this.fitTextSize(aView, textString,OptionsMenu.getItemSpacing(this.menu));
				this.fitTextScale(aView, textString, OptionsMenu.getItemSpacing(this.menu));
				// record sizes for the listener:
				this.recordMinimums(aView.getPaint());
				// notify once all elements were processed:
				if(position == this.getCount() - 1 && !this.sizesMeasured) { // All elements were loaded
					this.sizesMeasured = true;
					BaseApplication.getInstance().post(new NotifyAdapterTask(this));
				}
			}
		}
		return aView;
	}

	/**
	 * Scales the icon to an iconSize square. Bounds are set because setCompoundDrawables draws
	 * nothing without them.
	 */
	private void setIconBitmap(TextView view, MenuEntry item, int iconSize) {
		BitmapDrawable originalDrawable = (BitmapDrawable) item.icon;
        Bitmap originalBitmap = originalDrawable.getBitmap();
        // rescale the bitmap to fit the size:
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(originalBitmap,iconSize,iconSize,true);
        BitmapDrawable newDrawable = new BitmapDrawable(scaledBitmap);        
        newDrawable.setBounds(0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight());
		view.setCompoundDrawables(newDrawable, null, null, null);
	}	

	/**
	 * Keeps the smallest size and scale seen across rows.
	 */
	private void recordMinimums(Paint paint) {
		if (!this.sizesMeasured) {
			if (paint.getTextSize() < this.maxTextSize)
				this.maxTextSize = paint.getTextSize();
			if (paint.getTextScaleX() < this.minTextScale)
				this.minTextScale = paint.getTextScaleX();
		}
	}
	
	/**
	 * Sets the size so the label's bounds height equals maximumHeight. Example: at size 100,
	 * height 50 and target 20 give 100 * 20 / 50 = 40.
	 */
	private void fitTextSize(TextView view, String text, float maximumHeight)
	{
		if (!this.sizesMeasured) {

			float newSize = maxTextSize;
			Paint textPaint = view.getPaint();
			
			// unstretch the font
			textPaint.setTextSize(newSize);
			// Each row is measured from the shared values, not from the previous row's scale.
			textPaint.setTextScaleX(minTextScale);

			// measure the text
			Rect bounds = new Rect();
			// reusable Rect for font dimensions
			textPaint.getTextBounds(text, 0, text.length(), bounds);

			// target: text must match the drawable height:
			float height = bounds.height();
			newSize = (maximumHeight / height) * newSize;
			// set the new text size:
			textPaint.setTextSize(newSize);
		}
	}

	/**
	 * Squeezes the text horizontally when it does not fit in 90% of the space beside the icon.
	 */
	private void fitTextScale(TextView view, String text, int iconSize) {
		// this method is meant to reduce the multiplier so the text will fit within view padding.
		if (!this.sizesMeasured) {			
			// 1. calculate the extra spacing from text to icon
			int extraSpacing = iconSize + OptionsMenu.getPadding(this.menu)*2 + view.getCompoundPaddingLeft();
			final float viewPortion = 0.90f;
			// Example: menu width 300, extra spacing 60 and right padding 10 give floor(230 * 0.9)
			// = 207.
			float maxSpace = (float) Math.floor((OptionsMenu.getMenuWidth(this.menu) - extraSpacing - view.getCompoundPaddingRight())*viewPortion);

			// 2. Measure the width of the text
			Paint paint = view.getPaint();
			Rect textRect = new Rect();
			paint.getTextBounds(text, 0, text.length(), textRect);
			// Get the width of the rect that embeds the text margins:
			float textWidth = paint.measureText(text); 
			// The larger of advance width and ink width is used, so neither edge is clipped.
			textWidth = (textWidth > textRect.width())?textWidth:textRect.width();
			if (textWidth >= maxSpace) {
				float factor = (maxSpace/textWidth);
				// try to avoid too much morphing:
				factor = (factor < 1 && factor > viewPortion)?viewPortion:factor;			
				// 3. squeeze the text:
				paint.setTextScaleX(factor);
			}
		}
		
	}
}
