/*
 * Posted by schedulePopupTimeout. After the delay it clears the static dispatch flag and tries the
 * next popup.
 */
package alnovio;

class PopupResetTask implements Runnable {
     final GamePopupController owner;

    PopupResetTask(GamePopupController popupController) {
        owner = popupController;
    }

    @Override
    public void run() {
        GamePopupController.popupsDispatching = false;
        owner.showNextPopup();
    }
}
