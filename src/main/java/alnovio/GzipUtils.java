/*
 * Decompresses the first length bytes of a buffer as gzip and reads the whole stream through
 * StreamUtils, sizing the read at twice the compressed length.
 */
package alnovio;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.zip.GZIPInputStream;

public class GzipUtils {
	
    
    public static byte[] decompressGzip(byte[] data, int length) throws BillingException, IOException {
    	// Only the first length bytes are used; if length is larger than data.length,
    	// Arrays.copyOfRange pads the copy with zeros.
    	byte[] compressed = Arrays.copyOfRange(data, 0, length);
    	ByteArrayInputStream byteStream = new ByteArrayInputStream(compressed);
    	GZIPInputStream gzipStream = new GZIPInputStream(byteStream);
    	
    	// For example, 500 compressed bytes give 1000, which is passed as both size arguments of
    	// readFully.
    	int expectedSize = compressed.length * 2;
    	byte[] decompressed = StreamUtils.readFully(gzipStream, expectedSize, expectedSize);
    	
    	return decompressed;
    }

}
