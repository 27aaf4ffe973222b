/*
 * Shows the fragment's raise window. The window is created once, sized to the action bar's height,
 * and reused after that. Each time it is shown, a new dismiss listener is attached and the raise
 * range is set from the big blind and the options' minimum, maximum and current bets.
 */
package alnovio;

import com.telletia.holdem.libGDX.activities.DPGameGdxFragment;

public class ShowRaiserDialogRunnable implements Runnable {
	final DPGameGdxFragment fragment;
	final ActionButtonBar table;
	final PokerTableData seat;
	final BetRaiseOptions config;
	
	public ShowRaiserDialogRunnable(DPGameGdxFragment fragment, ActionButtonBar table, PokerTableData seat, BetRaiseOptions config) {
		this.fragment = fragment;
		this.table = table;
		this.seat = seat;
		this.config = config;
	}

	@Override
	public void run() {
		// Does nothing while the window is already showing, so a repeated post does not reset its
		// range.
		if (DPGameGdxFragment.getOverlayWindowOf(fragment) == null
				|| !DPGameGdxFragment.getOverlayWindowOf(fragment).isShowing()) {
			if (DPGameGdxFragment.getOverlayWindowOf(fragment) == null) {
				DPGameGdxFragment.createOverlayWindowOf(fragment, (int) table.getHeight());
			}
			DPGameGdxFragment.getOverlayWindowOf(fragment).setOnDismissListener(
					new RaiserDialogDismissListener(this));
			DPGameGdxFragment.getOverlayWindowOf(fragment).setRaiseRange(
					seat.tableBigBlindValue,
					config.minRaise,
					config.maxRaise,
					config.currentBets);
			DPGameGdxFragment.getOverlayWindowOf(fragment).show();
		}
	}
}
