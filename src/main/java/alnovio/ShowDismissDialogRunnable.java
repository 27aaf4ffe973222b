/*
 * Builds a new PayTableDialog on the channel activity with a null second argument. It sets the
 * caller's dismiss listener before showing, so the listener is in place when the dialog closes.
 */
package alnovio;

import android.content.DialogInterface;

import com.telletia.holdem.libGDX.activities.DPGameGdxFragment;

public class ShowDismissDialogRunnable implements Runnable {
	final DPGameGdxFragment fragment;
	final DialogInterface.OnDismissListener listener;
	
	public ShowDismissDialogRunnable(DPGameGdxFragment fragment, DialogInterface.OnDismissListener listener) {
		this.fragment = fragment;
		this.listener = listener;
	}

	@Override
	public void run() {
		PayTableDialog dialog = new PayTableDialog(fragment
				.getChannelActivity(), null);
		dialog.setOnDismissListener(listener);
		dialog.show();
	}
}
