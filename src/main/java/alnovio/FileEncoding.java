package alnovio;

/**
 * Selects how FileManager names a stored file and frames its contents.
 */
public enum FileEncoding
{
	NONE, // no encoding
	BASE64, // file name is in base 64
	EXTENSION_4_BYTES
	// first 4 bytes of the file hold an int header
}
