/*
 * Shows the message as a toast. The flag is true only when value equals 1, so a value of 2 gives
 * false.
 */
package alnovio;

import com.telletia.holdem.libGDX.activities.DPGameGdxFragment;

public class MessageDialogRunnable implements Runnable {
	final DPGameGdxFragment fragment;
	final String message;
	final int value;
	
	public MessageDialogRunnable(DPGameGdxFragment fragment, String message, int value) {
		this.fragment = fragment;
		this.message = message;
		this.value = value;
	}

	@Override
	public void run() {
		AppHelper.showToast(message, value == 1);
	}
}
