/*
 * Chained task whose doWork sends its stats event to the analytics tracker when the event is not
 * null, and then returns false.
 */
package alnovio;

class DismissDialogAction
extends ChainedTask
{
    final PokerActionProtocol owner;
    final StatsEvent dialog;

    DismissDialogAction(PokerActionProtocol owner, StatsEvent dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    protected boolean doWork() {
        if (this.dialog != null) {
            AnalyticsTracker.trackEvent(this.dialog);
        }
        return false;
    }


}
