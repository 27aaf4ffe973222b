/*
 * Chained task that calls onBackPressed on the controller's activity when one exists; it always
 * returns false.
 */
package alnovio;

class ActivityBackHandler extends ChainedTask {
    final GamePopupController owner;

    ActivityBackHandler(GamePopupController owner) {
        this.owner = owner;
    }

    @Override
    protected boolean doWork() {
        if (owner.activity != null) {
            owner.activity.onBackPressed();
        }
        return false;
    }
}
