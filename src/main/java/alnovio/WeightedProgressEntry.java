/*
 * One weighted progress item. Its ratio is progress / total × weight, or 0 while total is 0.
 */
package alnovio;

public class WeightedProgressEntry {

	private String id;
	private int progress;
	private int total;
	private int weight;

	public WeightedProgressEntry(String id, int weight) {
		this.id = id;
		this.progress = 0;
		this.total = 0;
		this.weight = weight;
	}

	/**
	 * Stores the new pair only if its weighted ratio is higher. With weight 2 and a stored 1/4
	 * (0.5), 3/8 (0.75) replaces it, but 1/8 (0.25) does not.
	 */
	public void updateIfBetter(int progress, int total) {
		float prevRatio = (this.total == 0) ? 0 : ((float) this.progress / this.total) * weight;
		float newRatio = (total == 0) ? 0 : ((float) progress / total) * weight;
		if (newRatio > prevRatio) {
			this.progress = progress;
			this.total = total;
		}
	}

	public float getRatio() {
		return (total == 0) ? 0 : ((float) progress / total) * weight;
	}

	public String getId() {
		return id;
	}

	public int getWeight() {
		return weight;
	}
}
