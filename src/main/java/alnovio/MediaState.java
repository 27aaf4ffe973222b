package alnovio;

/**
 * Cached by FileManager.getMediaState until resetMediaState clears it.
 */
public enum MediaState
{
	/** Media mounted as read only. */
	MEDIA_MOUNTED_READ_ONLY, //
	/** Media mounted as writable. */
	MEDIA_OK, //
	/** Other media state. */
	MEDIA_PROBLEM;
}
