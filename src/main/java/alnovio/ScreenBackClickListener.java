/*
 * Click listener that bindBackButton attaches to the screen's back button; it forwards each click
 * to the host's onBackPressed.
 */
package alnovio;

import android.view.View;

class ScreenBackClickListener implements View.OnClickListener {
	final ScreenController screen;
	
	ScreenBackClickListener(ScreenController screen) {
		this.screen = screen;
	}
	
	public void onClick(View v) {
		this.screen.activity.onBackPressed();
	}
}
