package alnovio;

import java.io.InputStream;

import org.apache.http.util.ByteArrayBuffer;

public class StreamUtils {

	/**
	 * Reads the whole InputStream into a byte array, readSize bytes at a time.
	 * Returns when the end of the stream has been reached.
	 */
	public static byte[] readFully(InputStream is, int readSize, int estimatedSize) {
		try {
			byte[] readChunck = new byte[readSize];
			// initial capacity; the buffer grows if the input is larger
			ByteArrayBuffer currentData = new ByteArrayBuffer(estimatedSize);
			int chunkSize = 0;
			while (chunkSize != -1) {
				// read may return fewer bytes than readSize, so only the bytes actually read are
				// appended. The loop ends at -1, and the stream is left open.
				chunkSize = is.read(readChunck, 0, readSize);
				if (chunkSize != -1) {
					currentData.append(readChunck, 0, chunkSize);
				}
			}
			return currentData.toByteArray();
		} catch (Throwable ex) {
			// Rethrows any failure, including a checked IOException, unchanged and undeclared.
			throw sneakyThrow(ex);
        }
	}

	@SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		throw (T)t;
	}


}
