/*
 * Where FileManager stores files: the SD card when media is mounted writable, and local storage
 * otherwise.
 */
package alnovio;

public enum StorageLocation
{
	LOCAL, SD_CARD;
}
