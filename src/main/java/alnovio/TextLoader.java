/*
 * Reads a whole downloaded stream into a byte array as the request's result. The default result is
 * an empty array. release keeps nothing, leaving the bytes to garbage collection.
 */
package alnovio;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class TextLoader extends AssetProcessor {
	public static final byte[] EMPTY_BYTES = new byte[0];
	
	@Override
	protected Object parse(InputStream in, ImageRequest task)
			throws IOException {
		
		return readAll(in, task);
	}

	public TextLoader() {
		setName(TextLoader.class.getName());
	}
	
	protected byte[] readAll(InputStream in, ImageRequest task) throws IOException {
		ByteArrayOutputStream tempImageData = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		
		int size;
		// The loop ends only at end of stream, appending each chunk of up to 1024 bytes in order.
		while((size = in.read(buffer)) != -1) {
			tempImageData.write(buffer, 0, size);
		}
		return tempImageData.toByteArray();
	}
	
	@Override
	protected void release(ImageRequest t) {
		//let GC do its job
	}
	
	@Override
	public Object getDefault() {
		return EMPTY_BYTES;
	}
}
