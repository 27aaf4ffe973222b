/*
 * Task for the ToolTip action; its doWork does nothing and returns false.
 */
package alnovio;

class ToolTipAction extends ChainedTask {
    final PokerActionProtocol owner;

    ToolTipAction(PokerActionProtocol owner) {
        this.owner = owner;
    }

    @Override
    protected boolean doWork() {
        return false;
    }
}
