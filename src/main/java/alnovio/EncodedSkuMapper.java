package alnovio;

import com.badlogic.gdx.files.FileHandle;

public class EncodedSkuMapper extends ProductIdMapper
{
	@Override
	public FileHandle mapSku(String prodId)
	{
		return super.mapSku(FileManager.encodePathBase64(prodId));
	}
}
