/*
 * Task that builds screen 24 through ScreenFactory for the host, shows it and returns false.
 */
package alnovio;

class LeaderboardAction extends ChainedTask {
    final PokerActionProtocol owner;
    final ActivityHost actionContext;

    LeaderboardAction(PokerActionProtocol pokerActionProtocol, ActivityHost hostActivity) {
        this.owner = pokerActionProtocol;
        this.actionContext = hostActivity;
    }

    @Override
    protected boolean doWork() {
        this.actionContext.showScreen(ScreenFactory.createScreen(this.actionContext, 24).build());
        return false;
    }
}
