/*
 * Forwards each touch release to the overlay, whose onBuyClicked holds all the click handling.
 */
package alnovio;

class BuyGoldClickListener extends ClickHandler {


    final BuyGoldOverlay overlay;

    BuyGoldClickListener(BuyGoldOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onRelease() {
        overlay.onBuyClicked();
    }
}
