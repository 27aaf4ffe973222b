package alnovio;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

/** Skin made of the regions of one texture atlas. */
public class AtlasSkin extends DpSkin
{
	public AtlasSkin(FileHandle file, String defaultResourceName)
	{
		this(new TextureAtlas(file), defaultResourceName);
	}

	public AtlasSkin(TextureAtlas atlas, String defaultResourceName)
	{
		super(atlas, defaultResourceName);
	}
}
