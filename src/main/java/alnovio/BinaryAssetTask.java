package alnovio;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Saves the downloaded bytes as a file under the storage root, at the request's path or else at
 * its url, and gives that File.
 */
public class BinaryAssetTask extends AssetProcessor {

	public BinaryAssetTask() {
		setName(this.getClass().getName());
	}

	@Override
	protected Object parse(InputStream in, ImageRequest request) throws IOException {
		String path = request.getPath() != null ? request.getPath() : FileManager.getRootPath() + request.url;
		return new File(FileManager.writeStream(path, in, -1, FileEncoding.NONE));
	}
}
