/*
 * Builds one centred image tile from an AddViewItem and makes the whole layout clickable, so that
 * a tap runs the item's action.
 */
package alnovio;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telletia.infra.activities.base.BaseActivity;
import com.telletia.liveholdempro.R;

public class AddViewLayout extends RelativeLayout {

	public AddViewLayout(Context context, BaseActivity activity, AddViewItem item) {
		super(context);

		ImageView v = new ImageView(context);
		v.setId(Integer.valueOf(item.viewId));
		// Width and height come from dimension resources, and the int cast truncates them to whole
		// pixels.
		int width = (int) activity.getResources().getDimension(R.dimen.addViewResourceWidth);
		int height = (int) activity.getResources().getDimension(R.dimen.addViewResourceHeight);
		LayoutParams relativeParams = new LayoutParams(width, height);
		relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		v.setLayoutParams(relativeParams);
		v.setScaleType(ImageView.ScaleType.FIT_XY);
		addView(v);
		// The bitmap is set as the background drawable, which stretches to the view's bounds; the
		// scale type affects only an image source.
		v.setBackgroundDrawable(new BitmapDrawable(item.bitmap));
		// The listener is attached to the layout rather than the image, so a tap anywhere inside
		// the layout fires the action.
		this.setOnClickListener(new AddViewClickListener(this, item, activity));
	}
}
