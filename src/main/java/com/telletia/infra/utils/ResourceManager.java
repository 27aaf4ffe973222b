/*
 * A single shared instance caches bitmaps in a CachedContent under string keys, giving each entry
 * a priority and a size of height * width << 2, four bytes per pixel. Bitmaps come from app
 * resources decoded without density scaling, from streams, from byte arrays, or from app-private
 * files whose names a DataStoredGenManager maps from the key. setImageDB persists bytes and evicts
 * the cached copy, and getSetImageDB calls it before reading the cache.
 */
package com.telletia.infra.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ResourceManager {
	public static ResourceManager instance = new ResourceManager();

	public static BitmapFactory.Options BITMAP_NON_SCALE_OPTIONS = new BitmapFactory.Options();

	private static final int CACH_RES_TYPE_IMAGE = 0;
	private static final int CACH_RES_TYPE_FONT = 1;

	private CachedContent cach = new CachedContent(2);

	static {
		// decodeResource otherwise scales by screen density; false keeps the resource's own pixel
		// size.
		BITMAP_NON_SCALE_OPTIONS.inScaled = false;
	}

	private ResourceManager() {

	}

	/**
	 * A recycled Bitmap is force-removed and reported missing, so callers decode it again rather
	 * than draw a dead bitmap; any other cached content counts as present.
	 */
	public boolean isResExist(String resId) {
		boolean exists = false;
		if (cach.isExist(resId)) {
			Object content = cach.getContent(resId, 0);
			if(content instanceof Bitmap) {
				Bitmap image = (Bitmap)content;
				if(image.isRecycled()) {
					removeCachedResource(resId, true);
				} else {
					exists = true;
				}
			} else {
				exists = true;
			}
			
		}
		return exists;
	}

	public boolean removeCachedResource(String resKey, boolean forceRemove) {
		return cach.removeContentByKey(resKey, forceRemove);
	}

	public Bitmap getSetCachedResImage(Resources res, int resId)
			throws Exception {
		// Keyed by the id's decimal string, which shares one key space with string-keyed images;
		// it throws when decoding returns null.
		Bitmap image = (Bitmap) getSetCachedResource(Integer.toString(resId),
				null, CACH_RES_TYPE_IMAGE, 0);
		if (image == null) {
			image = BitmapFactory.decodeResource(res, resId,
					BITMAP_NON_SCALE_OPTIONS);
			if (image != null) {
				getSetCachedResource(Integer.toString(resId), image,
						CACH_RES_TYPE_IMAGE, 0);
			} else {
				throw new Exception("Could not load the image");
			}
		}
		return image;
	}

	public Bitmap getSetCachedImage(String resId, Object obj) {
		return (Bitmap) getSetCachedResource(resId, obj, CACH_RES_TYPE_IMAGE,
				1);
	}

	/**
	 * With obj null it is a lookup; otherwise it stores obj, only for the image type, and returns
	 * it. A 100x50 bitmap is sized 5000 << 2 = 20000.
	 */
	private Object getSetCachedResource(String resId, Object obj,
			int resType, int priority) {
		Object retVal = null;
		if (cach == null)
			return retVal;

		String resKey = resId;

		if (obj == null && isResExist(resKey)) {
			retVal = cach.getContent(resKey, priority);
		} else if (obj != null) {
			switch (resType) {
			case CACH_RES_TYPE_IMAGE:
				Bitmap image = (Bitmap) obj;
				if (image != null)
					cach.insert(resKey, obj, priority, (image.getHeight()
							* image.getWidth() << 2));
				retVal = obj;
				break;
			}
		}
		return retVal;
	}

	/**
	 * The stream is not closed here, so the caller owns it.
	 */
	public Bitmap setInputStreamImage(InputStream imageInputStream,
			String resId) throws IOException {
		Bitmap loadImg = null;

		if (imageInputStream != null) {
			loadImg = BitmapFactory.decodeStream(imageInputStream);
			if (loadImg != null) {
				cach.insert(resId, loadImg, 0, (loadImg.getHeight()
						* loadImg.getWidth() << 2));
			}
		}
		return loadImg;
	}

	public Bitmap getSetImageDB(Context ctx, DataStoredGenManager dsgm,
			byte[] data, String resId, boolean forceUpdate) {
		Bitmap loadImg = null;
		if (resId != null) {

			// Storing first matters: a write evicts the cached bitmap, so a forced update is not
			// hidden by the old copy read below.
			boolean isInDB = setImageDB(ctx, dsgm, data, resId, forceUpdate);

			loadImg = getSetCachedImage(resId, null);
			if (loadImg == null) {
				if (data != null) {
					loadImg = BitmapFactory.decodeByteArray(data, 0,
							data.length);
				} else if (isInDB && ctx != null) {
					String fileName = dsgm.getStringValue(resId);

					FileInputStream fis = null;
					try {
						fis = ctx.openFileInput(fileName);
					} catch (FileNotFoundException e) {
						MyLog.printException(this, e, "problem at openFileInput");
					}

					if (fis != null) {
						try {
							loadImg = BitmapFactory.decodeStream(fis);

							fis.close();
						} catch (IOException e) {
							MyLog.printException(this, e, "problem at read");
						}
					}
				}

				if (loadImg != null) {
					cach.insert(resId, loadImg, 0,
							(loadImg.getHeight() * loadImg.getWidth() << 2));
				}
			}
		}
		return loadImg;
	}

	public boolean setImageDB(Context ctx, DataStoredGenManager dsgm,
			byte[] data, String resId, boolean forceUpdate) {
		boolean isInDB = false;
		if (resId != null) {
			isInDB = dsgm.containsKey(resId);
			// Writes only when there are bytes and the key is new or forceUpdate is set; the
			// result reports whether the key is recorded.
			if (data != null && (forceUpdate || !isInDB)) {
				// openFileOutput rejects names containing a path separator, so slashes become
				// underscores.
				String fileName = resId.replaceAll("/", "_");
				FileOutputStream fos = null;
				try {
					fos = ctx.openFileOutput(fileName, Context.MODE_PRIVATE);
				} catch (Exception e) {
					MyLog.printException(this, e,
							"problem at openFileOutput");
				}

				if (fos != null) {
					try {
						fos.write(data);
						fos.flush();
						fos.close();
						isInDB = dsgm.update(resId, fileName);
						cach.removeContentByKey(resId, true);
					} catch (IOException e) {
						MyLog.printException(this, e, "problem at write");
					} finally {
						try {
							fos.close();
						} catch (IOException e) {
							MyLog.printException(this, e, "problem at close");
						}
					}
				}
			}
		}
		return isInDB;

	}

	// for cache
	public void resetCacheAccssed() {
		cach.resetCachedContentNumOfAccessed();
	}
}
