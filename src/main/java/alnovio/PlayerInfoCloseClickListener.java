/*
 * Closes the player info dialog it was built with when its view is clicked.
 */
package alnovio;

import android.view.View;
import android.view.View.OnClickListener;

class PlayerInfoCloseClickListener implements OnClickListener {
	final PlayerInfoDialog dialog;

	PlayerInfoCloseClickListener(PlayerInfoDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}	
}
