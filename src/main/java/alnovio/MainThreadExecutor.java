package alnovio;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Executor that posts each runnable to the main looper, so it runs later on the UI thread.
 */
class MainThreadExecutor implements Executor {
	@Override
	public void execute(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
