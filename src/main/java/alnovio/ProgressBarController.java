/*
 * Animates a ProgressBar toward the weighted completion of registered entries, and reports
 * milestones and completion as events. Entries and milestones must be added before attach. attach
 * starts a loop that posts run to the bar, and each tick moves the bar up 5 points, capped at the
 * computed percent, then reposts after 50 ms. When the bar catches up, the loop stops until
 * updateEntryProgress restarts it. pause stops the loop and resume restarts it.
 */
package alnovio;

import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class ProgressBarController implements Releasable, EventTarget, Runnable {

	private static final String TAG = ProgressBarController.class.getSimpleName();

	private EventDispatcher eventHelper;
	private ProgressBar progressBar;
	private int barPosition;
	private boolean needsRedraw = false;
	private boolean started;
	private HashMap<String, WeightedProgressEntry> progressItems;
	private boolean milestoneMode;
	private ArrayList<Integer> milestones;
	private boolean paused;
	private boolean scheduled;
	private int totalWeight;

	{
		eventHelper = new EventDispatcher(this);
		progressItems = new HashMap<String, WeightedProgressEntry>();
		milestoneMode = false;
		paused = false;
		scheduled = false;
	}

	public void attach(ProgressBar progressBar) {
		this.progressBar = progressBar;
		started = true;
		scheduleUpdate();
	}

	public void addProgressEntry(WeightedProgressEntry progEntry) {

		if (progEntry == null) {
			throw new IllegalArgumentException("addProgress(): object cannot be null!");
		}

		if (started) {
			throw new IllegalArgumentException(
					"addProgress(): Trying to add progress after start of progressbar. Please don't...");
		}

		// A duplicate id is ignored, so its weight is not counted twice.
		if (progressItems.containsKey(progEntry.getId())) {
			return;
		}

		progressItems.put(progEntry.getId(), progEntry);
		// totalWeight is the divisor in computePercent.
		totalWeight += progEntry.getWeight();
	}

	public void updateEntryProgress(String id, int progress, int total) {

		if (!progressItems.containsKey(id)) {
			throw new IllegalArgumentException("updateProgress() with id = " + id
					+ ": Can't update progress which doesn't exist!");
		}

		WeightedProgressEntry entry = progressItems.get(id);
		entry.updateIfBetter(progress, total);

		refreshIfNeeded();

	}

	private void refreshIfNeeded() {
		// needsRedraw is set only when a tick caught up and stopped the loop. While the loop runs,
		// updates are read on the next tick.
		if (progressBar != null && needsRedraw) {
			needsRedraw = false;
			if (!paused) {
				scheduleUpdate();
			}
		}
	}

	public boolean isPaused() {
		return paused;
	}

	public void detach() {
		started = false;
		progressBar = null;
	}

	private float computePercent() {

		Logger.debug(TAG, "** Progress", "barPosition:", barPosition, " **");

		float ratioTally = 0;
		Collection<WeightedProgressEntry> entries = progressItems.values();
		for (WeightedProgressEntry entry : entries) {
			ratioTally += entry.getRatio();
		}
		// For example, if the ratios sum to 2 and totalWeight is 4, the target is 50.
		return ratioTally / totalWeight * 100;
	}

	public void addMilestone(int milestone) {
		if (started) {
			throw new IllegalStateException(
					"setMilestone(): Trying to set a milestone after start of progressbar. Please don't...");
		}
		if (milestones == null) {
			milestones = new ArrayList<Integer>();
		}
		milestones.add(milestone);
	}

	/**
	 * Unknown ids are ignored here, whereas updateEntryProgress throws for them.
	 */
	public void markItemComplete(String id) {
		WeightedProgressEntry item = progressItems.get(id);
		if (item != null) {
			// Progress 1 of 1 marks the entry as fully done.
			updateEntryProgress(id, 1, 1);
		}
	}

	private synchronized void scheduleUpdate() {
		// The scheduled flag keeps at most one pending post, and removeCallbacks drops any queued
		// run first.
		if (!scheduled) {
			scheduled = true;
			progressBar.removeCallbacks(this);
			progressBar.post(this);
		}
	}

	@Override
	public void run() {
		if (progressBar != null) {

			float percentage = computePercent();
			final int POS_INCREASE = 5;
			barPosition += POS_INCREASE;
			// For example, at position 40 with a target of 43, the tick gives 45, which is capped
			// to 43 and stops the loop.
			if (barPosition > percentage) {
				barPosition = (int) percentage;
				needsRedraw = true;
			}

			// Reaching the bar's maximum ends the loop and dispatches COMPLETED.
			if (barPosition >= progressBar.getMax()) {
				finish();
			} else {
				setBarPosition(barPosition);

				if (milestoneMode) {
					dispatch(new ProgressEvent(ProgressType.MILESTONE, barPosition));
				} else if (milestones != null) {
					int size = milestones.size();
					for (int i = 0; i < size; ++i) {
						Integer milestone = milestones.get(i);
						// Each milestone fires once when passed and is then set to -1. A milestone
						// whose value is -1 never fires.
						if (milestone != -1 && milestone <= barPosition) {
							dispatch(new ProgressEvent(ProgressType.MILESTONE, milestone));
							milestones.set(i, -1);
						}
					}
				}
			}
		} else {
			scheduled = false;
			return;
		}

		// The loop continues every 50 ms only while it is started, not caught up and not paused.
		if (started && !needsRedraw && !paused) {
			progressBar.postDelayed(this, 50);
		} else {
			progressBar.removeCallbacks(this);
			scheduled = false;
		}
	}

	private void finish() {
		setBarPosition(progressBar.getMax());
		started = false;
		dispatch(new ProgressEvent(ProgressType.COMPLETED, progressBar.getMax()));
	}

	public void pause() {
		paused = true;
	}

	public void resume() {
		// This reposts the loop even if it was never paused, but the scheduled flag prevents a
		// duplicate post.
		scheduleUpdate();
		paused = false;
	}

	private void setBarPosition(int position) {
		progressBar.setProgress(position);
	}

	@Override
	public String getLabel() {
		return eventHelper.getLabel();
	}

	public void addListener(Enum<?> type, EventHandler handler) {
		eventHelper.addListener(type, handler);
	}

	@Override
	public void dispatch(DispatchEvent event) {
		eventHelper.dispatch(event);
	}

	@Override
	public void release() {
		eventHelper.release();
		detach();
	}
}
