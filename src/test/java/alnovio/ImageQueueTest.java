/*
 * Runs ImageQueue against a local HTTP server that answers each path with the path's own bytes, or
 * with 404 for paths starting with /missing. One handler records both the queue's LoadEvents and
 * each request's ImageLoadEvent. The tests pump the main looper until the queue is idle, then
 * check which paths were served, the result data and the exact order of events.
 */
package alnovio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The download queue's rules: a second load is a cache hit, a failed url gives the default. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageQueueTest {
	private HttpServer server;
	/**
	 * Synchronized because the server's threads add paths while the test reads them.
	 */
	private final List<String> served = Collections.synchronizedList(new ArrayList<String>());
	private final List<String> events = new ArrayList<String>();
	private final EventHandler recorder = new EventHandler() {
		@Override
		public void onDispatchEvent(DispatchEvent event) {
			if (event instanceof LoadEvent) {
				LoadEvent e = (LoadEvent) event;
				// Progress and failure events record the request key; the others record
				// completed/total, as in "COMPLETE_WITH_FAILURE 1/2".
				events.add(e.getType() + (e.getType() == LoadEventType.PROGRESS || e.getType() == LoadEventType.FAILURE ? " " + e.request.getKey() : " " + e.completedCount + "/" + e.totalCount));
			} else {
				ImageLoadEvent e = (ImageLoadEvent) event;
				events.add("client " + e.getStatus() + " " + e.request.getKey());
			}
		}
	};

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, which request() reads back.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			served.add(path);
			byte[] body = path.getBytes("UTF-8");
			exchange.sendResponseHeaders(path.startsWith("/missing") ? 404 : 200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private ImageRequest request(String path, String key) {
		// DONT_SAVE with TextLoader keeps the result as the raw response bytes.
		ImageRequest r = new ImageRequest("http://127.0.0.1:" + server.getAddress().getPort() + path, recorder, SaveMode.DONT_SAVE, TextLoader.class);
		r.setKey(key);
		return r;
	}

	private ImageQueue queue() {
		ImageQueue queue = new ImageQueue();
		for (LoadEventType type : LoadEventType.values()) {
			queue.addListener(type, recorder);
		}
		return queue;
	}

	private void idleUntil(ImageQueue queue) throws InterruptedException {
		// Up to 500 rounds of 10 ms, each idling the main looper so posted callbacks run; the
		// assert fails if the queue is still active.
		for (int i = 0; i < 500 && queue.isActive(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(queue.isActive());
	}

	@Test
	public void secondLoadAndATakenResultComeFromMemoryWithoutARequest() throws Exception {
		ImageQueue first = queue();
		first.load(null, -1, request("/cached.png", "a"));
		idleUntil(first);
		// Clearing the data of the returned result does not change what the next getBundle gives.
		first.getBundle("a").result.data = null;
		assertArrayEquals("/cached.png".getBytes("UTF-8"), (byte[]) first.getBundle("a").result.data);

		events.clear();
		ImageRequest again = request("/cached.png", "b");
		// A new queue and a new key for the same URL: no second request reaches the server, and
		// all three events arrive within load, without idling.
		queue().load(null, -1, again);

		assertEquals(Collections.singletonList("/cached.png"), served);
		assertArrayEquals("/cached.png".getBytes("UTF-8"), (byte[]) again.result.data);
		assertEquals(List.of("client SUCCEEDED b", "PROGRESS b", "COMPLETE 1/1"), events);
	}

	@Test
	public void failedUrlGivesTheDefaultAndCompletesWithFailure() throws Exception {
		ImageQueue queue = queue();
		ImageRequest missing = request("/missing.png", "m");
		// Two requests in one load: the missing one fails and the other succeeds, so completion is
		// 1 of 2 with failure.
		queue.load(null, -1, missing, request("/ok.png", "k"));
		idleUntil(queue);

		assertSame(TextLoader.EMPTY_BYTES, missing.result.data);
		assertEquals(ImageLoadError.DOWNLOAD, missing.error);
		assertEquals(List.of("client FAILURE m", "FAILURE m", "client SUCCEEDED k", "PROGRESS k", "COMPLETE_WITH_FAILURE 1/2"), events);
		// The failed URL leaves nothing in the static lookup.
		assertNull(ImageQueue.lookup(missing.url));
	}
}
