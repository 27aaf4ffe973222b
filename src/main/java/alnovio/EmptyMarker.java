/*
 * An empty public class with no fields or methods.
 */
package alnovio;

public class EmptyMarker {

}
