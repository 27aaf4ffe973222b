/*
 * Outcomes, COMPLETE or FAILURE, that key LoadResultEvent listeners.
 */
package alnovio;

public enum LoadResult {
COMPLETE, FAILURE;
}
