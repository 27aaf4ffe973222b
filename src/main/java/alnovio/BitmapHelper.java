/*
 * Converts images between Android Bitmaps and libGDX Pixmaps or Textures, and reads region sizes
 * from texture atlas files. A Bitmap becomes PNG bytes, then a Pixmap, and BitmapReadyNotifier
 * builds its Texture on the render thread. A Pixmap becomes a Bitmap either by a PNG round trip or
 * by reordering each pixel's channels; both paths first flip its rows in place. Region sizes are
 * kept in a static two-level cache. Atlas files come from internal storage, or from external
 * storage when DynamicResourceManager has a path for them.
 */
package alnovio;

import com.badlogic.gdx.graphics.Pixmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.badlogic.gdx.Gdx;
import com.telletia.holdem.application.TelletiaPokerApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.HashMap;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.TextureAtlasData;
import com.badlogic.gdx.math.Rectangle;

public class BitmapHelper {

	/**
	 * Atlas path, then region name, then the region's size. It is created on first use and never
	 * emptied.
	 */
	private static HashMap<String, HashMap<String, Rectangle>> regionCache;
	/**
	 * Holds the most recent request built by saveToDatabase; each call replaces it.
	 */
	private static CachedAssetRequest saveTask;

	public static float[] toRegionArray(
			TextureAtlas.AtlasRegion img) {
		// The region's place and size on its page in pixels: x, y, width, height (callers read [2] and [3] as its size).
		return new float[] { img.getRegionX(), img.getRegionY(), img.getRegionWidth(), img.getRegionHeight() };
	}

	public static void loadBitmapAsync(Bitmap bitmap, BitmapLoadCallback callback) {
		// Compresses at full quality as PNG, then decodes the bytes into a Pixmap, so any Bitmap
		// config reaches libGDX in one format.
		byte[] data = toPngBytes(bitmap);
		try {
			Pixmap pixmap = new Pixmap(data, 0, data.length);
			// A Texture needs the GL context, so it is built in a runnable on the render thread.
			// If decoding throws, onError gets the exception and nothing is posted.
			Gdx.app.postRunnable(new BitmapReadyNotifier(callback, pixmap));
		} catch (Exception e) {
			callback.onError(e);
		}
	}

	/**
	 * Both paths flip the given pixmap's rows in place, so the caller's pixmap is left upside down
	 * afterwards.
	 */
	public static Bitmap toBitmap(Pixmap pixmap, boolean expAlg) {
		return expAlg ? decodeBitmap(pixmap) : pixmapToBitmap(pixmap);
	}

	private static Bitmap decodeBitmap(Pixmap pixmap) {
		Bitmap image = null;
		try {
			flipVertically(pixmap);
			byte[] data = PngEncoder.encode(pixmap);
			// Stays null if encoding throws IOException or memory runs out.
			image = BitmapFactory.decodeByteArray(data, 0, data.length,
					createDecodeOptions());
		} catch (IOException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return image;
	}

	private static Bitmap pixmapToBitmap(Pixmap pixmap) {
		Bitmap screenShot = null;
		try {
			flipVertically(pixmap);
			int width = pixmap.getWidth();
			int height = pixmap.getHeight();
			int[] pixels = new int[width * height];
			// Transform RGBA to ARGB.
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					int color = pixmap.getPixel(x, y);
					// Moves alpha from the low byte to the high byte. For example, RGBA 0x11223344
					// becomes ARGB 0x44112233.
					pixels[y * width + x] = ((color & 0x000000ff) << 24)
							| ((color & 0xffffff00) >>> 24 << 16)
							| ((color & 0x00ff0000) >>> 16 << 8)
							| ((color & 0x0000ff00) >>> 8);
				}
			}
			screenShot = Bitmap.createBitmap(pixels, width, height,
					Bitmap.Config.ARGB_8888);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return screenShot;
	}

	public static Rectangle getRegion(String atlasPath) {
		final TextureAtlasData files = resolveFiles(atlasPath);
		// Uses the name of the atlas's first region.
		String regName = files.getRegions().first().name;
		return getRegion(atlasPath, regName);
	}

	/**
	 * The cache is keyed by atlas path, then by region name. Each call returns a new Rectangle built from
	 * the cached one.
	 */
	public static Rectangle getRegion(String atlasPath, String regName) {
		if (regionCache == null) {
			regionCache = new HashMap<String, HashMap<String, Rectangle>>();
		}
		HashMap<String, Rectangle> regions = regionCache.get(atlasPath);
		if (regions == null) {
			regions = new HashMap<String, Rectangle>();
			regionCache.put(atlasPath, regions);
		}
		Rectangle region = regions.get(regName);
		if (region == null) {
			TextureAtlasData.Region tmp = null;
			final TextureAtlasData files = resolveFiles(atlasPath);
			for (TextureAtlasData.Region atlasRegion : files.getRegions()) {
				if (atlasRegion.name.equals(regName)) {
					tmp = atlasRegion;
					break;
				}
			}
			// Only the width and height are kept; the origin is always 0,0.
			region = new Rectangle(0f, 0f, tmp.width, tmp.height);
			regions.put(regName, region);
		}
		// Returns a copy, so callers can change it without touching the cached rectangle.
		return new Rectangle(region);
	}

	private static TextureAtlasData resolveFiles(String currentPackagePath) {
		FileHandle atlasFile = null, parentDir = null;
		String dynamicResourcePath = DynamicResourceManager
				.getResourcePath(currentPackagePath);
		StorageLocation location = StorageLocation.LOCAL;
		// A dynamic path switches both the path and the storage to external; otherwise the path is
		// read as internal.
		if (dynamicResourcePath != null) {
			currentPackagePath = dynamicResourcePath;
			location = StorageLocation.SD_CARD;
		}

		switch (location) {
		case LOCAL:
			atlasFile = Gdx.files.internal(GameAssetManager
					.withLibgdxPrefix(currentPackagePath));
			parentDir = Gdx.files.internal(parentPath(currentPackagePath));
			break;
		case SD_CARD:
			atlasFile = Gdx.files.external(GameAssetManager.resolveSdPath(currentPackagePath));
			parentDir = Gdx.files.external(parentPath(currentPackagePath));
			break;
		default:
		}
		return new TextureAtlasData(atlasFile, parentDir, false);
	}

	private static String parentPath(String currentPackagePath) {
		String parentPath;
		int slashIndex = currentPackagePath.lastIndexOf("/");
		// For example, "a/b/c.atlas" gives "a/b", and a path with no slash gives "/".
		if (slashIndex == -1) {
			parentPath = "/";
		} else {
			parentPath = currentPackagePath.substring(0, slashIndex);
		}
		return parentPath;
	}

	private static void flipVertically(Pixmap img) {
		ByteBuffer buffer = img.getPixels();
		int w = img.getWidth(), h = img.getHeight();
		byte[] tmp = getFlippedBytes(buffer, w, h);
		((Buffer) buffer).clear();
		buffer.put(tmp);
	}

	//flip
	private static byte[] getFlippedBytes(ByteBuffer buffer, int width, int height) {
		// Assumes 4 bytes per pixel.
		byte[] tmp = new byte[width * height * 4];
		int numBytes = width * 4;
		int count = 0;

		for (int i = 0; i < height; ++i) { // from bottom-up to top-down
			// Output row i is read from input row height-i-1. With width 2 and height 3, a row is
			// 8 bytes; i=0 reads from byte 16 and i=2 from byte 0.
			int startPos = (height - i - 1) * numBytes; // flip
			// Set the new position which need to read
			try {
				((Buffer) buffer).position(startPos);
				// get the current line bytes
				buffer.get(tmp, count * numBytes, numBytes);
				count++;
			} catch (Exception e) { // in case of some exceptions
				Gdx.app.log("MyTag",
						"getFlipedByteArray exception: " + e.getMessage());
				// Stops at the first failing row. Rows not yet copied stay zero in the result.
				break;
			}
		}
		return tmp;
	}
	
	public static byte[] toPngBytes(Bitmap bitmap) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument of 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		byte[] data = stream.toByteArray();
		return data;
	}

	private static BitmapFactory.Options createDecodeOptions() {
		BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
		decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
		return decodeOptions;
	}

	public static void saveToDatabase(String url, String userId, String password, EventHandler listener) {
		if (url != null) {
			// URLs that fail the HTTP check are saved to the database; HTTP URLs are not saved. A
			// null URL does nothing.
			SaveMode saveToDatabase = StringUtils.isNotHttpUrl(url) ? SaveMode.SAVE_TO_DB : SaveMode.DONT_SAVE;
			saveTask = new CachedAssetRequest(url, listener, saveToDatabase, GdxPixmapDecoder.class);
			// Credentials are set on the request before it is submitted.
			saveTask.configure(userId, password);
			ITelemetry httpUtil = TelletiaPokerApplication.applyScreenSize().getTelemetry();
			httpUtil.submit(saveTask);
		}
	}
}
