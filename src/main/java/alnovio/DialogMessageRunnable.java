/*
 * Shows the message as a toast through AppHelper and passes the flag on unchanged. The fragment is
 * only held.
 */
package alnovio;

import com.telletia.holdem.libGDX.activities.DPGameGdxFragment;

public class DialogMessageRunnable implements Runnable {
	final DPGameGdxFragment fragment;
	final String message;
	final boolean flag;
	
	public DialogMessageRunnable(DPGameGdxFragment fragment, String message, boolean flag) {
		this.fragment = fragment;
		this.message = message;
		this.flag = flag;
	}

	@Override
	public void run() {
		AppHelper.showToast(message, flag);
	}
}
