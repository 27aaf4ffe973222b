/*
 * Marker interface with no methods, used as the listener type that FeatureFlags stores.
 */
package alnovio;

public interface FeatureListener {

}
