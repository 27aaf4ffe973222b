/*
 * Contact picker returned by GameUiFactory.createContactPicker. It changes CompactBuddyDialog in
 * four ways: a fixed pressed-state background, a PlayerInfoDialog instead of an options list, one
 * shared avatar bitmap on every row, and a click listener that wraps the parent's.
 * ConfirmDialogClickListener reads pendingItem, menuOptions and activity back from this handler.
 */
package alnovio;

import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.telletia.holdem.application.TelletiaPokerApplication;
import com.telletia.infra.activities.base.BaseActivity;

import java.util.ArrayList;

public class ConfirmDialogHandler extends CompactBuddyDialog {

	
	public ConfirmDialogHandler(BaseActivity activity) {
		super(activity);
	}

	@Override
	protected ButtonDrawable createBackground() {
		// Fixed pressed-state background; the numeric arguments are passed through to
		// ButtonDrawable unchanged.
		ButtonDrawable background = new ButtonDrawable(ButtonState.PRESSED, 107, 106, true);
		return background;
	}

	@Override
	protected void showOptionsDialog(String offlineFriendsDialogTitle, ArrayList<DialogItem> menuOptions, DialogInterface.OnClickListener menuItemsOnClickListener) {
		// The title, options and listener arguments are ignored. A PlayerInfoDialog for
		// pendingItem and its cached thumbnail is shown only when pendingItem is set and the
		// dialog reports a player id.
		if (pendingItem != null) {
			PlayerInfoDialog dialog = new PlayerInfoDialog();
			dialog.setPlayerInfo(thumbnailCache.get(pendingItem.imageUrl), pendingItem);
			if (dialog.getPlayerId() != null) {
				activity.showDialogFragment((DialogFragment) dialog);
			}
		}
	}

	@Override
	protected void bindItemView(BuddyViewHolder holder, View v) {
		// The parent binds first, then the avatar is overwritten, so every row shows the same
		// bitmap from the application's screen loader.
		super.bindItemView(holder, v);
		BitmapResourceLoader loader = (BitmapResourceLoader) TelletiaPokerApplication.applyScreenSize().getScreen();
		holder.avatar.setImageBitmap(loader.loadBitmap(263, true, 0));
	}

	@Override
	protected DialogInterface.OnClickListener createClickListener() {
		DialogInterface.OnClickListener superClickListener = super.createClickListener();
		// Wraps the parent's listener so action 1 gets special handling and all other actions keep
		// the inherited behavior.
		return new ConfirmDialogClickListener(this, superClickListener);
	}
}
