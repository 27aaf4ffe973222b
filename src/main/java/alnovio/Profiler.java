/*
 * One SoundPool holds the loaded samples, and start or register creates it on first need while
 * stop releases it. Each SoundClip stores its pool sample id, where 0 means not loaded. register
 * loads a clip only once, play registers it and then plays it if sound is enabled, and perform
 * unloads it on DISPOSE and resets the id so that a later register reloads it.
 */
package alnovio;

import android.media.AudioManager;
import android.media.SoundPool;
import android.os.SystemClock;

import com.telletia.infra.application.BaseApplication;

/**
 * Plays the menu screens' sound clips and logs the time from the application's start.
 */
public enum Profiler
{
	INSTANCE;

	public static Profiler instance = INSTANCE;
	public static Profiler soundPlayer = INSTANCE;

	private SoundPool pool;
	/**
	 * Each start call resets this, so elapsed measures from the latest start. Before any start it
	 * is 0, and elapsed then gives the time since boot.
	 */
	private long startTime;

	public void start()
	{
		this.startTime = SystemClock.elapsedRealtime();
		if (this.pool == null)
		{
			// At most 4 streams play at once, on the music stream.
			this.pool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		}
	}

	public void stop()
	{
		if (this.pool != null)
		{
			this.pool.release();
			this.pool = null;
		}
	}

	public void register(SoundClip clip)
	{
		if (this.pool == null)
		{
			start();
		}
		if (clip != null && clip.sampleId == 0)
		{
			// A clip with a file loads from its path, and otherwise from its resource id, both at
			// priority 1.
			clip.sampleId = clip.file != null ? this.pool.load(clip.file.getPath(), 1)
					: this.pool.load(BaseApplication.getInstance(), clip.resId, 1);
		}
	}

	public void queue(SoundClip clip)
	{
		register(clip);
	}

	public void play(SoundClip clip)
	{
		register(clip);
		if (clip != null && SoundManager.INSTANCE.isSoundEnabled())
		{
			// Both channels play at 0.99 volume, with priority 0, no loop and a normal rate of 1.
			this.pool.play(clip.sampleId, 0.99f, 0.99f, 0, 0, 1f);
		}
	}

	public void perform(SoundClip clip, SoundAction action)
	{
		if (clip != null && action == SoundAction.DISPOSE && this.pool != null && clip.sampleId != 0)
		{
			this.pool.unload(clip.sampleId);
			clip.sampleId = 0;
		}
	}

	public void applyAction(SoundClip clip, SoundAction action)
	{
		perform(clip, action);
	}

	public void execute(SoundClip clip, SoundAction action)
	{
		perform(clip, action);
	}

	public void onSoundEnabled()
	{
		Logger.debug(this, "sound on at", elapsed());
	}

	public void report()
	{
		Logger.debug(this, "game entered at", elapsed());
	}

	public void flush()
	{
		Logger.debug(this, "log flushed at", elapsed());
	}

	private long elapsed()
	{
		return SystemClock.elapsedRealtime() - this.startTime;
	}
}
