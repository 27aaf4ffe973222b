package alnovio;

/**
 * A popup that holds a sound clip and disposes it when told.
 */
public interface SoundClipListener {
    public void hideLoading();
}
