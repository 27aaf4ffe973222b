/*
 * Collects the listeners for a batch of loads and dispatches a single ENTER_GAME event once they
 * have all completed. dispatchOnce locks on the event object and sets the running flag, so the
 * event goes out at most once per batch. completeAll releases every listener and empties the list,
 * and release does the same after the dispatcher's own release.
 */
package alnovio;

import android.os.Handler;

import java.util.ArrayList;

public class LoadBatch extends EventDispatcher {
	private final int timeoutMs = 2000;
	boolean running;
	EnterGameEvent enterGameEvent;
	int completedCount;
	ArrayList<LoadBatchListener> loadListeners;
	Handler handler;

	public LoadBatch() {
		this.enterGameEvent = new EnterGameEvent(EnterGameEventType.ENTER_GAME);
		this.loadListeners = new ArrayList<>();
		this.handler = new Handler();
	}

	final void dispatchOnce() {
		EnterGameEvent enterGameEvent = this.enterGameEvent;
		synchronized (enterGameEvent) {
			if (!this.running) {
				this.running = true;
				this.dispatch(this.enterGameEvent);
			}
			return;
		}
	}

	final void completeAll() {
		for (LoadBatchListener l : this.loadListeners) {
			l.release();
		}
		this.loadListeners.clear();
	}

	@Override
	public void release() {
		super.release();
		this.completeAll();
	}
}
