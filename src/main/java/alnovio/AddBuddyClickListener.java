/*
 * Handles the add-buddy button shown for an AddFriend relation: sends key number 5 with the
 * dialog's player id, shows a short translated BUDDY_REQUEST toast, then closes the dialog.
 */
package alnovio;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.telletia.holdem.application.TelletiaPokerApplication;
import com.telletia.infra.application.BaseApplication;

class AddBuddyClickListener implements OnClickListener {
	final PlayerInfoDialog dialog;

	AddBuddyClickListener(PlayerInfoDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		TelletiaPokerApplication.applyScreenSize().getDataStore()
				.sendKeyNumber(dialog.playerId, 5);
		// The toast uses the application object as its context, not the dialog's activity, so
		// dismissing the dialog right after does not affect it.
		Toast.makeText(TelletiaPokerApplication.applyScreenSize(),
				BaseApplication.getInstance().getUserSession().translate("BUDDY_REQUEST"),
				Toast.LENGTH_SHORT).show();
		dialog.dismiss();	
	}
	
}
