package alnovio;

/**
 * Records the game key at construction. On onFinished it swaps to the named font region if the key
 * has changed, otherwise it reapplies the skin drawable.
 */
public class AnimatedImage extends oh implements LoadCallback {

	private String gameKey;

	private DpSkin skin;
	private String path;
	private String fontName;

	public AnimatedImage(DpSkin skin, String key) {
		// skin and path are set after delegating. Only skin-based constructors give
		// applySkinRegion something to apply.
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
	public AnimatedImage(qa drawable) {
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
	public AnimatedImage(ij region) {
		super(region);
		region.k().a(go.Linear,
				go.Linear);

		initGameKey();
	}

	public AnimatedImage(String name, ij region) {
		this(region);
		this.fontName = name;

		// This repeats the call made through this(region) and stores the then-current key.
		initGameKey();
	}

	/**
	 * Construct an {@link AnimatedImage} given a texture
	 * 
	 * @param texture
	 *            The texture
	 */
	@Deprecated
	public AnimatedImage(gm texture) {
		super(texture);
		texture.a(go.Linear,
				go.Linear);

		initGameKey();
	}

	
	@Deprecated
	public AnimatedImage(hi region) {
		super(region);
		region.k().a(
				go.Linear, go.Linear);

		initGameKey();
	}
	
	public AnimatedImage(DpSkin skin, String path, Bounds cropBounds) {
		this(crop(skin.getRegionByDefault(path), cropBounds));
		this.skin = skin;
		this.path = path;
		
		initGameKey();
	}
	
	private static hi crop(ij source, Bounds cropBounds) {
		hi cropped = new hi(source, cropBounds.x,
				cropBounds.y, cropBounds.width, cropBounds.height);
		return cropped;
	}

	
	public DpSkin getSkin() {
		return skin;
	}

	@Override
	public void onFinished() {
		if (!reloadIfChanged()) {
			applySkinRegion();
		}
	}

	private void applySkinRegion() {
		if (skin != null && path != null) {
			super.a(skin.getDrawableByDefault(path));
		}
	}

	// swaps in the region of the current game once the game key has changed
	private boolean reloadIfChanged() {
		boolean reloaded = false;

		// String.valueOf turns a null key into "null" instead of throwing.
		String previewGameKey = String.valueOf(this.gameKey);
		// Only images built with a font name can switch regions.
		if (fontName != null
				&& DynamicResourceManager
						.isGameKeyChanged(previewGameKey)) {

			ij changed = GameAssetManager
					.resolveCurrent().getFont(fontName);
			// If the font is missing, the key is kept, so a later onFinished checks again, and the
			// skin region is applied instead.
			if (changed != null) {
				gameKey = String.valueOf(DynamicResourceManager
						.currentGameKey());
				super.a(new qj(changed));
				reloaded = true;
			}
		}

		return reloaded;

	}

	@Override
	@Deprecated
	public void a(qa drawable) {
		super.a(drawable);
	}

	public String getPath() {
		return path;
	}
}
