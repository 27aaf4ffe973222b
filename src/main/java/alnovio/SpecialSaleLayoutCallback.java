/*
 * A queued action that makes goldChipImage visible, adds it to the popup and centres it vertically
 * at (height − image height) / 2, so 300 and 100 give y 100.
 */
package alnovio;

class SpecialSaleLayoutCallback implements PendingAction {


    final SpecialSalePopup popup;


    SpecialSaleLayoutCallback(SpecialSalePopup popup) {
        this.popup = popup;
    }


    @Override
    public void run() {
        if (popup.goldChipImage != null) {
            popup.goldChipImage.setVisible(true);
        }
        popup.addChild(popup.goldChipImage);
        popup.goldChipImage.setY(
                (popup.getHeight() - popup.goldChipImage.getHeight()) / 2);
    }
}
