/*
 * Tracks which numbered steps of one funnel range have fired, and sends a hit for a step once
 * every earlier step in that range has fired. A child funnel passes steps outside its range to its
 * parent and only starts sending after the parent has fired every step below its end. Extra steps
 * count as fired without a hit, and completeAll silences the funnel until reset.
 */
package alnovio;

import java.util.BitSet;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

class FunnelStep {

	private final BitSet firedSteps = new BitSet();
	private Set<Integer> extraSteps;
	private final int start;
	private final int end;
	private FunnelStep parent;
	private boolean complete;

	public FunnelStep(int start, int end, FunnelStep parent) {
		this.start = start;
		this.end = end;
		this.parent = parent;
		if (parent == null) {
			complete = true;
		}
		extraSteps = new HashSet<Integer>();
		firedSteps.set(0, start);
	}

	/**
	 * Returns false when the step is outside this range and there is no parent, the parent rejects
	 * it, the parent isn't ready, or this funnel is already complete. Example: with load steps
	 * 10-14 waiting, trigger(7) fires base step 7; once base steps 0-6 have fired, load becomes
	 * complete and replays from step 10.
	 */
	public boolean trigger(int step) {
		boolean res = true;
		if (step >= start && step <= end) {
			if (!firedSteps.get(step)) {
				if (parent != null && parent.isReady()) {
					complete = true;
				}
				firedSteps.set(step);
				if (complete) {
					advance(step);
				}
			}
		} else if (parent == null || !parent.trigger(step) || !parent.isReady() || complete) {
			res = false;
		} else {
			complete = true;
			advanceFromStart();
		}
		return res;
	}

	/**
	 * Sends the step unless it is extra, then moves on to the next step if it has already fired,
	 * so steps that arrived out of order go out in sequence: firing 12, 11, then 10 sends 10, 11,
	 * 12.
	 */
	private void advance(int step) {
		if (step == 0 || !hasUnfiredBefore(step)) {
			if (!containsExtra(step)) {
				AnalyticsReporter.sendFunnelHit(step);
			}
			if (firedSteps.length() - 1 != step && firedSteps.get(step + 1)) {
				advance(step + 1);
			}
		}
	}

	private boolean containsExtra(int s) {
		for (Iterator<Integer> iterator = extraSteps.iterator(); iterator.hasNext();) {
			Integer es = iterator.next();
			if (s == es) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True once every step from start to end-1 has fired; end itself is not checked.
	 */
	private boolean isReady() {
		return !hasUnfiredBefore(end);
	}

	private boolean hasUnfiredBefore(int step) {
		for (int i = start; i < step; i++) {
			if (!firedSteps.get(i)) {
				return true;
			}
		}
		return false;
	}

	private void advanceFromStart() {
		if (firedSteps.get(start)) {
			advance(start);
		}
	}

	/**
	 * Clears only this range and marks extras again; the root keeps complete true because it has
	 * no parent to wait for.
	 */
	final void reset() {
		firedSteps.clear(start, end + 1);
		fireExtras();
		if (parent != null) {
			complete = false;
		}
	}

	/**
	 * Sets every bit through end, so later in-range triggers are ignored and send nothing.
	 */
	final void completeAll() {
		firedSteps.set(0, end + 1);
		complete = true;
	}

	private void fireExtras() {
		for (Iterator<Integer> iterator = extraSteps.iterator(); iterator.hasNext();) {
			Integer es = iterator.next();
			firedSteps.set(es);
		}
	}

	/**
	 * Marks the steps fired at once so later steps need not wait for them; reset marks them again.
	 */
	void addExtraSteps(Integer... steps) {
		for (int i = 0; i < steps.length; i++) {
			extraSteps.add(steps[i]);
		}
		fireExtras();
	}
}
