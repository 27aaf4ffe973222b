/*
 * Declares an empty abstract base class with no fields or methods.
 */
package alnovio;

public abstract class AssetGroup {
}
