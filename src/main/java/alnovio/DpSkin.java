/*
 * Lookups try the requested name, then the fallback, then the default name, report each miss
 * through BaseApplication.reportError and return null when nothing is found. Each getDrawable and
 * getRegion call first compares the current game key with the stored version; once
 * setVersionAndPath has given a path, a mismatch makes it take over skin, path and version from
 * the DpSkin the asset manager returns for that path. dispose unloads that path and disposes the
 * skin.
 */
package alnovio;

import com.telletia.infra.application.BaseApplication;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.GdxRuntimeException;

/**
 * Wraps a skin, falling back to a default resource name when a lookup fails
 * and reloading its atlas through the asset manager when the game key changes.
 */
public class DpSkin
{
	private String path = null;
	private String version = null;
	private Skin skin = null;
	/**
	 * Used when a lookup has no fallback; null in the deprecated constructor, whose skin also has
	 * no atlas.
	 */
	private String defaultName;

	@Deprecated
	public DpSkin()
	{
		skin = new Skin();
	}

	public DpSkin(FileHandle file, String defaultResourceName)
	{
		skin = new Skin(file);
		setDefaultName(defaultResourceName);
	}

	public DpSkin(TextureAtlas texture, String defaultResourceName)
	{
		skin = new Skin(texture);
		setDefaultName(defaultResourceName);
	}
	
	/**
	 * Example: getDrawable("a", "b") with neither present and default "d" present recurses to
	 * getDrawable("b", "d"), then getDrawable("d", "d"), returns d's drawable and reports two
	 * misses. The equals check ends recursion once a name is its own fallback.
	 */
	public Drawable getDrawable(String resourceName, String fallbackName) 
	{
		reloadIfChanged();
		fallbackName = fallbackName == null ? defaultName : fallbackName;
		Drawable resource;
		// Presence is judged by atlas region names only, so a drawable the skin holds in another
		// form counts as missing here.
		if (hasDrawable(resourceName))
		{
			resource = skin.getDrawable(resourceName);
		}
		else
		{
			resource = null;
			if (fallbackName != null && !resourceName.equals(fallbackName))
			{
				resource = getDrawableByDefault(fallbackName);
			}
			reportMissing(new GdxRuntimeException("No Drawable, NinePatch, TextureRegion, Texture, or Sprite registered with name: " + resourceName),
					resourceName, fallbackName);
		}
		return resource;
	}

	private void reloadIfChanged()
	{
		GameAssetManager assetManager = GameAssetManager.resolveCurrent();
		String gameKey = DynamicResourceManager.currentGameKey();
		if(gameKey != null)
		{
			// version + "" makes a null version compare as the text "null"; any difference from
			// the key, such as version "3" against key "4", triggers the copy.
			if(this.path != null && !gameKey.equals(version + ""))
			{
				copyFrom(assetManager.getAtlas(path));
			}
		}
	}

	private void copyFrom(DpSkin other)
	{
		this.skin = other.getSkin();
		this.path = other.getPath();
		this.version = other.getVersion();
	}

	public Skin getSkin()
	{
		return skin;
	}

	public String getPath()
	{
		return path;
	}

	public String getVersion()
	{
		return version;
	}

	public Drawable getDrawableByDefault(String resourceName)
	{
		return getDrawable(resourceName, defaultName);
	}

	public TextureRegion getRegion (String resourceName, String fallbackName)
	{
		reloadIfChanged();
		fallbackName = fallbackName == null ? defaultName : fallbackName;
		TextureRegion resource;
		try
		{
			resource = skin.getRegion(resourceName);
		}
		catch (GdxRuntimeException e)
		{
			resource = null;
			if (fallbackName != null && !resourceName.equals(fallbackName))
			{
				resource = getRegionByDefault(fallbackName);
			}
			reportMissing(e, resourceName, fallbackName);
		}
		return resource;
	}

	public TextureRegion getRegionByDefault(String resourceName)
	{
		return getRegion(resourceName, defaultName);
	}

	public void setDefaultName(String defaultName) {
		this.defaultName = defaultName;
	}

	public boolean hasDrawable(String name)
	{
		TextureAtlas textureAtlas = skin.getAtlas();
		if (textureAtlas != null){
			for(TextureAtlas.AtlasRegion t : textureAtlas.getRegions()) {
				if(t.name.equals(name)) {
					return true;
				}
			}
		}

		return false;
	}

	private void reportMissing(GdxRuntimeException e, String resourceName, String fallbackName)
	{
		// fallbackName arrives after the null-to-default substitution, so the second message
		// appears only when both the fallback and the default name are null.
		if (fallbackName != null )
		{
			BaseApplication.reportError(e, new String[]{"Skin Default Resource Usage: " + fallbackName + " Instead of " + resourceName});
		}
		else
		{
			BaseApplication.reportError(e, new String[]{"Skin DO Not conatians the requested resource name: " + resourceName + " => Returning NULL"});
		}
	}

	public void dispose()
	{
		GameAssetManager assetManager = GameAssetManager.resolveCurrent();
		assetManager.unloadPath(path, true);
		skin.dispose();
	}

	public void setVersionAndPath(String version, String path)
	{
		this.path = path;
		this.version = version;
	}
}
