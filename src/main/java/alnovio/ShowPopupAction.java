package alnovio;

/**
 * Defers showActivePopup until BuyGoldOverlay runs it.
 */
class ShowPopupAction implements PopupAction {
	final PopupManager manager;

	ShowPopupAction(final PopupManager outer) {
		manager = outer;
	}

	@Override
	public void run() {
		manager.showActivePopup();
	}
}
