package alnovio;

import android.content.Intent;

/**
 * Gives the intent of the screen that a development build starts with (the server picker).
 */
public abstract class FileCache {

	public abstract Intent createIntent();
}
