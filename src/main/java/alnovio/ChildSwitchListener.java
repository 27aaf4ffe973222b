/*
 * Queued by TopBarPanel.refreshView. It replaces the panel's current view with a newly built one
 * at index 0.
 */
package alnovio;

class ChildSwitchListener implements PendingAction {
	final TopBarPanel owner;

	ChildSwitchListener(TopBarPanel topBar) {
		owner = topBar;
	}

	@Override
	public void run() {
		// If no view was ever built, the switch is skipped.
		if (owner.currentView != null) {
			owner.removeActor(owner.currentView);
			owner.startQueuedActions();
			owner.addActorAt(0, owner.currentView);
		}
	}
}
