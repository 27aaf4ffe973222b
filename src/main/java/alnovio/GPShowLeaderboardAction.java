/*
 * Task that opens one leaderboard through the Google Plus manager.
 */
package alnovio;

import com.telletia.infra.activities.base.BaseActivity;

class GPShowLeaderboardAction extends ChainedTask {
    final PokerActionProtocol owner;
    final ActivityHost actionContext;
    /**
     * Read from the GPLeaderboardId param by PokerActionProtocol.createAction.
     */
    final String leaderboardId;

    GPShowLeaderboardAction(PokerActionProtocol pokerActionProtocol, ActivityHost hostActivity, String leaderboardId) {
        this.owner = pokerActionProtocol;
        this.actionContext = hostActivity;
        this.leaderboardId = leaderboardId;
    }

    @Override
    protected boolean doWork() {
        // Reuses the owner's single connect callback, so the host must be a BaseActivity.
        ThirdPartyController.getGooglePlusManager(this.actionContext).showLeaderboard(this.leaderboardId, owner.getConnectCallback((BaseActivity) this.actionContext));
        return false;
    }
}
