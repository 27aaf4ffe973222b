/*
 * Asset processor that decodes a downloaded stream into a bitmap with BitmapUtils, passing the
 * request along.
 */
package alnovio;

import java.io.InputStream;

public class BitmapLoader extends AssetProcessor {

	public BitmapLoader() {
		setName(this.getClass().getName());
	}

	@Override
	protected Object parse(InputStream in, ImageRequest request) {
		return BitmapUtils.decodeStream(in, request);
	}
}
