/*
 * A final holder class that declares no constants.
 */
package alnovio;

public final class EmptyResourceIds {
}
