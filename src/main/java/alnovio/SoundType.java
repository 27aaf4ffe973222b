package alnovio;

/** Kind of a played sound. */
public enum SoundType
{
	SOUND_EFFECT
}
