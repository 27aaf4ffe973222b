package alnovio;

/**
 * Indicates the spot on which bets were placed. If checking record data for a
 * PayoutList, you can pattern match against these labels.
 * 
 * 
 */
public enum BetName {

	ANTE("Ante"), BLIND("Blind"), PLAY("Play"), TRIPS("Trips");

	private String label;

	private BetName(String label) {
		this.label = label;
	}

	public String getLabel() {
		return this.label;
	}

	/**
	 * Exact, case-sensitive match. Any other label returns null, and a null str throws.
	 */
	public static BetName fromLabel(String str) {
		if (str.equals(ANTE.getLabel())) {
			return ANTE;
		} else if (str.equals(BLIND.getLabel())) {
			return BLIND;
		} else if (str.equals(PLAY.getLabel())) {
			return PLAY;
		} else if (str.equals(TRIPS.getLabel())) {
			return TRIPS;
		}

		return null;
	}
}
