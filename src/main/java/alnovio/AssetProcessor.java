/*
 * Subclasses turn a stream into an object for an ImageRequest. Unless overridden, release does
 * nothing and getDefault returns null.
 */
package alnovio;

import java.io.IOException;
import java.io.InputStream;

public abstract class AssetProcessor {
	private String name;

	protected abstract Object parse(InputStream in, ImageRequest request) throws IOException;

	protected void release(ImageRequest request) {
	}

	public Object getDefault() {
		return null;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
