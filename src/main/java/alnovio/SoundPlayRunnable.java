/*
 * Loads every SOUND_IDS entry through SoundManager on the thread SoundPlayer starts.
 */
package alnovio;

class SoundPlayRunnable implements Runnable {

	final SoundPlayer owner;
	
	SoundPlayRunnable(SoundPlayer owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		SoundManager.INSTANCE.loadSounds(SoundPlayer.SOUND_IDS, 4);
	}
	
}
