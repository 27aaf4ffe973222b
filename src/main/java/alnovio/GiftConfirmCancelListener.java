/*
 * On release of the cancel button, calls onConfirm on the dialog's confirm listener, when one is
 * set.
 */
package alnovio;

class GiftConfirmCancelListener extends ClickHandler {


    final GiftConfirmDialog popup;


    GiftConfirmCancelListener(GiftConfirmDialog popup) {
        this.popup = popup;
    }


    @Override
    public void onRelease() {
        if (popup.confirmListener != null) {
            popup.confirmListener.onConfirm();
        }
    }
}
