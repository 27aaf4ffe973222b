/*
 * Feature listener installed by ShowInterstitialAction, holding a reference to that task.
 */
package alnovio;

class InterstitialListener implements FeatureListener {
    final ShowInterstitialAction owner;

    InterstitialListener(ShowInterstitialAction showInterstitialAction) {
        this.owner = showInterstitialAction;
    }
}
