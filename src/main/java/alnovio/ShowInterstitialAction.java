/*
 * Child task added by addInterstitialExtras for api 2 interstitials; it installs a new
 * InterstitialListener on FeatureFlags.INSTANCE.
 */
package alnovio;

class ShowInterstitialAction extends ChainedTask {
    final PokerActionProtocol owner;

    ShowInterstitialAction(PokerActionProtocol pokerActionProtocol) {
        this.owner = pokerActionProtocol;
    }

    @Override
    protected boolean doWork() {
        FeatureFlags.INSTANCE.setListener(new InterstitialListener(this));
        return false;
    }
}
