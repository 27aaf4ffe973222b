/*
 * Has a single constant, DISPOSE, naming the sound action that frees a sound.
 */
package alnovio;

public enum SoundAction
{
	DISPOSE
}
