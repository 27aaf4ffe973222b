/*
 * Task that opens the achievements screen of the Google Plus manager for the host, passing the
 * owner's shared connect callback; the host must be a BaseActivity for the cast.
 */
package alnovio;

import com.telletia.infra.activities.base.BaseActivity;

class GPShowAchievementsAction extends ChainedTask {
    final PokerActionProtocol owner;
    final ActivityHost actionContext;

    GPShowAchievementsAction(PokerActionProtocol pokerActionProtocol, ActivityHost hostActivity) {
        this.owner = pokerActionProtocol;
        this.actionContext = hostActivity;
    }

    @Override
    protected boolean doWork() {
        ThirdPartyController.getGooglePlusManager(this.actionContext).showAchievements(this.owner.getConnectCallback((BaseActivity) this.actionContext));
        return false;
    }
}
