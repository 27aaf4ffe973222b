/*
 * Waits for the side-popup assets to load, then asks the manager to show a buddy popup for the
 * requesting seat; per-item progress is ignored.
 */
package alnovio;

import java.util.List;

class BuddyPopupLoadCallback implements ResourceBatchListener {
	final BuddyPopupManager manager;
	final PlayerSeat seat;

	BuddyPopupLoadCallback(BuddyPopupManager buddyPopupManager,
			PlayerSeat seat) {

		this.manager = buddyPopupManager;
		this.seat = seat;
	}

	@Override
	public void onAllLoaded(List<ResourceRequest<?>> assets) {
		this.manager.showBuddyPopup(this.seat);

	}

	@Override
	public void onItemLoaded(String fileName) {
		// No-Op.

	}
}
