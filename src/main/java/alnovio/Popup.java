/*
 * Contract that PopupManager uses to feed data to, show, hide and dispose a popup.
 */
package alnovio;

public interface Popup {
	void showAnimated();

	void hideAnimated();

	AnimatedGroup getContentRoot();

	void setPopupData(GamePopup gamePopup);

	void dispose();
}
