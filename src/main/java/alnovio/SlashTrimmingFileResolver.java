/*
 * Resolves paths in external storage by their encoded form. One leading slash is dropped so the
 * result stays relative to the external root.
 */
package alnovio;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.assets.loaders.resolvers.ExternalFileHandleResolver;

public class SlashTrimmingFileResolver extends ExternalFileHandleResolver {
	
	@Override
	public FileHandle resolve(String path) {
		String fn = FileManager.encodePathBase64(path);
		if (fn.startsWith("/")) {
			fn = fn.substring(1, fn.length());
		}
		return super.resolve(fn);
	}
	
}
