/*
 * Tracks loaded and total counts; zero loaded never counts as complete, even with total zero.
 */
package alnovio;

class LoadProgress {
	final LanguageManager owner;
	public int loaded;
	public int total;
	LoadProgress(LanguageManager owner) {
		this.owner = owner;
	}
	
	public void reset() {
		loaded = total = 0;
	}
	
	public boolean isComplete() {
		return loaded > 0 && loaded >= total;
	}
}
