/*
 * Declares an empty package-private class with no fields or methods.
 */
package alnovio;

class EmptyPlaceholder {
}
