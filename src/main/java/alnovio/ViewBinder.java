package alnovio;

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

	public CountDownTimerText createTimer(LinearLayout layout, TimerSpec spec, int width, int margin, boolean showBackground, Integer... intervals) {
		CountDownTimerText timer = new CountDownTimerText(layout.getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(margin, 0, margin, 0);
		layout.addView(timer, params);
		return timer;
	}
}
