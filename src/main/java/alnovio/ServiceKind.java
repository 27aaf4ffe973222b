/*
 * These kinds form the type half of a CacheKey comparison.
 */
package alnovio;

public enum ServiceKind {
	BMP_MANAGER, RESOURCES, LANGUAGE_MANAGER
}
