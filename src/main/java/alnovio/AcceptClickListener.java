/*
 * Handles a tap on the accept button shown for a Pending relation: sends key number 3 with the
 * dialog's player id to the data store, then closes the dialog.
 */
package alnovio;

import android.view.View;
import android.view.View.OnClickListener;

import com.telletia.holdem.application.TelletiaPokerApplication;

class AcceptClickListener implements OnClickListener {
	final PlayerInfoDialog dialog;

	AcceptClickListener(PlayerInfoDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		TelletiaPokerApplication.applyScreenSize().getDataStore()
				.sendKeyNumber(dialog.playerId, 3);
		dialog.dismiss();		
	}
	
}
