/*
 * Detaches imageActor from any parent, adds it to the popup again and centers it vertically.
 */
package alnovio;

class ImageReadyCallback implements PendingAction {
	final TitledPopup popup;

	ImageReadyCallback(TitledPopup outer) {
		popup = outer;
	}

	@Override
	public void run() {
		if (popup.imageActor != null) {
			popup.imageActor.remove();
		}
		popup.addChild(popup.imageActor);
		popup.imageActor.setY((popup.getHeight() - popup.imageActor.getHeight()) / 2);
	}
}
