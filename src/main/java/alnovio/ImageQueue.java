package alnovio;

import android.os.Handler;
import android.os.Looper;

import com.badlogic.gdx.Gdx;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Download queue for ImageRequests with a memory cache of the downloaded bytes shared by all
 * queues. A request is served from memory, then from the database (SAVE_TO_DB), else downloaded on
 * a worker thread in queue order; results are dispatched on the main thread as LoadEvents to the
 * queue's listeners and as ImageLoadEvents to the request's own client (on the render thread for
 * an async request). A (key, version) pair stamps a batch: while the stored version differs,
 * cached copies are replaced, unless a request says not to overwrite them.
 */
public class ImageQueue extends EventDispatcher {
	private static final long MEMORY_LIMIT = 16L << 20;
	private static final LinkedHashMap<String, byte[]> memory = new LinkedHashMap<String, byte[]>(16, 0.75f, true);
	private static long memorySize;
	private static final ExecutorService workers = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable runnable) {
			Thread thread = new Thread(runnable, "ImageQueue");
			thread.setDaemon(true);
			return thread;
		}
	});
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	public boolean persistent;
	private final ArrayList<ImageRequest> requests = new ArrayList<ImageRequest>();
	private final LinkedList<ImageRequest> pending = new LinkedList<ImageRequest>();
	private ImageRequest request;
	private String key;
	private int version = -1;
	private int total, completed, failed;
	private boolean active, running;

	public ImageQueue() {
		setName(ImageQueue.class.getSimpleName());
	}

	public static synchronized byte[] lookup(String key) {
		return key != null ? memory.get(key) : null;
	}

	static synchronized void remember(String key, byte[] data) {
		byte[] old = memory.put(key, data);
		memorySize += data.length - (old != null ? old.length : 0);
		Iterator<Map.Entry<String, byte[]>> it = memory.entrySet().iterator();
		while (memorySize > MEMORY_LIMIT && memory.size() > 1) {
			memorySize -= it.next().getValue().length;
			it.remove();
		}
	}

	static synchronized void forget(String key) {
		byte[] old = memory.remove(key);
		if (old != null) {
			memorySize -= old.length;
		}
	}

	private static boolean isCurrent(String key, int version) {
		return key == null || version == -1 || String.valueOf(version).equals(CacheManager.INSTANCE.getString("version:" + key));
	}

	public static CacheEntry findCacheEntry(String key, int version) {
		CacheEntry entry = new CacheEntry();
		if (isCurrent(key, version)) {
			entry.data = lookup(key);
			if (entry.data == null) {
				entry.data = CacheManager.INSTANCE.getBytes(key);
			}
		}
		entry.exists = entry.data != null;
		return entry;
	}

	public static void applyCacheEntry(CacheEntry entry, String key, int version) {
		if (entry.exists) {
			remember(key, entry.data);
			if (version != -1) {
				CacheManager.INSTANCE.putString("version:" + key, String.valueOf(version));
			}
		}
	}

	private static boolean fromCache(ImageRequest r, boolean current) {
		if (!current && r.overwrite) {
			return false;
		}
		byte[] bytes = lookup(r.getCacheKey());
		if (bytes == null && r.saveMode == SaveMode.SAVE_TO_DB) {
			bytes = CacheManager.INSTANCE.getBytes(r.getCacheKey());
			if (bytes != null && r.cacheable) {
				remember(r.getCacheKey(), bytes);
			}
		}
		return bytes != null && r.apply(bytes);
	}

	private static boolean transfer(ImageRequest r) {
		byte[] bytes;
		try {
			bytes = r.download();
		} catch (IOException e) {
			Logger.log(ImageQueue.class.getSimpleName(), "download failed: " + r.url + " " + e);
			r.error = ImageLoadError.DOWNLOAD;
			r.result.data = r.getProcessor().getDefault();
			return false;
		}
		r.error = null;
		if (!r.apply(bytes)) {
			return false;
		}
		if (r.cacheable) {
			remember(r.getCacheKey(), bytes);
		}
		if (r.saveMode == SaveMode.SAVE_TO_DB && (r.overwrite || !CacheManager.INSTANCE.contains(r.getCacheKey()))) {
			CacheManager.INSTANCE.store(r.getCacheKey(), bytes);
		}
		return true;
	}

	private void begin(String key, int version) {
		this.key = key;
		this.version = version;
		if (!active) {
			total = completed = failed = 0;
			active = true;
		}
	}

	private void hold(ImageRequest r) {
		r.canceled = false;
		if (!requests.contains(r)) {
			requests.add(r);
		}
		total++;
	}

	/**
	 * Cached requests finish at once, on the calling thread; the others are downloaded in order on
	 * a worker thread and finish on the main thread.
	 */
	public void load(String key, int version, ImageRequest... list) {
		begin(key, version);
		boolean current = isCurrent(key, version);
		for (ImageRequest r : list) {
			hold(r);
			if (fromCache(r, current)) {
				finished(r, true);
			} else if (r.cacheOnly) {
				finished(r, false);
			} else {
				synchronized (pending) {
					pending.add(r);
				}
			}
		}
		if (running) {
			return;
		}
		synchronized (pending) {
			if (pending.isEmpty()) {
				complete();
				return;
			}
		}
		running = true;
		workers.execute(new Runnable() {
			@Override
			public void run() {
				drain();
			}
		});
	}

	/**
	 * Like load, but downloads on the calling thread and returns when every request has finished.
	 */
	public void execute(String key, int version, ImageRequest... list) {
		begin(key, version);
		boolean current = isCurrent(key, version);
		for (ImageRequest r : list) {
			hold(r);
			finished(r, fromCache(r, current) || !r.cacheOnly && transfer(r));
		}
		if (!running) {
			complete();
		}
	}

	private void drain() {
		while (true) {
			final ImageRequest r;
			synchronized (pending) {
				r = pending.poll();
			}
			if (r == null) {
				break;
			}
			final boolean ok = !r.canceled && transfer(r);
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					finished(r, ok);
				}
			});
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				running = false;
				synchronized (pending) {
					if (!pending.isEmpty()) {
						load(key, version);
						return;
					}
				}
				if (active) {
					complete();
				}
			}
		});
	}

	private void finished(ImageRequest r, boolean ok) {
		if (r.canceled) {
			requests.remove(r);
			total--;
			return;
		}
		request = r;
		if (ok) {
			completed++;
		} else {
			failed++;
		}
		if (r.notifyListener && r.listener != null) {
			ImageLoadEvent event = new ImageLoadEvent(ok ? ImageLoadEvent.Status.SUCCEEDED : ImageLoadEvent.Status.FAILURE, r);
			if (r.async) {
				Gdx.app.postRunnable(new ListenerTask(this, r, event));
			} else {
				r.listener.onDispatchEvent(event);
			}
		}
		dispatch(new LoadEvent(ok ? LoadEventType.PROGRESS : LoadEventType.FAILURE, r, total, completed, failed));
	}

	private void complete() {
		active = false;
		if (failed == 0 && key != null && version != -1) {
			CacheManager.INSTANCE.putString("version:" + key, String.valueOf(version));
		}
		dispatch(new LoadEvent(failed > 0 ? LoadEventType.COMPLETE_WITH_FAILURE : LoadEventType.COMPLETE, request, total, completed, failed));
	}

	public void enqueue(String key, int version, ImageRequest... list) {
		load(key, version, list);
	}

	public void request(String key, int version, ImageRequest... list) {
		load(key, version, list);
	}

	public void download(String key, int version, ImageRequest... list) {
		load(key, version, list);
	}

	/**
	 * Drops the requests that wait for a download; the one being downloaded still finishes.
	 */
	public void clearQueue() {
		synchronized (pending) {
			for (ImageRequest r : pending) {
				r.canceled = true;
				requests.remove(r);
				total--;
			}
			pending.clear();
		}
		if (!running) {
			active = false;
		}
	}

	public boolean isActive() {
		return active;
	}

	public void setRequest(ImageRequest r) {
		if (!requests.contains(r)) {
			requests.add(r);
		}
	}

	public ImageRequest get(String name) {
		for (ImageRequest r : requests) {
			if (name.equals(r.getKey()) || name.equals(r.url)) {
				return r;
			}
		}
		return null;
	}

	public ImageRequest getCached(String name) {
		return get(name);
	}

	/**
	 * The held request for that name; a result that its caller took and cleared is decoded again
	 * from the cached bytes.
	 */
	public ImageRequest getBundle(String name) {
		ImageRequest r = get(name);
		if (r != null && r.result.data == null) {
			fromCache(r, true);
		}
		return r;
	}

	public ImageRequest getRequest(String name) {
		return get(name);
	}

	public ImageRequest getResult(String name) {
		return get(name);
	}

	/**
	 * The held request for that key, given the cached result (see DataRequest) if it has none.
	 */
	public ImageRequest findRequest(String cacheKey) {
		ImageRequest r = get(cacheKey);
		if (r != null && r.result.data == null && r.cachedResource instanceof byte[]) {
			r.apply((byte[]) r.cachedResource);
		}
		return r;
	}

	public void addListener(Enum<?> type, ListenerBundle bundle) {
		addBundle(type, bundle);
	}

	public void addLoadListener(Enum<?> type, EventHandler handler) {
		addListener(type, handler);
	}

	public void addEventListener(Enum<?> type, EventHandler handler) {
		addListener(type, handler);
	}

	public void register(Enum<?> type, EventHandler handler) {
		addListener(type, handler);
	}

	public void registerListener(Enum<?> type, EventHandler handler) {
		addListener(type, handler);
	}

	/**
	 * Stops the queue and its events; the requests it holds stay readable.
	 */
	public void clear() {
		clearQueue();
		clearListeners();
	}

	public void stop() {
		clear();
	}

	/**
	 * Also releases the held results; the memory cache keeps only the persistent ones.
	 */
	@Override
	public void release() {
		clear();
		for (ImageRequest r : requests) {
			if (!(persistent || r.persistent || r.persist || r.keepOnCache)) {
				forget(r.getCacheKey());
			}
			r.release();
		}
		requests.clear();
	}

	public void destroy() {
		release();
	}

	public void dispose() {
		release();
	}
}
