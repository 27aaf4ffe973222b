/*
 * Progress is clamped to 0..max and changed under the view's lock. On the main thread the drawable
 * level is applied at once. Updates from other threads merge into a single posted
 * VerticalProgressBarUpdater until that updater clears itself. applyProgress and
 * clearPendingUpdate are public statics that act on a given bar's private state. Progress is saved
 * across instance-state cycles through SavedState.
 */
package com.telletia.holdem.components.verticalSeekBar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import alnovio.SavedStateCreator;
import alnovio.VerticalProgressBarUpdater;

/**
 * A progress bar whose progress grows upward; the progress drawable's level follows progress / max.
 */
public abstract class VerticalProgressBar extends View {

	/**
	 * The constructor reads these by index 0, 1 and 2, so the order here must match those reads.
	 */
	private static final int[] ATTRS = { android.R.attr.max, android.R.attr.progress, android.R.attr.progressDrawable };

	protected int minWidth = 24;
	protected int maxWidth = 48;
	protected int minHeight = 24;
	protected int maxHeight = 48;
	/**
	 * These copies are kept in step by setPadding, and onDraw offsets the drawable by the left and
	 * top values.
	 */
	protected int paddingLeft, paddingTop, paddingRight, paddingBottom;
	protected ViewParent viewParent;

	private int progress;
	private int max = 100;
	private Drawable progressDrawable;
	private Drawable currentDrawable;
	/**
	 * Holds the posted updater that has not yet run. While it is set, off-thread updates change it
	 * instead of posting another one.
	 */
	private VerticalProgressBarUpdater pendingUpdate;

	public VerticalProgressBar(Context context) {
		this(context, null);
	}

	public VerticalProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.progressBarStyle);
	}

	public VerticalProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, ATTRS, defStyle, 0);
		// max is read before progress because progress is clamped against it; the default max is
		// 100.
		max = a.getInt(0, max);
		// With max 100, an attribute progress of 150 becomes 100 and one of -5 becomes 0.
		progress = Math.max(0, Math.min(max, a.getInt(1, 0)));
		// The drawable is set after progress, so its first level already reflects progress.
		setProgressDrawable(a.getDrawable(2));
		a.recycle();
		// Passing the view's own padding back through setPadding fills the cached padding fields
		// from the XML values.
		setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
	}

	@Override
	public void setPadding(int left, int top, int right, int bottom) {
		super.setPadding(left, top, right, bottom);
		paddingLeft = left;
		paddingTop = top;
		paddingRight = right;
		paddingBottom = bottom;
	}

	private void setProgressDrawable(Drawable d) {
		if (d != null) {
			// The callback, together with verifyDrawable, lets the drawable's own invalidations
			// redraw this view.
			d.setCallback(this);
			// Levels run from 0 to 10000, and the long multiply avoids int overflow: progress 30
			// of max 120 gives 2500. A max of 0 gives level 0 instead of dividing by zero.
			d.setLevel(max > 0 ? (int) (10000L * progress / max) : 0);
		}
		progressDrawable = d;
		currentDrawable = d;
	}

	public Drawable getProgressDrawable() {
		return progressDrawable;
	}

	public Drawable getCurrentDrawable() {
		return currentDrawable;
	}

	public synchronized int getMax() {
		return max;
	}

	public synchronized int getProgress() {
		return progress;
	}

	public synchronized void setProgress(int progress) {
		updateProgress(progress, false);
	}

	public void moveToProgress(int progress) {
		setProgress(progress);
	}

	/**
	 * Runs under the bar's lock, which is the same monitor that clearPendingUpdate takes.
	 */
	protected synchronized void updateProgress(int progress, boolean fromUser) {
		// With max 100, a request for 120 stores 100.
		progress = Math.max(0, Math.min(max, progress));
		// An unchanged value returns early, so neither a level change nor onProgressRefresh
		// happens.
		if (progress == this.progress) {
			return;
		}
		this.progress = progress;
		if (Looper.myLooper() == Looper.getMainLooper()) {
			applyProgress(this, progress, max, fromUser);
		} else if (pendingUpdate != null) {
			// An updater is already queued, so it is given the newest values instead of posting a
			// second runnable.
			pendingUpdate.update(progress, max, fromUser);
		} else {
			pendingUpdate = new VerticalProgressBarUpdater(this, progress, max, fromUser);
			// post runs the updater on the UI thread, where the drawable can be changed.
			post(pendingUpdate);
		}
	}

	public static void applyProgress(VerticalProgressBar bar, int progress, int max, boolean fromUser) {
		// scale runs from 0 to 1: progress 25 of max 100 gives 0.25, and so level 2500.
		final float scale = max > 0 ? (float) progress / max : 0;
		final Drawable d = bar.currentDrawable;
		if (d != null) {
			d.setLevel((int) (scale * 10000));
		} else {
			// Without a drawable there is no level to set, so a plain invalidate requests a
			// redraw.
			bar.invalidate();
		}
		bar.onProgressRefresh(scale, fromUser);
	}

	public static void clearPendingUpdate(VerticalProgressBar bar, VerticalProgressBarUpdater updater) {
		synchronized (bar) {
			// The field is cleared only if it still holds the same updater, so a newer queued
			// updater is not dropped.
			if (bar.pendingUpdate == updater) {
				bar.pendingUpdate = null;
			}
		}
	}

	/**
	 * Hook called after every applied change, with the 0..1 scale; it does nothing here.
	 */
	public void onProgressRefresh(float scale, boolean fromUser) {
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		viewParent = getParent();
	}

	@Override
	protected boolean verifyDrawable(Drawable who) {
		return who == progressDrawable || super.verifyDrawable(who);
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		if (progressDrawable != null && progressDrawable.isStateful()) {
			// Pressed, focused and other states are copied to a stateful drawable so that it draws
			// to match.
			progressDrawable.setState(getDrawableState());
		}
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (currentDrawable != null) {
			canvas.save();
			// The drawable is drawn inside the padding, shifted by the left and top padding.
			canvas.translate(paddingLeft, paddingTop);
			currentDrawable.draw(canvas);
			canvas.restore();
		}
	}

	@Override
	public Parcelable onSaveInstanceState() {
		// Only progress is saved; on restore it is clamped against whatever max the bar has then.
		SavedState ss = new SavedState(super.onSaveInstanceState());
		ss.progress = progress;
		return ss;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		SavedState ss = (SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());
		// Restoring goes through updateProgress, so the saved value is clamped and an unchanged
		// value does nothing.
		setProgress(ss.progress);
	}

	public static class SavedState extends BaseSavedState {
		/**
		 * Parcelable requires this static CREATOR to rebuild SavedState from a Parcel.
		 */
		public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();

		int progress;

		SavedState(Parcelable superState) {
			super(superState);
		}

		public SavedState(Parcel in, ClassLoader loader) {
			super(in);
			// The read order must match writeToParcel: the superclass state first, then the
			// progress int.
			progress = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(progress);
		}
	}
}
