/*
 * Task that shows an interstitial ad through the interstitial manager's static call, using the
 * activity and ad config captured when ActionBuilder built it. doWork returns false afterwards.
 */
package alnovio;

class InterstitialAction extends ChainedTask {
    final ActivityHost activity;
    final NativeXAdConfig config;
    final ActionBuilder owner;

    InterstitialAction(ActionBuilder owner, ActivityHost activity, NativeXAdConfig config) {
        this.owner = owner;
        this.activity = activity;
        this.config = config;
    }

    @Override
    protected boolean doWork() {
        AppJoltInterstitialManager.showInterstitial(this.activity, this.config);
        return false;
    }
}
