/*
 * Where TypefaceCache.loadTypeface reads a font from: a URL or app assets.
 */
package alnovio;

public enum TypefaceSource {
	URL, ASSETS
}
