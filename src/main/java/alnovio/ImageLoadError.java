/*
 * Why a load failed; ImageRequest sets DOWNLOAD on read errors and DECODE on failed parses.
 */
package alnovio;

public enum ImageLoadError {
	OUT_OF_MEMORY, DOWNLOAD, DECODE;
}
