/*
 * Shows a skin region, texture, nine-patch or named region as a scene2d Image and can refresh it
 * when a load finishes. Each constructor records the current game key. onFinished first tries to
 * swap in the region named by fontName when that key has changed. Otherwise it rebuilds the
 * drawable from the skin path and the optional crop bounds.
 */
package alnovio;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class AnimatedImage extends Image implements LoadCallback {

	private String gameKey;

	private DpSkin skin;
	private String path;
	private String fontName;
	private Bounds cropBounds;

	public AnimatedImage(DpSkin skin, String key) {
		// Delegates to the TextureRegion constructor, which also switches the texture to linear
		// filtering.
		this(skin.getRegionByDefault(key));
		this.skin = skin;
		this.path = key;

		initGameKey();
	}

	private void initGameKey() {
		this.gameKey = DynamicResourceManager
				.currentGameKey();
	}

	/**
	 * Construct an {@link AnimatedImage} given a drawable
	 * 
	 * @param drawable
	 *            The drawable
	 */
	@Deprecated
	public AnimatedImage(Drawable drawable) {
		super(drawable);

		initGameKey();
	}

	/**
	 * Construct an {@link AnimatedImage} given a region
	 * 
	 * @param region
	 *            The region
	 */
	@Deprecated
	public AnimatedImage(TextureRegion region) {
		super(region);
		// Linear filtering is set on the whole texture, so it affects every region that shares it.
		region.getTexture().setFilter(Texture.TextureFilter.Linear,
				Texture.TextureFilter.Linear);

		initGameKey();
	}

	public AnimatedImage(String name, TextureRegion region) {
		this(region);
		// Only images built with this constructor have a fontName, so only they can be reloaded on
		// a game key change.
		this.fontName = name;

		initGameKey();
	}

	/**
	 * Construct an {@link AnimatedImage} given a texture
	 * 
	 * @param texture
	 *            The texture
	 */
	@Deprecated
	public AnimatedImage(Texture texture) {
		super(texture);
		texture.setFilter(Texture.TextureFilter.Linear,
				Texture.TextureFilter.Linear);

		initGameKey();
	}

	
	@Deprecated
	public AnimatedImage(NinePatch region) {
		super(region);
		region.getTexture().setFilter(
				Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

		initGameKey();
	}
	
	public AnimatedImage(DpSkin skin, String path, Bounds cropBounds) {
		// The cropped nine-patch becomes the drawable. Skin, path and bounds are kept so that
		// onFinished can rebuild it.
		this(crop(skin.getRegionByDefault(path), cropBounds));
		this.skin = skin;
		this.path = path;
		this.cropBounds = cropBounds;
		
		initGameKey();
	}
	
	private static NinePatch crop(TextureRegion source, Bounds cropBounds) {
		// The four bounds values are passed as the NinePatch left, right, top and bottom split
		// sizes, in that order.
		NinePatch cropped = new NinePatch(source, cropBounds.x,
				cropBounds.y, cropBounds.width, cropBounds.height);
		return cropped;
	}

	
	public DpSkin getSkin() {
		return skin;
	}

	@Override
	public void onFinished() {
		// A successful reload wins. Otherwise the skin drawable is applied again, which does
		// nothing for images without a skin and path.
		if (!reloadIfChanged()) {
			applySkinRegion();
		}
	}

	private void applySkinRegion() {
		if (skin != null && path != null) {
			if (cropBounds != null) {
				super.setDrawable(new NinePatchDrawable(crop(
						skin.getRegionByDefault(path), cropBounds)));
			} else {
				super.setDrawable(skin.getDrawableByDefault(path));
			}
		}
	}

	// swaps in the region of the current game once the game key has changed
	private boolean reloadIfChanged() {
		boolean reloaded = false;

		String previewGameKey = String.valueOf(this.gameKey);
		if (fontName != null
				&& DynamicResourceManager
						.isGameKeyChanged(previewGameKey)) {

			TextureRegion changed = GameAssetManager
					.resolveCurrent().getFont(fontName);
			if (changed != null) {
				// The stored key is refreshed only after a new region was found, so a failed
				// lookup is tried again next time.
				gameKey = String.valueOf(DynamicResourceManager
						.currentGameKey());
				super.setDrawable(new TextureRegionDrawable(changed));
				reloaded = true;
			}
		}

		return reloaded;

	}

	@Override
	@Deprecated
	public void setDrawable(Drawable drawable) {
		super.setDrawable(drawable);
	}

	public String getPath() {
		return path;
	}

	public Vector2 getCenter() {
		// Center in local coordinates: a size of 100 by 40 gives (50, 20).
		return new Vector2(getWidth() / 2, getHeight() / 2);
	}
}
