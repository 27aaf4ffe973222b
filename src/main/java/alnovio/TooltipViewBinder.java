/*
 * Adds a tooltip to a layout when bound to a DynamicLinkItem whose action is a tooltip. bind
 * stores the item; addTooltipView inflates a layout picked by screen size and anchors it at the
 * bottom centre; setupTooltip sizes it, fills in the HTML text and the icon, and puts a
 * TooltipClickListener on the parent layout; loadIconBitmap takes the icon from stored data or
 * starts a request for it. The later steps read the stored item, so bind has to set it first.
 */
package alnovio;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telletia.liveholdempro.R;

public class TooltipViewBinder extends ViewBinder
{
	private DynamicLinkItem tooltipData;

	@Override
	public void bind(LinearLayout topmostLayout, RelativeLayout layout, int width, int height, Object currentObj)
	{
		// Any other object returns here and leaves the previously bound item in place.
		if (!(currentObj instanceof DynamicLinkItem)) return;
		tooltipData = (DynamicLinkItem) currentObj;

		if (tooltipData.action.getActionType() == PokerButtonType.ToolTip)
			addTooltipView(topmostLayout, layout, width, height);
	}


	private void addTooltipView(LinearLayout topmostLayout, RelativeLayout layout, int width, int height)
	{
		Context context = topmostLayout.getContext();
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		int layoutId = ViewUtils.pickForScreenSize(R.layout.tooltip_layout,R.layout.tooltip_layout_wqxga);
		// It is not attached here; addView below adds it once its params and contents are set.
		View v = inflater.inflate(layoutId, layout, false);
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// -1 is RelativeLayout.TRUE, which turns the rule on.
		params.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
		
		v.setLayoutParams(params);

		setupTooltip(layout, width, height, v);
		layout.addView(v);
	}


	private void setupTooltip(RelativeLayout layout, int width, int height, View v)
	{
		RelativeLayout tooltipLayout = (RelativeLayout) v.findViewById(R.id.tooltipLayout);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tooltipLayout.getLayoutParams();
		layoutParams.width = width;
		layoutParams.height = height;
		
		RelativeLayout tooltipMessageLayout = (RelativeLayout)v.findViewById(R.id.tooltipMessageLayout);
		// The message stays hidden until the first click toggles it in.
		tooltipMessageLayout.setVisibility(View.INVISIBLE);
				
		TextView tooltipTextView = (TextView) v.findViewById(R.id.tooltipMessage);
		tooltipTextView.setText(Html.fromHtml(tooltipData.tooltipText));
        
		ImageView imageView = (ImageView) v.findViewById(R.id.tooltipIcon);
		loadIconBitmap(imageView);

		// The listener sits on the parent layout, so a tap anywhere on it toggles the tooltip, and
		// the listener's hide task clicks that same layout.
		layout.setOnClickListener(new TooltipClickListener(this, layout, tooltipMessageLayout));
	}


	/**
	 *	this method fills tooltip icon with the image located at the tooltip's 'lockUrl';
	 *	if the image is not available yet, a request to load it is started
	 */
	private void loadIconBitmap(ImageView imageView)
	{
		Bitmap bmp = null;
		ImageRequest imgRequest = null;
		DataRequest imageDataRequest = null;
		if (tooltipData.lockUrl != null)
		{
			imgRequest = new ImageRequest(tooltipData.lockUrl, null, SaveMode.SAVE_TO_DB, BitmapLoader.class);
			imageDataRequest = new DataRequest(tooltipData.lockUrl, tooltipData.lockUrlVersion, imgRequest);
			// prepareRequest yields data that is already available; the cast result is null when
			// nothing is stored yet.
			bmp = (Bitmap) imageDataRequest.prepareRequest().result.data;
		}
		// When no stored bitmap exists, the request is taken out of cache-only mode and started,
		// while the view gets null for now.
		if (bmp == null && imgRequest != null)
		{
			imgRequest.cacheOnly = false;
			imageDataRequest.startRequest();
		}
		// A null bitmap leaves the icon empty.
		if (imageView != null)
			imageView.setImageBitmap(bmp);
	}


}
