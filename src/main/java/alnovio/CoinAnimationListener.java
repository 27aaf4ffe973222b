/*
 * Callback run after the coin animation has removed its views.
 */
package alnovio;

public interface CoinAnimationListener {
    public void onCoinsFinished();
}
