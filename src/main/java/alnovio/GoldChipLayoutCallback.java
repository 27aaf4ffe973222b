/*
 * A queued action that shows the popup's goldChipImage, adds it and centres it vertically; popup
 * height 300 and image height 100 give y 100.
 */
package alnovio;

class GoldChipLayoutCallback implements PendingAction {


    final GoldChipSalePopup popup;


    GoldChipLayoutCallback(GoldChipSalePopup popup) {
        this.popup = popup;
    }


    @Override
    public void run() {
        if (popup.goldChipImage != null) {
            popup.goldChipImage.setVisible(true);
        }
        popup.addChild(popup.goldChipImage);
        popup.goldChipImage.setY((popup.getHeight() - popup.goldChipImage.getHeight()) / 2);
    }
}
