/*
 * Chained task whose doWork calls the owner's checkFacebookConnected with the stored flag, the
 * stored screen and an empty int array, and then returns false.
 */
package alnovio;

class DispatchEmptyAction
extends ChainedTask
{
    final PokerActionProtocol owner;
    final boolean flag;
    final ActivityHost screen;

    DispatchEmptyAction(PokerActionProtocol owner, boolean flag, ActivityHost screen) {
        this.owner = owner;
        this.flag = flag;
        this.screen = screen;
    }

    @Override
    protected boolean doWork() {
        this.owner.checkFacebookConnected(this.flag, this.screen, new int[0]);
        return false;
    }


}
