/*
 * Task for the "PlatinumCheck" server request.
 */
package alnovio;

import com.telletia.holdem.application.TelletiaPokerApplication;

class PlatinumCheckAction extends ChainedTask {
    final PokerActionProtocol owner;

    PlatinumCheckAction(PokerActionProtocol pokerActionProtocol) {
        this.owner = pokerActionProtocol;
    }

    @Override
    protected boolean doWork() {
        // Reports 1 if PermissionSettings.promptShown was set and 0 if not, then clears the flag
        // so the next check starts from false.
        TelletiaPokerApplication.applyScreenSize().stopServices().sendTableUpdate(4, PermissionSettings.promptShown ? 1 : 0);
        PermissionSettings.promptShown = false;
        return true;
    }
}
