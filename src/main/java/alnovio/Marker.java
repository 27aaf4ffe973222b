/*
 * An empty interface with no methods; implementing it adds no behaviour.
 */
package alnovio;

public interface Marker {
}
