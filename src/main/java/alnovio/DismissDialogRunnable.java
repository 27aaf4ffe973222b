package alnovio;

import com.telletia.holdem.libGDX.activities.DPGameGdxFragment;

/**
 * Dismisses the fragment's stored SelectTableDialog, if there is one, and then clears the stored
 * reference so later checks see null.
 */
public class DismissDialogRunnable implements Runnable {
	final DPGameGdxFragment fragment;
	
	public DismissDialogRunnable(DPGameGdxFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (DPGameGdxFragment.getGameScreenOf(fragment) != null) {
			DPGameGdxFragment.getGameScreenOf(fragment).dismiss();
			DPGameGdxFragment.setGameScreen(fragment, (SelectTableDialog)null);
		}
	}
}
