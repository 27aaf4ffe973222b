/*
 * Handles the gift button by sending key number 2 with null text for the loaded player's id, then
 * hiding that button's own slot so it cannot be tapped again while the dialog stays open.
 */
package alnovio;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;

import com.telletia.infra.application.BaseApplication;

class GiftClickListener implements OnClickListener {
	final PlayerInfoDialog dialog;
	final RelativeLayout layout;

	GiftClickListener(PlayerInfoDialog dialog, RelativeLayout layout) {
		this.dialog = dialog;
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		// Uses playerInfo.id, which exists only after the stats reply, rather than the playerId
		// field.
		BaseApplication.getInstance().getDataStore()
				.sendKeyNumberText(dialog.playerInfo.id, 2, null);
		layout.setVisibility(View.INVISIBLE);
	}
}
