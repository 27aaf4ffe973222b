/*
 * A queued action that schedules SendDelayTask 0.01 seconds later instead of running it at once.
 */
package alnovio;

import com.badlogic.gdx.utils.Timer;

class SendButtonListener implements PendingAction {


    final GiftSendPopup popup;


    SendButtonListener(GiftSendPopup popup) {
        this.popup = popup;
    }


    @Override
    public void run() {
        Timer.schedule(new SendDelayTask(this), 0.01F);
    }
}
