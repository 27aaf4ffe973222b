/*
 * Resolves an asset name against external storage after encoding it with
 * FileManager.encodePathBase64, so the returned handle points at the encoded name and not at the
 * name given.
 */
package alnovio;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.assets.loaders.resolvers.ExternalFileHandleResolver;

public class EncodedSkuMapper extends ExternalFileHandleResolver
{
	@Override
	public FileHandle resolve(String prodId)
	{
		return super.resolve(FileManager.encodePathBase64(prodId));
	}
}
