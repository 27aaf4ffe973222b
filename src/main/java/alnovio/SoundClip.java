package alnovio;

import java.io.File;

/**
 * A sound from a raw resource or a file, loaded into Profiler's pool on first use.
 */
public class SoundClip
{
	final int resId;
	final File file;
	final SoundType type;
	int sampleId;

	public SoundClip(int resId, SoundType type)
	{
		this.resId = resId;
		this.file = null;
		this.type = type;
	}

	public SoundClip(File file, SoundType type)
	{
		this.resId = 0;
		this.file = file;
		this.type = type;
	}
}
