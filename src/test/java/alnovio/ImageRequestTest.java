/*
 * Calls ImageRequest.fetch directly against a local server that answers "text" with 200 only for
 * /t.txt and with 404 otherwise. A found file yields its bytes and no error. A missing one yields
 * TextLoader's EMPTY_BYTES default with a DOWNLOAD error, so a failed fetch still returns data,
 * and callers tell the cases apart by error.
 */
package alnovio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.Test;

/** A request fetched on the spot (LanguageManager's path for an image it lacks). */
public class ImageRequestTest {

	@Test
	public void fetchGivesTheBytesOrTheProcessorsDefault() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = "text".getBytes("UTF-8");
			// The 404 still carries a body, so the failure comes from the status, not from missing
			// bytes.
			exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/t.txt") ? 200 : 404, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		try {
			String base = "http://127.0.0.1:" + server.getAddress().getPort();
			ImageRequest found = new ImageRequest(base + "/t.txt", null, SaveMode.DONT_SAVE, TextLoader.class);
			assertArrayEquals("text".getBytes("UTF-8"), (byte[]) found.fetch(true).getData());
			assertNull(found.error);

			ImageRequest missing = new ImageRequest(base + "/none.txt", null, SaveMode.DONT_SAVE, TextLoader.class);
			assertSame(TextLoader.EMPTY_BYTES, missing.fetch(true).getData());
			assertEquals(ImageLoadError.DOWNLOAD, missing.error);
		} finally {
			server.stop(0);
		}
	}
}
