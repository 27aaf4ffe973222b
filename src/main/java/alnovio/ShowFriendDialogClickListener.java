/*
 * Click handler that opens a player info dialog for the buddy at a fixed list position, first
 * dismissing any dialog the adapter already holds.
 */
package alnovio;

import android.graphics.Bitmap;
import android.support.v4.app.DialogFragment;
import android.view.View;

import java.util.Vector;

class ShowFriendDialogClickListener implements
		View.OnClickListener {

	private int position;
	final FriendsPageAdapter adapter;

	public ShowFriendDialogClickListener(FriendsPageAdapter adapter,
			int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Vector<PlayerInfoItem> buddyList = adapter.getBuddyList();
		if (buddyList != null) {
			PlayerInfoItem buddy = buddyList.get(position);
			if (adapter.friendDialog != null) {
				adapter.friendDialog.dismiss();
			}
			adapter.friendDialog = new PlayerInfoDialog();
			adapter.friendDialog.setPlayerInfo(adapter.playerImageCache.get(buddy.imageUrl), buddy);
			
			// The dialog is shown only when setPlayerInfo has left a player id. Otherwise it stays
			// stored on the adapter without being shown.
			if(adapter.friendDialog.getPlayerId() != null){
				adapter.host.getBaseActivity().showDialogFragment((DialogFragment) adapter.friendDialog);
			}
		}
	}
}
