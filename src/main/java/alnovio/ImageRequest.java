/*
 * Carries one asset load from its url to a decoded result. download reads the raw bytes, and apply
 * hands them to a processor built lazily from decoderClass, leaving either the parsed object or
 * the processor's default in result.data. ImageQueue drives these steps and reads the flags to
 * decide caching and events, while fetch runs them directly. The cache key is the url, and key,
 * name, label and tag all share one field that ImageQueue searches by name.
 */
package alnovio;

import android.graphics.BitmapFactory;

import com.telletia.infra.application.BaseApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * One download: the url, the processor class that turns the bytes into a result, the save mode,
 * and a bag of string parameters that the caller reads back when the result arrives.
 */
public class ImageRequest extends ListenerBundle {
	public String url;
	public String key;
	public EventHandler handler;
	protected EventHandler client;
	/**
	 * SAVE_TO_DB makes ImageQueue also read from and store to CacheManager, not just the memory
	 * cache.
	 */
	protected SaveMode saveMode;
	protected Class<? extends AssetProcessor> decoderClass;
	public final HttpBundle result = new HttpBundle();
	/**
	 * ImageQueue.findRequest decodes this when it is a byte array and no result is held.
	 */
	public Object cachedResource;
	public ImageLoadError error;
	public boolean cacheable = true;
	/**
	 * When true, a cache miss finishes the request as failed without downloading.
	 */
	public boolean cacheOnly;
	public boolean keepOnCache;
	public boolean persist;
	public boolean persistent;
	/**
	 * Defaults to true: a stale version then bypasses cached copies and a download replaces stored
	 * bytes; false keeps using and keeping them.
	 */
	public boolean overwrite = true;
	/**
	 * When false, the client gets no ImageLoadEvent, though queue listeners still get the
	 * LoadEvent.
	 */
	public boolean notifyListener = true;
	public BitmapFactory.Options decodeOptions;
	/**
	 * Volatile because ImageQueue's worker thread reads it in drain while another thread may set
	 * it.
	 */
	volatile boolean canceled;
	private String path;
	/**
	 * Created on first use by getProcessor and then reused for every parse and release.
	 */
	private AssetProcessor processor;

	public ImageRequest(String url, EventHandler client, SaveMode saveMode, Class<? extends AssetProcessor> decoderClass) {
		super(client);
		this.url = url;
		this.client = client;
		this.handler = client;
		this.saveMode = saveMode;
		this.decoderClass = decoderClass;
	}

	@Override
	protected ListenerBundle createEmpty() {
		return new ImageRequest(url, client, saveMode, decoderClass);
	}

	/**
	 * Copies the settings but not result, error, cachedResource, canceled or the processor, so the
	 * copy decodes afresh.
	 */
	public ImageRequest copyRequest() {
		ImageRequest copy = (ImageRequest) super.copy();
		copy.key = key;
		copy.path = path;
		copy.cacheable = cacheable;
		copy.cacheOnly = cacheOnly;
		copy.keepOnCache = keepOnCache;
		copy.persist = persist;
		copy.persistent = persistent;
		copy.overwrite = overwrite;
		copy.notifyListener = notifyListener;
		copy.decodeOptions = decodeOptions;
		return copy;
	}

	@Override
	protected ListenerBundle copy() {
		return copyRequest();
	}

	/**
	 * decoderClass needs a public no-argument constructor; a failure to create one is rethrown as
	 * IllegalStateException naming the class.
	 */
	AssetProcessor getProcessor() {
		if (processor == null) {
			try {
				processor = decoderClass.newInstance();
			} catch (Exception e) {
				throw new IllegalStateException(String.valueOf(decoderClass), e);
			}
		}
		return processor;
	}

	/**
	 * Reads the url (http, a local file, or a name under the game settings' BaseDownloadUrl) on the calling thread, then decodes the bytes into
	 * result.data. A failed read or decode leaves the processor's default and sets error.
	 */
	public HttpBundle fetch(boolean decode) {
		byte[] bytes = null;
		try {
			bytes = download();
		} catch (IOException e) {
			error = ImageLoadError.DOWNLOAD;
		}
		// With decode false, downloaded bytes are discarded and result keeps what it held; only a
		// failed read installs the default.
		if (bytes != null && decode) {
			apply(bytes);
		} else if (bytes == null) {
			result.data = getProcessor().getDefault();
		}
		return result;
	}

	byte[] download() throws IOException {
		InputStream in;
		String url = this.url;
		// A name with no scheme and no leading slash gets the base download url prepended, so
		// a.png becomes the base followed by a.png. Without an application it stays relative and
		// is opened as a file.
		if (!url.contains("://") && !url.startsWith("/") && BaseApplication.getInstance() != null) {
			url = BaseApplication.getInstance().getUserSession().getGameSettings().baseDownloadUrl + url;
		}
		if (url.contains("://")) {
			URLConnection connection = new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(20000);
			// Only status 200 passes for http; connections of other kinds, such as file urls, skip
			// this check.
			if (connection instanceof HttpURLConnection && ((HttpURLConnection) connection).getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException(url + " " + ((HttpURLConnection) connection).getResponseCode());
			}
			in = connection.getInputStream();
		} else {
			in = new FileInputStream(url);
		}
		// The finally closes the stream whether the copy succeeds or throws.
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int size;
			while ((size = in.read(buffer)) != -1) {
				out.write(buffer, 0, size);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	/**
	 * Returns true only when the processor yields a non-null object. An exception or a null result
	 * counts as a decode failure and leaves the default in result.data. This runs on whatever
	 * thread calls it, including ImageQueue's worker.
	 */
	boolean apply(byte[] bytes) {
		try {
			result.data = getProcessor().parse(new ByteArrayInputStream(bytes), this);
		} catch (Exception e) {
			result.data = null;
		}
		if (result.data == null) {
			// An error already set, such as DOWNLOAD, is kept rather than replaced.
			if (error == null) {
				error = ImageLoadError.DECODE;
			}
			result.data = getProcessor().getDefault();
			return false;
		}
		return true;
	}

	/**
	 * finish and cancel both only mark the request canceled; ImageQueue then skips the download
	 * and removes the request from its counts.
	 */
	public void finish() {
		canceled = true;
	}

	public void cancel() {
		canceled = true;
	}

	/**
	 * Lets the processor free what it made for this request, then drops the result; getBundle can
	 * later decode it again from the cache.
	 */
	public void release() {
		if (processor != null) {
			processor.release(this);
		}
		result.data = null;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * The url doubles as the key for both the memory cache and CacheManager.
	 */
	public String getCacheKey() {
		return url;
	}

	/**
	 * key backs getKey, getName, getLabel, setName and setTag(String), so setting any of them
	 * renames the request.
	 */
	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getName() {
		return key;
	}

	public void setName(String name) {
		key = name;
	}

	public String getLabel() {
		return key;
	}

	public void setTag(String tag) {
		key = tag;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setLocalPath(String path) {
		this.path = path;
	}

	public BitmapFactory.Options getDecodeOptions() {
		return decodeOptions;
	}

	public BitmapFactory.Options getOptions() {
		return decodeOptions;
	}

	/**
	 * Gives the error name, then the url; with no error set, the text starts with null.
	 */
	public String getErrorDescription() {
		return error + " " + url;
	}

	/**
	 * Parameters live in ListenerBundle's extras, and each getter and setter below is an alias of
	 * getExtra or putExtra.
	 */
	public Object getParam(String name) {
		return getExtra(name);
	}

	public Object getTag(String name) {
		return getExtra(name);
	}

	public Object getProperty(String name) {
		return getExtra(name);
	}

	public void setParam(String name, String value) {
		putExtra(name, value);
	}

	public void setTag(String name, String value) {
		putExtra(name, value);
	}

	public void setParameter(String name, String value) {
		putExtra(name, value);
	}

	public void addParam(String name, String value) {
		putExtra(name, value);
	}

	public void putParam(String name, Object value) {
		putExtra(name, value);
	}

	public void configure(String name, String value) {
		putExtra(name, value);
	}
}
