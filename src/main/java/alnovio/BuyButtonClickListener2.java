package alnovio;

class BuyButtonClickListener2 extends ClickHandler {


    final BuyGoldOverlay overlay;

    BuyButtonClickListener2(BuyGoldOverlay overlay) {
        this.overlay = overlay;
    }

    /**
     * A button release goes to the overlay, which chooses the payment path.
     */
    @Override
    public void onRelease() {
        overlay.onBuyClicked();
    }
}
