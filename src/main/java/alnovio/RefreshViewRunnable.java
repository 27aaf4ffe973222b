package alnovio;

import com.telletia.holdem.libGDX.activities.DPGameGdxFragment;

/**
 * Reports the winner achievement for the tournament popup using the fragment's table data, then
 * shows the table result. Reporting always runs before the result is shown.
 */
public class RefreshViewRunnable implements Runnable {
	final DPGameGdxFragment fragment;
	final TournamentPopup state;
	
	public RefreshViewRunnable(DPGameGdxFragment fragment, TournamentPopup state) {
		this.fragment = fragment;
		this.state = state;
	}

	@Override
	public void run() {
		DPGameGdxFragment.reportWinnerAchievementOf(fragment, state, fragment.getTableData());
		fragment.showTableResult(state, DPGameGdxFragment.getTableDataOf(fragment));
	}
}
