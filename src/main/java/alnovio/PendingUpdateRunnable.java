/*
 * Deferred raiser update: when the pending tab differs from the selected tab, the bar is first
 * reset from fraction 1, and in every case it is then snapped to its step position.
 */
package alnovio;

class PendingUpdateRunnable implements Runnable {

    final RaiserPanel raiser;

    PendingUpdateRunnable(RaiserPanel owner) {
        super();
        this.raiser = owner;
    }

    @Override
    public void run() {
        if (raiser.pendingTab != raiser.selectedTab) {
            raiser.raiseBar.setFromFraction(1);
        }

        raiser.raiseBar.applyStepPosition();
    }
}
