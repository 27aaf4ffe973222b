/*
 * Chained task that shows its message as a toast and then returns false from doWork.
 */
package alnovio;

class ShowToastAction
extends ChainedTask
{
    final PokerActionProtocol owner;
    final String message;

    ShowToastAction(PokerActionProtocol owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    protected boolean doWork() {
        AppHelper.showToast(this.message, true);
        return false;
    }

}
