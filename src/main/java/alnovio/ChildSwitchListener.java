package alnovio;

class ChildSwitchListener implements PendingAction {
	final TopBarPanel owner;

	ChildSwitchListener(TopBarPanel topBar) {
		owner = topBar;
	}

	/**
	 * The rebuilt view goes back at index 0, beneath the other children.
	 */
	@Override
	public void onSwitchComplete() {
		if (owner.currentView != null) {
			owner.removeChild(owner.currentView);
			owner.startQueuedActions();
			owner.insertChildAt(0, owner.currentView);
		}
	}
}
