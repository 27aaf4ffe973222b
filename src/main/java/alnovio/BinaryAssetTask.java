package alnovio;

import com.telletia.infra.application.BaseApplication;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Saves the downloaded bytes as a file under the storage root, at the request's path or else at
 * its url, its name in the app's file encoding (as the asset loaders read it), and gives that File.
 */
public class BinaryAssetTask extends AssetProcessor {

	public BinaryAssetTask() {
		setName(this.getClass().getName());
	}

	@Override
	protected Object parse(InputStream in, ImageRequest request) throws IOException {
		String path = request.getPath() != null ? request.getPath() : FileManager.getRootPath() + request.url;
		return new File(FileManager.writeStream(path, in, -1, BaseApplication.getInstance().getNavigator()));
	}
}
