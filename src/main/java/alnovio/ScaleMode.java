/*
 * Chooses how a size above a resolution's reference size is matched.
 */
package alnovio;

public enum ScaleMode {
	AUTOFIT,
	BIG,
	SMALL
}
