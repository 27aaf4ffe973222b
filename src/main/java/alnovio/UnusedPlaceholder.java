/*
 * Declares a package-private class with no members or behavior.
 */
package alnovio;

class UnusedPlaceholder {
}
