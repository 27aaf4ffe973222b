package alnovio;

import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telletia.infra.ui.components.CountDownTimerText;

/**
 * Adds views for list items to their layouts; the shared instance comes from the application's factory.
 */
public abstract class ViewBinder {

	private static ViewBinder instance;

	public static ViewBinder getInstance() {
		if (instance == null)
			instance = AppContext.instance.get().createViewBinder();
		return instance;
	}

	public abstract void bind(LinearLayout topmostLayout, RelativeLayout layout, int width, int height, Object currentObj);

	/**
	 * Adds a lobby link button to the layout: its image, its text lines (a "#timer:N#" tag counts
	 * down) and the tooltip that bind adds. Returns the text for the caller to start.
	 */
	public CountDownTimerText createTimer(LinearLayout layout, TimerSpec spec, int width, int margin, boolean showBackground, Integer... intervals) {
		DynamicLinkButton button = (DynamicLinkButton) spec;
		RelativeLayout cell = new RelativeLayout(layout.getContext());
		LinearLayout column = new LinearLayout(layout.getContext());
		column.setOrientation(LinearLayout.VERTICAL);
		ImageView image = new ImageView(layout.getContext());
		image.setImageDrawable(button.icon);
		image.setAdjustViewBounds(true);
		image.setOnClickListener(button.listener);
		column.addView(image, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
		CountDownTimerText timer = new CountDownTimerText(layout.getContext());
		StringBuilder text = new StringBuilder();
		if (button.link.texts != null) {
			for (DynamicLinkChild line : button.link.texts) {
				text.append(text.length() > 0 ? "\n" : "").append(line.text);
			}
		}
		timer.setTextWithTimer(text.toString(), System.currentTimeMillis());
		timer.setGravity(Gravity.CENTER_HORIZONTAL);
		timer.setOnClickListener(button.listener);
		column.addView(timer, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
		cell.addView(column);
		bind(layout, cell, width, width, button.link);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(margin, 0, margin, 0);
		layout.addView(cell, params);
		return timer;
	}
}
