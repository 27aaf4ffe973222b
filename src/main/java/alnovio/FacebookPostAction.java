/*
 * Task whose whole work is calling the builder's onPrepare hook with the stored activity, after
 * which doWork returns false.
 */
package alnovio;

class FacebookPostAction extends ChainedTask {
    final ActivityHost activity;
    final ActionBuilder owner;

    FacebookPostAction(ActionBuilder owner, ActivityHost activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    protected boolean doWork() {
        this.owner.onPrepare(this.activity);
        return false;
    }
}
