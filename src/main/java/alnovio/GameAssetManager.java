/*
 * Loads, caches and unloads the game's atlases, textures, generated font regions and particle
 * effects on top of ResourceLoader. Three managers, for the primary, effects and app roles, are
 * created lazily and held in static fields. Every path first goes through DynamicResourceManager,
 * which can redirect a request to external storage, and local paths get the libgdx prefix. Atlases
 * and textures come from the per-location MemoryAwareLoader registries, while font regions and
 * effects live in this class's own maps. update() starts a drain when the local loader reports low
 * memory, snapshotting every loaded name; loadInto takes names requested again off that snapshot,
 * and endFrame() cancels the rest, flushes queued unloads and ends the drain.
 */
package alnovio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.telletia.holdem.application.TelletiaPokerApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.loaders.ParticleEffectLoader;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGeneratorLoader;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;

@SuppressWarnings({ "unchecked", "rawtypes" })
public class GameAssetManager extends ResourceLoader implements Disposable {

	// Generated font regions keyed by regionKey, the resolved path plus "|" plus the scaled size,
	// e.g. "arial.ttf|30"; dispose() disposes every entry.
	private HashMap<String, NamedTexture> regionCache;
	// Particle effects keyed by the path exactly as passed to createEffectRef, which fills only
	// the primary manager's map.
	private HashMap<String, ParticleEffect> effectCache;

	// Default region names looked up by the requested, unresolved atlas path; any path not listed
	// gives null.
	private HashMap<String, String> atlasDefaults;

	// Static, so unloads queued through any manager are processed by whichever manager next runs
	// flushPending.
	private static ArrayList<String> pendingUnloads;
	// Static drain flag shared by all managers: while it is set, cancel really unloads and
	// unloadPath queues even without force.
	private static boolean draining = false;
	// Per-instance snapshot of the loaded asset names, taken when a drain starts and set back to
	// null when it ends.
	private Array<String> drainQueue;
	// Static map from a requested asset name to the file path it last resolved to, so the old file
	// can be unloaded when that resolution changes.
	private static HashMap<String, String> loadedPaths;

	// Lazily created singletons; each subclass's dispose() sets its own field back to null.
	static GameAssetManager primaryInstance;
	static GameAssetManager appInstance;
	static GameAssetManager effectsInstance;

	// primaryCallback and effectsCallback are read once, when their batch is handed to enqueueAll.
	static ResourceListener primaryCallback;
	static ResourceListener effectsCallback;
	static ResourceListener appCallback;

	/*
	 * ========================================================== Initialization
	 * ==========================================================
	 */

	GameAssetManager() {
		// Builds the per-instance maps, so every manager starts with empty region and effect
		// caches.
		initMaps();
		initAtlasDefaults();
	}

	@Override
	public AssetLoaderRegistry getLoaderFor(StorageLocation location) {
		return getMemoryLoader(location);
	}

	private void initMaps() {
		regionCache = new HashMap<String, NamedTexture>();
		effectCache = new HashMap<String, ParticleEffect>();
	}

	@Override
	protected AssetLoaderRegistry createLoader(FileHandleResolver config) {
		// Each registry is built as a MemoryAwareLoader, which the cast in getMemoryLoader relies
		// on.
		return new MemoryAwareLoader(config);
	}

	public MemoryAwareLoader getMemoryLoader(StorageLocation location) {
		return (MemoryAwareLoader) super.getLoaderFor(location);
	}

	@Override
	protected void registerTypeAdapters(AssetLoaderRegistry registry) {
		// The atlas, texture, font generator and BitmapFont loaders all use
		// SlashTrimmingFileResolver; the BitmapFont loader applies only to names ending in .ttf.
		registry.setLoader(TextureAtlas.class, new ProductTitleLoader(new SlashTrimmingFileResolver()));
		registry.setLoader(Texture.class, new TextureLoader(new SlashTrimmingFileResolver()));
		registry.setLoader(FreeTypeFontGenerator.class, new FreeTypeFontGeneratorLoader(new SlashTrimmingFileResolver()));
		registry.setLoader(BitmapFont.class, ".ttf", new FreetypeFontLoader(new SlashTrimmingFileResolver()));
	}

	@Override
	protected void onConfigure(AssetLoaderRegistry registry) {
		// The base configuration runs first. The il and .ttf loaders are then registered again
		// with InternalFileHandleResolver instead of the slash-trimming one.
		super.onConfigure(registry);
		registry.setLoader(FreeTypeFontGenerator.class, new FreeTypeFontGeneratorLoader(new InternalFileHandleResolver()));
		registry.setLoader(BitmapFont.class, ".ttf", new FreetypeFontLoader(new InternalFileHandleResolver()));
	}

	private void initAtlasDefaults() {
		atlasDefaults = new HashMap<String, String>();
		atlasDefaults.put("Statuses/statuses.atlas", "0");
		atlasDefaults.put("Flags/flags.atlas", "default");
	}

	/*
	 * ========================================================== Factory
	 * Methods ==========================================================
	 */

	public static GameAssetManager notifyAllLoaded() {
		// The first call creates the primary manager and queues its asset batch; later calls
		// return the same instance without queuing again.
		if (primaryInstance == null) {
			// The field is assigned before initPrimaryAssets runs, because that method enqueues
			// through primaryInstance.
			primaryInstance = new PrimaryAssetManager();
			initPrimaryAssets();
		}
		return primaryInstance;
	}

	public static GameAssetManager getEffects() {
		if (effectsInstance == null) {
			// The field is assigned first because initEffectsAssets enqueues through
			// effectsInstance.
			effectsInstance = new EffectsAssetManager();
			initEffectsAssets();
		}
		return effectsInstance;
	}

	public static boolean isPrimaryLoaded() {
		// True once the primary manager exists, whether or not its batch has finished loading.
		return primaryInstance != null;
	}

	public static GameAssetManager getApp() {
		if (appInstance == null) {
			// The app manager gets no preset batch; its assets load only on request.
			appInstance = new AppAssetManager();
		}
		return appInstance;
	}

	public static GameAssetManager getCurrent() {
		return resolveCurrent();
	}

	public static GameAssetManager resolveCurrent() {
		// When Gdx.app is a RendererFactory the app manager is used; otherwise the current game
		// screen must be a TableScreenHost, or the cast throws ClassCastException.
		return Gdx.app instanceof RendererFactory ? GameAssetManager.getApp()
				: ((TableScreenHost) GdxActivityHelper.getGameFragment().game.getScreen())
						.getAssets();
	}

	@SuppressWarnings("rawtypes")
	public void loadAll(List<ResourceRequest<?>> refs) {
		// Each request's file name goes to cancel, which unloads only while a drain runs, so
		// outside a drain the loop has no effect; a null or empty list is skipped.
		if (refs != null && !refs.isEmpty()) {
			for (ResourceRequest ref : refs) {
				this.cancel(ref.resource.fileName);
			}
		}
	}

	@Override
	public void cancel(String name) {
		// Outside a drain this override does nothing; unloads at other times happen only through
		// queued paths in flushPending.
		if (draining) {
			int referenceCountBefore = 0;
			int referenceCountAfter = 0;
			MemoryAwareLoader localLoader = this.getMemoryLoader(StorageLocation.LOCAL);
			MemoryAwareLoader sdLoader = this.getMemoryLoader(StorageLocation.SD_CARD);

			// Reference counts are read from the local loader first, then the external one; a name
			// loaded in neither logs 0.
			if (localLoader.isLoaded(name)) {
				referenceCountBefore = localLoader.getReferenceCount(name);
			} else if (sdLoader.isLoaded(name)) {
				referenceCountBefore = sdLoader.getReferenceCount(name);
			}

			// Cache entries are dropped and the base cancel runs; the before and after counts only
			// go to the debug log and do not change what is unloaded.
			this.unloadInternal(name);

			if (localLoader.isLoaded(name)) {
				referenceCountAfter = localLoader.getReferenceCount(name);
			} else if (sdLoader.isLoaded(name)) {
				referenceCountAfter = sdLoader.getReferenceCount(name);
			}

			LoggingHelper.logDebug("referenceCountBefore: " + referenceCountBefore + " referenceCountAfter: "
					+ referenceCountAfter + " path: " + name);
		}
	}

	private void unloadInternal(String path) {
		// Entries under this exact key leave both maps before the base cancel, so the getters
		// cannot return them afterwards.
		this.removeFromCaches(path);
		super.cancel(path);
	}

	private void removeFromCaches(String path) {
		this.removeKey(this.regionCache, path);
		this.removeKey(this.effectCache, path);
	}

	private void removeKey(HashMap<String, ?> cache, String path) {

		// Null or empty maps are skipped, and removing an absent key changes nothing.
		if (cache != null && !cache.isEmpty()) {
			cache.remove(path);
		}
	}

	public static void disposeAll() {
		// Only the primary and app managers are disposed here; the effects manager keeps its
		// instance.
		if (primaryInstance != null) {
			primaryInstance.dispose();
		}
		if (appInstance != null) {
			appInstance.dispose();
		}
		// Both fields end up null, so the next notifyAllLoaded or getApp call builds a fresh
		// manager.
		primaryInstance = null;
		appInstance = null;
	}

	@Override
	public void dispose() {
		// Every cached region and effect is disposed before the maps are cleared and the base
		// dispose runs.
		for (NamedTexture region : regionCache.values()) {
			region.dispose();
		}
		for (ParticleEffect atlas : effectCache.values()) {
			atlas.dispose();
		}
		regionCache.clear();
		effectCache.clear();
		super.dispose();
	}

	/*
	 * ========================================================== Primary Asset
	 * Batch ==========================================================
	 */

	private static void initPrimaryAssets() {
		// Eight asset groups are merged into one raw list and queued together under
		// primaryCallback; StatusesAssets is also part of the effects batch.
		ArrayList refs = new ArrayList();
		refs.addAll(PlayerAssets.getAssets());
		refs.addAll(CardsAssets.getAssets());
		refs.addAll(TopBarAssets.getAssets());
		refs.addAll(BottomBarAssets.getAssets());
		refs.addAll(TableAssets.getAssets());
		refs.addAll(StatusesAssets.getAssets());
		refs.addAll(ChipsAssets.getAssets());
		refs.addAll(EffectsAssets.getAssets());

		primaryInstance.enqueueAll(refs, primaryCallback);
	}

	private static void initEffectsAssets() {
		ArrayList refs = new ArrayList();
		refs.addAll(UltimateBottomBarAssets.getAssets());
		refs.addAll(StatusesAssets.getAssets());
		refs.addAll(LeagueMapAssets.getAssets());
		refs.addAll(UltimateCardsAssets.getAssets());
		refs.addAll(UltimateChipsAssets.getAssets());
		refs.addAll(UltimateDealerAssets.getAssets());
		refs.addAll(UltimatePlayerAssets.getAssets());
		refs.addAll(UltimateTableAssets.getAssets());

		// The whole effects batch reports to effectsCallback as it stands at this moment.
		effectsInstance.enqueueAll(refs, effectsCallback);
	}

	public static void runOrDefer(GameAssetManager loader, ResourceListener action) {
		if (loader != null && action != null) {
			// An idle loader runs the action at once; a busy one keeps it in its listeners list
			// for later; a null loader or action is ignored.
			if (loader.isIdle()) {
				action.onLoaded();
			} else {
				loader.listeners.add(action);
			}
		}
	}

	/*
	 * ========================================================== Path Utilities
	 * ==========================================================
	 */

	public static String withLibgdxPrefix(String name) {
		// A name that already starts with "libgdx/" is returned unchanged, so the prefix is never
		// applied twice; "Flags/flags.atlas" becomes "libgdx/" + ScreenConfig.folder +
		// "Flags/flags.atlas".
		if (!name.startsWith("libgdx/")) {
			name = "libgdx/" + ScreenConfig.folder + name;
		}
		return name;
	}

	public static String fontPath(String name) {
		// Unlike withLibgdxPrefix, this always prepends and adds no screen folder.
		return "libgdx/fonts/" + name;
	}

	/*
	 * ========================================================== Reference
	 * Builders ==========================================================
	 */

	public ResourceRequest<?> assetRef(String path, Class<?> type) {
		// Requests default to local storage, which createRef switches to external when a dynamic
		// resource exists.
		return createRef(path, StorageLocation.LOCAL, type);
	}

	@SuppressWarnings("rawtypes")
	private static ResourceRequest<?> createRef(String str, StorageLocation location, Class clz) {
		return createRef(str, location, clz, null);
	}

	@SuppressWarnings("rawtypes")
	private static ResourceRequest<?> createRef(String str, StorageLocation location, Class clz,
			AssetLoadListener listener) {
		// A dynamic resource overrides both the path and the location, so the caller's location
		// holds only when there is none.
		String dynamicPath = DynamicResourceManager.getResourcePath(str);
		if (dynamicPath != null) {
			location = StorageLocation.SD_CARD;
			str = dynamicPath;
		}

		// Only local paths get the libgdx prefix; external paths are used as given.
		switch (location) {
		case LOCAL:
			str = withLibgdxPrefix(str);
			break;
		default:
			break;
		}

		AssetLoaderParameters params = null;
		// A loaded callback needs the type-specific parameter object; without a listener the
		// parameters stay null.
		if (listener != null) {
			AssetLoaderParameters paramsImpl = parametersFor(clz);
			paramsImpl.loadedCallback = listener;
			params = paramsImpl;
		}

		AssetDescriptor d = new AssetDescriptor(str, clz, params);
		return new ResourceRequest(location, d);
	}

	public static ResourceRequest<ParticleEffect> effectRef(String path) {
		return createEffectRef(path, "effects", StorageLocation.LOCAL);
	}

	public static ResourceRequest<ParticleEffect> createEffectRef(String str, String name, StorageLocation location) {
		// The original path is kept as the cache key, because str may be replaced below.
		String initialStr = new String(str);
		DynamicResource ref = DynamicResourceManager.findResource(str);

		// A ParticleResource switches to external storage, using its full path as the effect file
		// and its root path as the images folder.
		if (ref != null && ref instanceof ParticleResource) {
			ParticleResource assetRef = (ParticleResource) ref;
			str = assetRef.getFullPath();
			name = assetRef.getRootPath();
			location = StorageLocation.SD_CARD;
		}

		FileHandle fileHandle;
		// For external storage the images folder is used as named while the effect path goes
		// through resolveSdPath. LOCAL falls through to default, so both the effect path and the
		// images folder get the libgdx prefix; any other location prefixes only the folder.
		switch (location) {
		case SD_CARD:
			fileHandle = Gdx.files.external(name);
			str = resolveSdPath(str);
			break;
		case LOCAL:
			str = withLibgdxPrefix(str);
		default:
			name = withLibgdxPrefix(name);
			fileHandle = Gdx.files.internal(name);
		}

		ParticleEffectLoader.ParticleEffectParameter effectParams = new ParticleEffectLoader.ParticleEffectParameter();
		effectParams.atlasFile = str;
		effectParams.imagesDir = fileHandle;

		ParticleEffect textureAtlas = new ParticleEffect();
		// External effects load their emitters first, rewrite the image paths, then load the
		// images from the folder; internal ones use the one-step load.
		switch (location) {
		case SD_CARD:
			textureAtlas.loadEmitters(Gdx.files.external(str));
			normalizeRegions(textureAtlas);
			textureAtlas.loadEmitterImages(fileHandle);
			break;
		default:
			textureAtlas.load(Gdx.files.internal(str), fileHandle);
			break;
		}

		// The effect is stored in the primary manager's cache, creating that manager if needed,
		// under the path as passed in; it is read back with getEffect on that manager, and the
		// method itself returns null.
		notifyAllLoaded().effectCache.put(initialStr, textureAtlas);

		return null;
	}

	private static void normalizeRegions(ParticleEffect atlas) {
		Array regions = atlas.getEmitters();
		// This runs between loadEmitters and loadEmitterImages, so the images are looked up under
		// the rewritten names.
		for (int i = 0; i < regions.size; i++) {
			ParticleEmitter r = (ParticleEmitter) regions.get(i);
			// Each emitter's image paths are replaced by their FileManager.encodeBase64 form.
			Array<String> paths = r.getImagePaths();
			for (int j = 0; j < paths.size; j++) paths.set(j, FileManager.encodeBase64(paths.get(j)));
		}
	}

	public static ResourceRequest<TextureAtlas> textureRef(String path, StorageLocation location) {
		return atlasRef(path, location);
	}

	public static ResourceRequest<Texture> fontRef(String path, StorageLocation location) {
		return (ResourceRequest) createRef(path, location, Texture.class);
	}

	public static ResourceRequest<TextureAtlas> atlasRef(String path, StorageLocation location) {
		return (ResourceRequest) createRef(path, location, TextureAtlas.class);
	}

	public static ResourceRequest<NamedTexture> regionRef(String str, StorageLocation storageLocation, int fontSize,
			int fontFlags, boolean transparent) {
		// The region is generated and cached here; the returned request is always null, and
		// getRegion reads the result from the cache.
		loadRegion(str, storageLocation, fontSize, fontFlags, transparent);
		return null;
	}

	private static void loadRegion(String str, StorageLocation storageLocation, int fontSize, int fontFlags,
			boolean transparent) {
		FileHandle fileHandle;

		// The cache key uses the resolved path, the region keeps the requested name
		String path = DynamicResourceManager.getResourcePath(str);
		if (path != null) {
			storageLocation = StorageLocation.SD_CARD;
		} else {
			path = str;
		}

		switch (storageLocation) {
		case SD_CARD:
			// External files go through resolveSdPath; internal ones are read from libgdx/fonts/.
			String resolved = resolveSdPath(path);
			fileHandle = Gdx.files.external(resolved);
			break;
		default:
			fileHandle = Gdx.files.internal(fontPath(path));
			break;
		}

		FreeTypeFontGenerator source = new FreeTypeFontGenerator(fileHandle);
		FreeTypeFontParameter genParams = new FreeTypeFontParameter();
		// When called through getRegion, fontSize has already been scaled by scaledSize.
		genParams.size = fontSize;

		if (transparent) {
			// The transparent variant adds a one-pixel border and a shadow offset by one pixel on
			// each axis.
			genParams.borderWidth = 1.0F;
			genParams.shadowOffsetX = 1;
			genParams.shadowOffsetY = 1;
			genParams.borderColor = Color.valueOf("5A5B57");
		}

		BitmapFont imageTextureData = source.generateFont(genParams);
		// The generator is disposed right after use; the glyph data and regions live on in the
		// NamedTexture.
		source.dispose();
		// fontFlags carries what getRegion passes, which is the unscaled requested size.
		NamedTexture region = new NamedTexture(imageTextureData.getData(), imageTextureData.getRegions(), imageTextureData.usesIntegerPositions(), str,
				DynamicResourceManager.currentGameKey(), fontSize, fontFlags, false);
		region.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);

		// The region goes into resolveCurrent()'s cache under path|fontSize, and getRegion removes
		// it from there.
		String primaryKey = resolveCurrent().regionKey(path, fontSize);
		resolveCurrent().regionCache.put(primaryKey, region);
	}

	/*
	 * ========================================================== Common Helpers
	 * ==========================================================
	 */

	@SuppressWarnings("rawtypes")
	private void loadAsync(String name, StorageLocation storage, Class type, AssetLoadListener listener) {
		LoggingHelper.logDebug("load assetName: " + name);
		ResourceRequest ref = createRef(name, storage, type, listener);
		// The request is queued, and the listener set in its parameters is called once the loader
		// finishes it.
		addRequest(ref);
	}

	@SuppressWarnings({ "rawtypes" })
	private Object getSync(String name, StorageLocation storage, Class type) {
		LoggingHelper.logDebug("get assetName: " + name);
		// createRef resolves dynamic paths and adds the local prefix, so lookups use the final
		// file name.
		ResourceRequest ref = createRef(name, storage, type);

		Object asset = null;

		try {
			// An already loaded asset is preferred. On GdxRuntimeException the code falls back to a
			// synchronous load, which returns null on failure.
			asset = getResource(ref.resource.fileName, ref.location);
		} catch (GdxRuntimeException getWithException) {
			Logger.warn(getWithException, "Acme Assets Getter Failure, " + "trying SYNC load: "
					+ getWithException.getMessage() + "," + getWithException.getCause());
			asset = loadSync(ref.resource.fileName, ref.location, type);
		}

		// Only a successful lookup or load is recorded; a null result leaves loadedPaths
		// unchanged.
		if (asset != null) {
			recordLoadedPath(name, ref.resource.fileName);
		}

		return asset;
	}

	private void recordLoadedPath(String globalName, String path) {
		// The map is created on first use and is shared by all managers.
		if (loadedPaths == null) {
			loadedPaths = new HashMap();
		}

		String oldPath = loadedPaths.get(globalName);
		// When a name now resolves to a different file, for example a local atlas later replaced
		// by a dynamic external one, the old file is queued with force and unloaded at the next
		// flushPending.
		if (oldPath != null && !oldPath.equals(path)) {
			LoggingHelper.logDebug("key: " + globalName + " path to unload: " + oldPath + " new loaded path: " + path);
			unloadPath(oldPath, true);
		}

		loadedPaths.put(globalName, path);
	}

	public void loadInto(String name, LoadingAnimationCallback imageBuffer) {
		// Names given as plain strings are treated as local TextureAtlas requests.
		ResourceRequest<?> ref = assetRef(name, TextureAtlas.class);
		loadInto(ref, imageBuffer);
	}

	public void loadInto(ResourceRequest<?> ref, LoadingAnimationCallback imageBuffer) {
		// Outside a drain, an asset already loaded in either location is reported at once; during
		// a drain every call goes through loadIntoDeferred, so the name can be taken off the drain
		// list.
		if (!draining && isPending(ref.resource.fileName)) {
			imageBuffer.handleLoaded(getMemoryLoader(ref.location), ref.resource.fileName, ref.resource.type,
					imageBuffer.getCallbackData());
		} else {
			loadIntoDeferred(ref, imageBuffer);
		}
	}

	private void loadIntoDeferred(ResourceRequest<?> r, LoadingAnimationCallback imageBuffer) {
		String name = r.resource.fileName;
		StorageLocation storage = r.location;

		// removeValue with identity false compares by equals and removes the first match, so a
		// request during the frame keeps the asset from being cancelled in endFrame.
		boolean contains = drainQueue != null && drainQueue.size > 0 && drainQueue.removeValue(name, false);

		if (contains) {
			imageBuffer.handleLoaded(getMemoryLoader(r.location), r.resource.fileName, r.resource.type,
					imageBuffer.getCallbackData());
		} else {
			// An asset that is not in the snapshot, including any not loaded yet, is loaded
			// asynchronously, and imageBuffer is called when it is ready.
			loadAsync(r.resource.fileName, storage, r.resource.type, imageBuffer);
		}
	}

	@SuppressWarnings("rawtypes")
	private Object loadSync(String name, StorageLocation storage, Class type) {
		Object asset = null;

		try {
			// A plain descriptor with no parameters, so no loaded callback fires for this load.
			AssetDescriptor d = new AssetDescriptor(name, type);
			ResourceRequest ref = new ResourceRequest(storage, d);
			asset = load(ref);
		} catch (Exception loadFailure) {
			Logger.error(loadFailure, "Acme Assets Synchronic Loading Failure: " + loadFailure.getMessage() + ","
					+ loadFailure.getCause());
		}

		// Null when loading threw; the exception is logged, not rethrown.
		return asset;
	}

	/*
	 * ========================================================== Public Getters
	 * ==========================================================
	 */

	public TextureAtlas getTexture(String str) {
		return getTexture(str, StorageLocation.LOCAL);
	}

	public TextureAtlas getTexture(String str, StorageLocation storageLocation) {
		// Returns null when both the lookup and the synchronous load fail.
		return (TextureAtlas) getSync(str, storageLocation, TextureAtlas.class);
	}

	public TextureRegion getFont(String str) {
		return getFont(str, StorageLocation.LOCAL);
	}

	public TextureRegion getFont(String str, StorageLocation storageLocation) {
		Texture font = (Texture) getSync(str, storageLocation, Texture.class);
		// Each call wraps the font in a new TextureRegion; the result is null when loading
		// failed.
		return font != null ? new TextureRegion(font) : null;
	}

	public AtlasSkin getAtlas(String str) {
		return getAtlas(str, StorageLocation.LOCAL);
	}

	public AtlasSkin getAtlas(String str, StorageLocation storageLocation) {
		AtlasSkin result;
		TextureAtlas texture = getTexture(str, storageLocation);
		if (texture != null) {
			// The default region name is looked up by the requested path, not the resolved one.
			String defaultName = atlasDefaults.get(str);
			result = new AtlasSkin(texture, defaultName);
		} else {
			// When no atlas could be loaded, the atlas file is opened directly if it exists;
			// otherwise the result is null.
			result = findAtlasFile(str, storageLocation);
		}

		if (result != null) {
			// Version and path are set only on a non-null skin, and record the requested path.
			result.setVersionAndPath(DynamicResourceManager.currentGameKey(), str);
		}
		return result;
	}

	private AtlasSkin findAtlasFile(String atlasPath, StorageLocation str) {
		FileHandle fileHandle = null;

		// Kept because atlasPath may be replaced by a dynamic path, while atlasDefaults is keyed
		// by the requested one.
		String requestedPath = new String(atlasPath);

		String dynamicPath = DynamicResourceManager.getResourcePath(atlasPath);
		if (dynamicPath != null) {
			str = StorageLocation.SD_CARD;
			atlasPath = dynamicPath;
		}

		switch (str) {
		case SD_CARD:
			String resolved = resolveSdPath(atlasPath);
			fileHandle = Gdx.files.external(resolved);
			break;
		default:
			atlasPath = withLibgdxPrefix(atlasPath);
			fileHandle = Gdx.files.internal(atlasPath);
			break;
		}

		AtlasSkin result = null;
		// A missing file gives null rather than an exception.
		if (fileHandle != null && fileHandle.exists()) {
			String defaultName = atlasDefaults.get(requestedPath);
			result = new AtlasSkin(fileHandle, defaultName);
		}

		return result;
	}

	public ParticleEffect getEffect(String atlasName) {
		return getEffect(atlasName, StorageLocation.LOCAL);
	}

	public ParticleEffect getEffect(String atlasName, StorageLocation location) {
		// Reads only this manager's cache and does not use location; an effect never passed to
		// createEffectRef gives null.
		return effectCache.get(atlasName);
	}

	public NamedTexture getRegion(String str, int i) {
		return getRegion(str, i, StorageLocation.LOCAL, false);
	}

	public NamedTexture getRegion(String str, int i, boolean transparent) {
		return getRegion(str, i, StorageLocation.LOCAL, transparent);
	}

	public NamedTexture getRegion(String str, int i, StorageLocation storageLocation) {
		return getRegion(str, i, storageLocation, false);
	}

	public NamedTexture getRegion(String str, int fontSize, StorageLocation storageLocation, boolean transparent) {
		// The dynamic path is resolved before the key is built, so cache keys use the resolved
		// path.
		String dynamicPath = DynamicResourceManager.getResourcePath(str);
		if (dynamicPath != null) {
			storageLocation = StorageLocation.SD_CARD;
			str = dynamicPath;
		}

		// The unscaled size is kept and passed on as fontFlags.
		int resourceIndex = Integer.valueOf(fontSize);
		// For example, size 20 with a size factor of 1.5 becomes 30, giving the key "path|30".
		fontSize = scaledSize(fontSize);
		String regionId = regionKey(str, fontSize);

		NamedTexture cached;
		// A cached region is reused only if its isFlagged() equals transparent; otherwise a new
		// one is generated and replaces the entry under the same key.
		if (regionCache.containsKey(regionId) && regionCache.get(regionId).isFlagged() == transparent) {
			cached = regionCache.get(regionId);
		} else {
			ResourceRequest<NamedTexture> ref = regionRef(str, storageLocation, fontSize, resourceIndex, transparent);
			if (ref != null) {
				cached = load(ref);
			} else {
				// Takes the entry loadRegion stored in resolveCurrent's cache into this manager's cache.
				cached = resolveCurrent().regionCache.remove(regionId);
				// If resolveCurrent() is this same manager, the remove and the put leave the entry
				// in place.
				regionCache.put(regionId, cached);
			}
		}

		return cached;
	}

	private int scaledSize(int baseSize) {
		// Rounds the base size times the screen factor, with a floor of 12: 20 at 1.5 gives 30,
		// while 10 at 1.0 or 20 at 0.5 gives 12.
		int scaled = Math.round((float) baseSize * ScreenConfig.getSizeFactor());
		return scaled > 12 ? scaled : 12;
	}

	public NamedTexture getCompositeRegion(String texturePath, String fontPath) {
		return getCompositeRegion(texturePath, fontPath, StorageLocation.LOCAL);
	}

	public NamedTexture getCompositeRegion(String texturePath, String fontPath, StorageLocation location) {
		// Nothing is cached here: each call reads the font data file again and builds a new
		// NamedTexture.
		BitmapFont.BitmapFontData textureData = getTextureFile(texturePath, location);
		TextureRegion font = getFontFile(fontPath, location);
		NamedTexture region = new NamedTexture(textureData, font, true, texturePath, fontPath,
				DynamicResourceManager.currentGameKey());
		region.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		return region;
	}

	private TextureRegion getFontFile(String name, StorageLocation str) {
		String dynamicPath = DynamicResourceManager.getResourcePath(name);
		if (dynamicPath != null) {
			str = StorageLocation.SD_CARD;
			name = dynamicPath;
		}

		// External names stay as resolved; local ones get libgdx/fonts/, which createRef then
		// leaves alone because they already start with libgdx/.
		switch (str) {
		case SD_CARD:
			break;
		default:
			name = fontPath(name);
			break;
		}

		return getFont(name, str);
	}

	private BitmapFont.BitmapFontData getTextureFile(String name, StorageLocation storageLocation) {
		String dynamicPath = DynamicResourceManager.getResourcePath(name);
		if (dynamicPath != null) {
			storageLocation = StorageLocation.SD_CARD;
			name = dynamicPath;
		}

		FileHandle handle = null;
		switch (storageLocation) {
		case SD_CARD:
			String resolved = resolveSdPath(name);
			handle = Gdx.files.external(resolved);
			break;
		default:
			name = fontPath(name);
			handle = Gdx.files.internal(name);
			break;
		}

		// The second argument, false, keeps glyph coordinates unflipped.
		return new BitmapFont.BitmapFontData(handle, false);
	}

	public static String resolveSdPath(String str) {
		// The path is first encoded with the application's navigator, then a single leading slash,
		// if present, is removed so the path is relative to the external root.
		str = FileManager.applyEncodingToPath(str,
				TelletiaPokerApplication.applyScreenSize().getNavigator());
		if (str.startsWith("/")) {
			str = str.substring(1, str.length());
		}
		return str;
	}

	private String regionKey(String str, int fontSize) {
		return str + "|" + fontSize;
	}

	/*
	 * ========================================================== Lifecycle
	 * ==========================================================
	 */

	@Override
	public boolean isPending(String str) {
		// True when either the local or the external loader has the name loaded.
		return getMemoryLoader(StorageLocation.LOCAL).isLoaded(str) || getMemoryLoader(StorageLocation.SD_CARD).isLoaded(str);
	}

	public void unloadPath(String path, boolean force) {
		// Without force, a path is queued only during a drain; otherwise the call is dropped.
		if (force || draining) {
			queueUnload(path);
		}
	}

	private void queueUnload(String name) {
		if (pendingUnloads == null) {
			pendingUnloads = new ArrayList<String>();
		}
		// Duplicates are kept, and each one is processed in turn.
		pendingUnloads.add(name);
	}

	@SuppressWarnings("rawtypes")
	private void flushPending() {
		if (pendingUnloads != null && pendingUnloads.size() > 0) {
			Iterator it = pendingUnloads.iterator();
			while (it.hasNext()) {
				String entry = (String) it.next();
				// During a drain, entries go through cancel, which also logs reference counts;
				// otherwise they are unloaded directly.
				if (draining) {
					cancel(entry);
				} else {
					unloadInternal(entry);
				}
				// Each entry leaves the queue through the iterator once it is processed, which
				// keeps the loop valid.
				it.remove();
			}
		}
	}

	public void update() {
		// A drain starts only when the local loader reports low memory and none is already
		// running; the external loader's memory is not checked.
		boolean startDrain = getMemoryLoader(StorageLocation.LOCAL).isLowMemory() && !draining;

		if (startDrain) {
			Logger.log(MemoryAwareLoader.TAG, new Object[] { "Render starting with drain flag" });
			draining = true;
			// The snapshot joins the getAssetNames() results of both loaders into one array.
			drainQueue = getMemoryLoader(StorageLocation.LOCAL).getAssetNames();
			drainQueue.addAll(getMemoryLoader(StorageLocation.SD_CARD).getAssetNames());
		}

		// Queued unloads are flushed before queued loads advance.
		flushPending();
		// Queued loads advance a step each frame.
		checkReady();
	}

	public void endFrame() {
		// A drain lasts one frame: what the frame did not ask for again is unloaded, then it ends.
		if (draining) {
			for (int i = 0; drainQueue != null && i < drainQueue.size; i++) {
				cancel(drainQueue.get(i));
			}
			// Flushed again for unloads queued during the frame, while draining is still set so
			// they go through cancel.
			flushPending();
			drainQueue = null;
			draining = false;
		}
	}

	/** Each libGDX loader reads its own parameter class; the listener rides on it. */
	private static AssetLoaderParameters parametersFor(Class clz) {
		if (clz == com.badlogic.gdx.graphics.g2d.TextureAtlas.class) return new com.badlogic.gdx.assets.loaders.TextureAtlasLoader.TextureAtlasParameter();
		if (clz == com.badlogic.gdx.graphics.Texture.class) return new com.badlogic.gdx.assets.loaders.TextureLoader.TextureParameter();
		if (clz == com.badlogic.gdx.graphics.g2d.BitmapFont.class) return new com.badlogic.gdx.assets.loaders.BitmapFontLoader.BitmapFontParameter();
		if (clz == com.badlogic.gdx.graphics.g2d.ParticleEffect.class) return new com.badlogic.gdx.assets.loaders.ParticleEffectLoader.ParticleEffectParameter();
		if (clz == com.badlogic.gdx.audio.Sound.class) return new com.badlogic.gdx.assets.loaders.SoundLoader.SoundParameter();
		if (clz == com.badlogic.gdx.audio.Music.class) return new com.badlogic.gdx.assets.loaders.MusicLoader.MusicParameter();
		// Types not listed get a plain AssetLoaderParameters.
		return new AssetLoaderParameters();
	}
}
