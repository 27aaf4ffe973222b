/*
 * Turns a downloaded stream into a libGDX Pixmap. All bytes are first copied into memory because
 * the Pixmap constructor takes a byte array. When libGDX rejects the data, Android's BitmapFactory
 * decodes it and the result is re-encoded as PNG for a second attempt.
 */
package alnovio;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.utils.GdxRuntimeException;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Buffers the whole stream in memory and wraps it as Pixmap. release() disposes that Pixmap.
 */
public class BufferedPixmapLoader extends AssetProcessor {

	public BufferedPixmapLoader()
	{
		setName(this.getClass().getName());
	}
	@Override
	protected Object parse(InputStream in, ImageRequest task)
			throws IOException {
		int size;

		ByteArrayOutputStream tempImageData = new ByteArrayOutputStream(1024);
		byte[] buffer = new byte[1024];

		while ((size = in.read(buffer)) != -1)
		{
			tempImageData.write(buffer, 0, size);
		}

		byte[] imageData = tempImageData.toByteArray();

		try {
			return new Pixmap(imageData, 0 , imageData.length);
		} catch (GdxRuntimeException e) {
			// unsupported data: decode it and re-encode as PNG
			Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
			// Null means Android could not decode the bytes either, so the original libGDX
			// exception is rethrown.
			if (bitmap == null) {
				throw e;
			}

			imageData = BitmapUtils.bitmapToByteArray(bitmap, Bitmap.CompressFormat.PNG, 100);
			// Only the PNG bytes are needed from here, so the Bitmap is recycled before the second
			// Pixmap is built.
			bitmap.recycle();
			return new Pixmap(imageData, 0, imageData.length);
		}
	}
	
	@Override
	protected void release(ImageRequest t) {


		if(t.result != null && t.result.data != null) {
			((Pixmap)t.result.data).dispose();
			t.result.data = null;
		}

	}
	@Override
	public Object getDefault() {
		return null;
	}
}
