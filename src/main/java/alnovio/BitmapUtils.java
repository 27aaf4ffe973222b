/*
 * Helpers for Android bitmaps: computing a scaled dimension that keeps an image's aspect ratio,
 * decoding resources and streams with memory limits, and compressing a bitmap to bytes. The
 * scaleFrom methods share one formula. They take width and height from a Bitmap, from raw numbers,
 * from a resource's decoded bounds, from a Drawable or from the screen's cached image size, and
 * scaleFromCachedImage delegates to scaleFromRatio. decodeStream reads the whole stream through
 * StreamUtils before decoding, so the stream is consumed even when decoding fails.
 */
package alnovio;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.telletia.infra.application.BaseApplication;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class BitmapUtils {
	private static final String TAG = BitmapUtils.class.getSimpleName();
	
	public static void recycleBitmap(Bitmap bitmap) {
		if (bitmap != null) {
			bitmap.recycle();
		}
	}

	/**
	 * With doOrientation true, space is a height and the result is the width that keeps the
	 * bitmap's ratio; otherwise space is a width and the result is the height. A null bitmap or a
	 * space of 0 or less gives 0.
	 */
	public static int scaleFromBitmap(boolean doOrientation, Bitmap bitmap, float space) {
		int sizeAfterScale = 0;
		if (bitmap != null && space > 0) {
			if (doOrientation) {
				sizeAfterScale = Math.round(space / bitmap.getHeight() * bitmap.getWidth());
			} else {
				sizeAfterScale = Math.round(space / bitmap.getWidth() * bitmap.getHeight());
			}
		}

		return sizeAfterScale;
	}

	/**
	 * Example: width 200, height 100, space 50 with doOrientation true gives round(50 / 100 * 200)
	 * = 100; with false it gives round(50 / 200 * 100) = 25. Any non-positive input gives 0.
	 */
	public static int scaleFromRatio(boolean doOrientation, float width, float height, float space){
		int sizeAfterScale = 0;
		if (width > 0 && height > 0 && space > 0){
			if (doOrientation){
				sizeAfterScale = Math.round(space / height * width);
			} else {
				sizeAfterScale = Math.round(space / width * height);
			}
		}
		
		return sizeAfterScale;
	}

	public static int scaleFromResource(Resources res, boolean doOrientation, int resId, float space) {
		int sizeAfterScale = 0;
		if (space > 0) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Only the bounds are decoded, so no pixel memory is allocated; outWidth and outHeight
			// carry the size used below.
			options.inJustDecodeBounds  = true;
			BitmapFactory.decodeResource (res, resId, options);
			options.inJustDecodeBounds = false;
			float width = options.outWidth;
			float height = options.outHeight;
			if (doOrientation){
				sizeAfterScale = Math.round(space / height * width);
			} else {
				sizeAfterScale = Math.round(space / width * height);
			}
		}

		return sizeAfterScale;
	}
	
	/**
	 * drawable must not be null; its intrinsic size plays the part of the bitmap's width and
	 * height.
	 */
	public static int scaleFromDrawable(Drawable drawable, boolean doOrientation, float space){
		int sizeAfterScale = 0;
		if (space > 0){
			if (doOrientation){
				sizeAfterScale = Math.round(space / drawable.getIntrinsicHeight() * drawable.getIntrinsicWidth());
			} else {
				sizeAfterScale = Math.round(space / drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight());
			}
		}

		return sizeAfterScale;

	}
	
	public static int scaleFromCachedImage(boolean doOrientation, int cachedImageId, float space){
 		// getImageSize is read as [width, height].
 		int resolution[] = BaseApplication.getInstance().getScreen().getImageSize(cachedImageId);
		return scaleFromRatio(doOrientation, resolution[0], resolution[1], space);
	}
	
	public static BitmapDrawable createScaledDrawable(Resources resources, int cachedImageId, float width, float height){
		// A size is missing. no need to do anything
		if (width <= 0 || height <= 0) return null;
		
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass decodes bounds only, and inScaled false keeps the stored pixel size
		// rather than a density-scaled one, so the sample size is computed against the real image.
		options.inJustDecodeBounds  = true;
		options.inScaled = false;
		Bitmap bitmap = BitmapFactory.decodeResource(resources, cachedImageId, options);
		// Both requested sizes are positive here, so the divisions in calculateSampleSize are
		// defined.
		options.inSampleSize = calculateSampleSize(options.outWidth, options.outHeight, width, height);
		options.inJustDecodeBounds = false;
		// The second pass reuses the same options to decode pixels at the chosen sample size.
		Bitmap scaledBitmap = BitmapFactory.decodeResource(resources, cachedImageId, options);
		if (bitmap != null) {
			bitmap.recycle();	
		}
		return new BitmapDrawable(scaledBitmap);
	}
	
	/**
	 * Uses the request's own decode options, else the screen's shared ones. On OutOfMemoryError it
	 * retries once with ARGB_4444. If that also fails, it sets OUT_OF_MEMORY on the request and
	 * returns null.
	 */
	public static Bitmap decodeStream(InputStream inputStream, ImageRequest imageRequest) {
		Bitmap image = null;
		BitmapFactory.Options options = imageRequest.getOptions();
		if (options == null) {
			options = BaseApplication.getInstance().getScreen().getOptions();
		}
		// Buffering the whole stream in memory lets the same bytes be decoded a second time in the
		// retry.
		byte[] data = StreamUtils.readFully(inputStream, 8192, 8192);
		try {
			image = BitmapFactory.decodeByteArray(data, 0, data.length, options);
		} catch (final OutOfMemoryError e) {
			Logger.error(Config.class.getName(), "Image creation failed, out of memory");
			Bitmap.Config previousConfig = options.inPreferredConfig;
			try {
				// ARGB_4444 uses half the memory per pixel of ARGB_8888. This changes the options
				// object itself, which may be the screen's, so the previous config is restored.
				options.inPreferredConfig = Bitmap.Config.ARGB_4444;
				image = BitmapFactory.decodeByteArray(data, 0, data.length, options);
			} catch (OutOfMemoryError e2) {
				imageRequest.error = ImageLoadError.OUT_OF_MEMORY;
			} finally {
				options.inPreferredConfig = previousConfig;
			}
		}
		return image;
	}
	
	/**
	 * Divides the smaller side by its requested size. Example: for a 2000x1000 image and a 500x400
	 * request, width is not the smaller side, so the result is round(1000 / 400) = round(2.5) = 3.
	 * An image that fits both sizes gets 1, meaning no subsampling.
	 */
	private static int calculateSampleSize(int actualWidth, int actualHeight, float reqWidth, float reqHeight) {
		int inSampleSize = 1;
		if (actualWidth > reqWidth || actualHeight > reqHeight) {
			inSampleSize = actualWidth < actualHeight ? Math.round((float) actualWidth / reqWidth)
					: Math.round((float) actualHeight / reqHeight);
		}
		return inSampleSize;
	}


	/**
	 * @param image			Bitmap	
	 * 
	 * @return				a byte array of the bitmap
	 */
	public static byte[] bitmapToByteArray(Bitmap image, Bitmap.CompressFormat targetImageFormat, int targetImageQuality){
		// Returns null for a null image or when compression throws; targetImageQuality is passed
		// straight to Bitmap.compress.
		byte[] byteArray = null;
		if (image == null){
			Logger.error(TAG, "convertBitmapToByteArray(): Bitmap cannot be null!");
			return byteArray;
		}

		try {
			ByteArrayOutputStream ba = new ByteArrayOutputStream();
			image.compress(targetImageFormat, targetImageQuality, ba);
			byteArray = ba.toByteArray();
			ba.close();
		} catch(Exception ex) {
			Logger.error(TAG, "convertBitmapToByteArray():" + ex.getMessage());
		}		
		return byteArray;
	}
	
	
	
	
	

	

}
