/*
 * A timer task that opens a tab by passing element 0 of the tab bar's startQueuedActions list to
 * the popup's showPage.
 */
package alnovio;

import com.badlogic.gdx.utils.Timer;

class SendDelayTask extends Timer.Task {

    final SendButtonListener listener;

    SendDelayTask(SendButtonListener listener) {
        this.listener = listener;
    }


    @Override
    public void run() {
        listener.popup.showPage(listener.popup.pageIndicator.startQueuedActions().get(0));
    }
}
