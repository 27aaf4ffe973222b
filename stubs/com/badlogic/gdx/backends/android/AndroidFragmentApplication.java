// Stand-in for libGDX's Android backend fragment: runs the game over the real gdx core with headless
// files, input and audio, the desktop natives and a no-op GL20, frames posted on the main Looper from the fragment's lifecycle.
package com.badlogic.gdx.backends.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.backends.headless.HeadlessNet;
import com.badlogic.gdx.backends.headless.mock.audio.MockAudio;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Clipboard;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

public class AndroidFragmentApplication extends Fragment implements AndroidApplicationBase {
	static {
		GdxNativesLoader.load();
	}

	protected ApplicationListener listener;
	protected Graphics graphics;
	protected Input input;
	protected Audio audio;
	protected Files files;
	protected Net net;
	protected final Array<Runnable> runnables = new Array<Runnable>();
	protected final Array<LifecycleListener> lifecycleListeners = new Array<LifecycleListener>();
	/**
	 * The main-Looper Handler is the only thread frames run on; the SDK's fragment draws on a
	 * separate GL render thread instead.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Every GL call goes to a proxy that draws nothing, so nothing the game renders appears on
	 * screen, unlike the GL surface the SDK's fragment creates.
	 */
	private final GL20 gl = noGL();
	private View view;
	private ApplicationLogger logger;
	private int logLevel = LOG_INFO;
	private boolean created, running;
	private int width, height;

	/**
	 * While resumed, a frame runs on the main thread about every 16 ms.
	 */
	private final Runnable frame = new Runnable() {
		public void run() {
			if (running) {
				renderFrame();
				handler.postDelayed(this, 16);
			}
		}
	};

	public View initializeForView(ApplicationListener listener, AndroidApplicationConfiguration config) {
		this.listener = listener;
		final DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();
		graphics = new MockGraphics() {
			public GL20 getGL20() { return gl; }
			public int getWidth() { return width(); }
			public int getHeight() { return height(); }
			public int getBackBufferWidth() { return width(); }
			public int getBackBufferHeight() { return height(); }
			public float getPpiX() { return metrics.xdpi; }
			public float getPpiY() { return metrics.ydpi; }
			public GraphicsType getType() { return GraphicsType.AndroidGL; }
		};
		// No touch, key or sensor events ever reach the processor, which is only stored and
		// returned, so the config's accelerometer and compass settings have no effect; MockAudio
		// below plays no sound either.
		input = new MockInput() {
			private InputProcessor processor;
			public void setInputProcessor(InputProcessor processor) { this.processor = processor; }
			public InputProcessor getInputProcessor() { return processor; }
		};
		audio = new MockAudio();
		files = new AssetFiles(getActivity());
		net = new HeadlessNet(new HeadlessApplicationConfiguration());
		view = new View(getActivity());
		setGlobals();
		return view;
	}

	private int width() {
		return view != null && view.getWidth() > 0 ? view.getWidth() : getResources().getDisplayMetrics().widthPixels;
	}

	private int height() {
		return view != null && view.getHeight() > 0 ? view.getHeight() : getResources().getDisplayMetrics().heightPixels;
	}

	private void setGlobals() {
		Gdx.app = this;
		Gdx.graphics = graphics;
		Gdx.gl = Gdx.gl20 = gl;
		Gdx.input = input;
		Gdx.audio = audio;
		Gdx.files = files;
		Gdx.net = net;
	}

	/** One frame as the GL thread would draw it: create once, resize on a new size, queued runnables, then render. */
	protected void renderFrame() {
		setGlobals();
		((MockGraphics) graphics).updateTime();
		if (!created) {
			listener.create();
			created = true;
		}
		if (width != width() || height != height()) {
			width = width();
			height = height();
			listener.resize(width, height);
		}
		Array<Runnable> executed;
		synchronized (runnables) {
			executed = new Array<Runnable>(runnables);
			runnables.clear();
		}
		for (Runnable runnable : executed) {
			runnable.run();
		}
		listener.render();
		((MockGraphics) graphics).incrementFrameId();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (listener == null) return;
		setGlobals();
		if (created) {
			for (LifecycleListener l : lifecycleListeners) l.resume();
			listener.resume();
		}
		running = true;
		handler.post(frame);
	}

	@Override
	public void onPause() {
		running = false;
		handler.removeCallbacks(frame);
		if (created) {
			for (LifecycleListener l : lifecycleListeners) l.pause();
			listener.pause();
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {
		if (created) {
			for (LifecycleListener l : lifecycleListeners) l.dispose();
			listener.dispose();
			created = false;
		}
		super.onDestroy();
	}

	public void runOnUiThread(Runnable runnable) {
		if (Looper.myLooper() == Looper.getMainLooper()) runnable.run();
		else handler.post(runnable);
	}

	public void postRunnable(Runnable runnable) {
		synchronized (runnables) {
			runnables.add(runnable);
		}
	}

	public void exit() {
		handler.post(new Runnable() {
			public void run() {
				if (getActivity() != null) getActivity().finish();
			}
		});
	}

	public ApplicationListener getApplicationListener() { return listener; }
	public Graphics getGraphics() { return graphics; }
	public Audio getAudio() { return audio; }
	public Input getInput() { return input; }
	public Files getFiles() { return files; }
	public Net getNet() { return net; }
	public ApplicationType getType() { return ApplicationType.Android; }
	public int getVersion() { return android.os.Build.VERSION.SDK_INT; }
	public long getJavaHeap() { return Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory(); }
	public long getNativeHeap() { return android.os.Debug.getNativeHeapAllocatedSize(); }
	/**
	 * Always null, where the Android backend returns preferences backed by SharedPreferences, so
	 * callers that use the result get a NullPointerException.
	 */
	public Preferences getPreferences(String name) { return null; }
	/**
	 * Always null, unlike the Android backend's clipboard.
	 */
	public Clipboard getClipboard() { return null; }
	public void addLifecycleListener(LifecycleListener l) { synchronized (lifecycleListeners) { lifecycleListeners.add(l); } }
	public void removeLifecycleListener(LifecycleListener l) { synchronized (lifecycleListeners) { lifecycleListeners.removeValue(l, true); } }
	public void setApplicationLogger(ApplicationLogger logger) { this.logger = logger; }
	public ApplicationLogger getApplicationLogger() { return logger; }
	public void setLogLevel(int logLevel) { this.logLevel = logLevel; }
	public int getLogLevel() { return logLevel; }
	public void log(String tag, String message) { if (logLevel >= LOG_INFO) Log.i(tag, message); }
	public void log(String tag, String message, Throwable e) { if (logLevel >= LOG_INFO) Log.i(tag, message, e); }
	public void error(String tag, String message) { if (logLevel >= LOG_ERROR) Log.e(tag, message); }
	public void error(String tag, String message, Throwable e) { if (logLevel >= LOG_ERROR) Log.e(tag, message, e); }
	public void debug(String tag, String message) { if (logLevel >= LOG_DEBUG) Log.d(tag, message); }
	public void debug(String tag, String message, Throwable e) { if (logLevel >= LOG_DEBUG) Log.d(tag, message, e); }

	/** The renderer's stand-in: hands out ids, reports shaders compiled and programs linked, does nothing else. */
	static GL20 noGL() {
		final int[] ids = {0};
		return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class}, (proxy, m, a) -> {
			String n = m.getName();
			Class<?> r = m.getReturnType();
			// No GL object exists: glGen*, glCreate* and *Location calls share one increasing
			// counter, e.g. glGenTextures(2, buf) after three ids writes 4 and 5 at the buffer's
			// position without moving it.
			if (n.startsWith("glGen") || n.startsWith("glCreate") || n.endsWith("Location")) {
				if (a != null && a.length == 2 && a[1] instanceof IntBuffer) {
					IntBuffer b = (IntBuffer) a[1];
					for (int i = 0; i < (Integer) a[0]; i++) b.put(b.position() + i, ++ids[0]);
				}
				if (r == int.class) return ++ids[0];
			}
			if (n.startsWith("glGet") && n.endsWith("iv") && a != null && a[a.length - 1] instanceof IntBuffer) {
				Object pname = a[a.length - 2];
				// glGetIntegerv gives 4096 for any name, compile and link status give 1 so shaders
				// seem to build, any other *iv query gives 0.
				int v = n.equals("glGetIntegerv") ? 4096 : pname.equals(GL20.GL_COMPILE_STATUS) || pname.equals(GL20.GL_LINK_STATUS) ? 1 : 0;
				((IntBuffer) a[a.length - 1]).put(((IntBuffer) a[a.length - 1]).position(), v);
				return null;
			}
			if (r == String.class) return "";
			if (r == boolean.class) return false;
			if (r == int.class) return 0;
			if (r == float.class) return 0f;
			if (r == long.class) return 0L;
			return null;
		});
	}

	/** Headless files, with internal files read from the app's assets and external files from the device's external storage, as on Android. */
	static class AssetFiles implements Files {
		private final HeadlessFiles headless = new HeadlessFiles();
		private final Context context;

		AssetFiles(Context context) { this.context = context; }

		public FileHandle getFileHandle(String path, FileType type) {
			return type == FileType.Internal ? internal(path) : type == FileType.External ? external(path) : headless.getFileHandle(path, type);
		}
		public FileHandle classpath(String path) { return headless.classpath(path); }
		public FileHandle internal(String path) { return new AssetFileHandle(context, path); }
		public FileHandle external(String path) { return new FileHandle(new File(path), FileType.External) {}; }
		public FileHandle absolute(String path) { return headless.absolute(path); }
		/**
		 * Local files resolve as the headless backend does, not under the app's private files
		 * directory as on Android.
		 */
		public FileHandle local(String path) { return headless.local(path); }
		public String getExternalStoragePath() { return android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + "/"; }
		public boolean isExternalStorageAvailable() { return android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState()); }
		public String getLocalStoragePath() { return headless.getLocalStoragePath(); }
		public boolean isLocalStorageAvailable() { return headless.isLocalStorageAvailable(); }
	}

	static class AssetFileHandle extends FileHandle {
		private final Context context;

		AssetFileHandle(Context context, String path) {
			super(new File(path.replace('\\', '/')), Files.FileType.Internal);
			this.context = context;
		}

		public InputStream read() {
			try {
				return context.getAssets().open(path());
			} catch (IOException e) {
				throw new GdxRuntimeException("Error reading file: " + path() + " (Internal)", e);
			}
		}

		public FileHandle[] list() {
			try {
				String[] names = context.getAssets().list(path());
				FileHandle[] handles = new FileHandle[names.length];
				for (int i = 0; i < names.length; i++) handles[i] = child(names[i]);
				return handles;
			} catch (IOException e) {
				return new FileHandle[0];
			}
		}

		public boolean isDirectory() { return list().length > 0; }

		public boolean exists() {
			try {
				read().close();
				return true;
			} catch (Exception e) {
				return isDirectory();
			}
		}

		public long length() {
			try (InputStream in = read()) {
				long n = 0;
				while (in.read() >= 0) n++;
				return n;
			} catch (Exception e) {
				return 0;
			}
		}

		public FileHandle child(String name) {
			return new AssetFileHandle(context, path().isEmpty() ? name : path() + "/" + name);
		}

		public FileHandle sibling(String name) {
			return parent().child(name);
		}

		public FileHandle parent() {
			File parent = file().getParentFile();
			return new AssetFileHandle(context, parent == null ? "" : parent.getPath());
		}
	}
}
