/*
 * Callback interface that PotLayer calls once both of its animation flags are set.
 */
package alnovio;

public interface PotCompleteListener {
    void onAnimationDone();
}
