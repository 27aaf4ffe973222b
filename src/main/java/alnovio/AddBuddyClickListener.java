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
		TelletiaPokerApplication.getApp().getServerRequests()
				.sendBuddyAction(dialog.playerId, 5);
		Toast.makeText(TelletiaPokerApplication.getApp(),
				BaseApplication.getInstance().getLocalizer().getString("BUDDY_REQUEST"),
				Toast.LENGTH_SHORT).show();
		dialog.dismiss();	
	}
	
}
