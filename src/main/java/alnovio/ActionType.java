/*
 * Maps the labels "AnteBet" and "TripsBonusBet" to constants. fromString compares exact,
 * case-sensitive text and returns null for any other label.
 */
package alnovio;

public enum ActionType {

	ANTE_BET("AnteBet"), TRIPS_BONUS_BET("TripsBonusBet");

	private String label;

	private ActionType(String label) {
		this.label = label;
	}

	public String getLabel() {
		return this.label;
	}

	public static ActionType fromString(String str) {
		if (str.equals(ANTE_BET.getLabel())) {
			return ANTE_BET;
		} else if (str.equals(TRIPS_BONUS_BET.getLabel())) {
			return TRIPS_BONUS_BET;
		}

		return null;
	}
}
