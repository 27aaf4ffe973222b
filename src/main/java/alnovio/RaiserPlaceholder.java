/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package alnovio;

public class RaiserPlaceholder {
}
