/*
 * Marks a message as external or internal; GameMessage defaults to INTERNAL.
 */
package alnovio;

public enum DataScope {
   EXTERNAL, INTERNAL
}
