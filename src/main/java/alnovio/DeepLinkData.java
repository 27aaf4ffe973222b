/*
 * Holds a title, description, URI and type for a deep link, all fixed at construction.
 */
package alnovio;

import android.net.Uri;

public class DeepLinkData {
	private final String title;
	private final String description;
	private final Uri uri;
	private final String type;

	public DeepLinkData(final String title, final String description, final Uri uri, final String type) {
		super();
		this.title = title;
		this.description = description;
		this.uri = uri;
		this.type = type;
	}

}
