package alnovio;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BinaryAssetTask extends TextLoader {

	public BinaryAssetTask() {
		setName(this.getClass().getName());
	}

	@Override
	protected Object parse(InputStream in, ImageRequest request) throws IOException {
		File file = request.getPath() != null ? new File(request.getPath()) : CacheFiles.getCacheFile(request.getFileName(), "");
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(readAll(in, request));
		} finally {
			out.close();
		}
		return file;
	}

	@Override
	public Object getDefault() {
		return null;
	}
}
