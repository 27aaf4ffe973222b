package alnovio;

import android.view.View;

class BackButtonListener2 implements View.OnClickListener {
	final ScreenController screen;
	
	BackButtonListener2(ScreenController screen) {
		this.screen = screen;
	}
	
	/**
	 * Sends the on-screen back button to the host's back handling.
	 */
	public void onClick(View v) {
		this.screen.activity.onBackPressed();
	}
}
