/*
 * Loads typefaces from app assets or a downloaded font file and keeps them in a static map keyed
 * by file name or URL, so each font is created once per process. Only non-null results are cached.
 * A URL font that is not yet downloaded returns null and its request is queued, so a later call
 * tries again.
 */
package alnovio;

import android.content.Context;
import android.graphics.Typeface;

import com.telletia.infra.application.BaseApplication;

import java.io.File;
import java.util.Hashtable;

public class TypefaceCache {
	private static Hashtable<String, Typeface> typefaceCache = new Hashtable<String, Typeface>();
	
	private static File downloadFontFile(String fontFileUrl){
		File fontFile = null;
		if (fontFileUrl != null){
			// download
			ImageRequest ir = new ImageRequest(fontFileUrl, null, SaveMode.SAVE_TO_DB, BinaryAssetTask.class);
			ImageQueue ed = new ImageQueue();
			ed.load(null, -1, ir);
			ImageRequest cached = ed.getCached(fontFileUrl);
			if (cached != null && cached.result.data != null){
				fontFile = (File)cached.result.data;
			} else {
				// not available yet: queue the request
				BaseApplication.getInstance().getTelemetry().enqueue(ir);
			}
		}
		return fontFile;
	}
	
	/**
	 * Any exception while creating the typeface returns null without caching.
	 */
	public static Typeface loadTypeface(String file, Context context, TypefaceSource typefaceSource) {
		Typeface typeFace = typefaceCache.get(file);
		if (typeFace == null) {
			try {
				switch (typefaceSource){
				case ASSETS:
					typeFace = Typeface.createFromAsset(context.getAssets(), file);
					break;
				case URL:
					File fontFile = downloadFontFile(file);
					if (fontFile != null){
						typeFace = Typeface.createFromFile(fontFile);
					}
					break;
				}

				if (typeFace == null) {
					return typeFace;
				}

				typefaceCache.put(file, typeFace);
			} catch (Exception e) {
				return null;
			}
		}
		return typeFace;
	}
}
