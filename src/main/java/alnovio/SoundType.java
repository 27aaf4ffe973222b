package alnovio;

public enum SoundType
{
	SOUND_EFFECT
}
