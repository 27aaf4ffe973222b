package alnovio;

import android.content.DialogInterface;

import com.telletia.holdem.libGDX.activities.DPGameGdxFragment;

public class ShowRushBuyInDialogRunnable implements Runnable {
	final DPGameGdxFragment fragment;
	final GameTable dialogData;
	
	public ShowRushBuyInDialogRunnable(DPGameGdxFragment fragment, GameTable dialogData) {
		this.fragment = fragment;
		this.dialogData = dialogData;
	}

	@Override
	public void run() {
		// A new dialog is built only when none is stored or the stored one is hidden, so repeated
		// posts do not stack. Rendering is requested only when a dialog is shown.
		if (DPGameGdxFragment.getStageHolder(fragment) == null
				|| !DPGameGdxFragment.getStageHolder(fragment).isShowing()) {
			DPGameGdxFragment.setStageHolder(fragment, new RushBuyInDialog(fragment.getChannelActivity(),
					dialogData, true, null));
			DialogInterface.OnDismissListener listener = new RushBuyInDialogDismissListener(this);
			DPGameGdxFragment.getStageHolder(fragment).setOnDismissListener(listener);

			DPGameGdxFragment.getStageHolder(fragment).show();

			fragment.refresh();
		}
	}
}
