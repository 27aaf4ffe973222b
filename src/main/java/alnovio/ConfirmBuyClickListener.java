/*
 * On release, hands the dialog's gift and the all-players checkbox state to its confirm listener's
 * onSend, when a listener is set.
 */
package alnovio;

class ConfirmBuyClickListener extends ClickHandler {


    final GiftConfirmDialog popup;


    ConfirmBuyClickListener(GiftConfirmDialog popup) {
        this.popup = popup;
    }


    @Override
    public void onRelease() {
        if (popup.confirmListener != null) {
            popup.confirmListener.onSend(popup.giftWidget.getGift(), popup.allPlayersCheckbox.isChecked());
        }
    }
}
