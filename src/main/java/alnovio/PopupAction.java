/*
 * A single callback; PopupManager hands one to BuyGoldOverlay.showIn.
 */
package alnovio;

public interface PopupAction {
	void run();
}
