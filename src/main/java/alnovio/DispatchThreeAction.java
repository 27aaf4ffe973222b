/*
 * Chained task like the empty-array variant, except that checkFacebookConnected receives a
 * one-element array holding 3; doWork then returns false.
 */
package alnovio;

class DispatchThreeAction
extends ChainedTask
{
    final PokerActionProtocol owner;
    final boolean flag;
    final ActivityHost screen;

    DispatchThreeAction(PokerActionProtocol owner, boolean flag, ActivityHost screen) {
        this.owner = owner;
        this.flag = flag;
        this.screen = screen;
    }

    @Override
    protected boolean doWork() {
        this.owner.checkFacebookConnected(this.flag, this.screen, new int[]{3});
        return false;
    }


}
