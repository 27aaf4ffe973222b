/*
 * Creates a SelectTableDialog for the room list and stores it as the fragment's game screen,
 * replacing any earlier one. It attaches the dismiss listener, then shows the dialog.
 * DismissDialogRunnable later closes it and clears the reference.
 */
package alnovio;

import android.content.DialogInterface;

import com.telletia.holdem.libGDX.activities.DPGameGdxFragment;

public class ShowSelectTableDialogRunnable implements Runnable {
	final DPGameGdxFragment fragment;
	final RoomList data;
	
	public ShowSelectTableDialogRunnable(DPGameGdxFragment fragment, RoomList data) {
		this.fragment = fragment;
		this.data = data;
	}

	@Override
	public void run() {
		DPGameGdxFragment.setGameScreen(fragment, new SelectTableDialog(
				fragment.getChannelActivity(), data));
		DialogInterface.OnDismissListener listener = new SelectTableDialogDismissListener(this);
		DPGameGdxFragment.getGameScreenOf(fragment).setOnDismissListener(listener);
		DPGameGdxFragment.getGameScreenOf(fragment).show();
	}
}
