/*
 * Inherits all of its behaviour from BinaryAssetTask unchanged.
 */
package alnovio;

public class FileLoader extends BinaryAssetTask {
}
