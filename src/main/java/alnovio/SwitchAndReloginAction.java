/*
 * Task whose work asks the LoginManager singleton to switch account, after which doWork returns
 * false.
 */
package alnovio;

class SwitchAndReloginAction extends ChainedTask {
    final ActionBuilder owner;

    SwitchAndReloginAction(ActionBuilder owner) {
        this.owner = owner;
    }

    @Override
    protected boolean doWork() {
        LoginManager.getInstance().switchAccount();
        return false;
    }
}
