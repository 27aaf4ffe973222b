package alnovio;

/**
 * When checking Payout records, you can use the known PayoutAction to pattern
 * match your Payout data.
 * 
 * 
 */
public enum PayoutAction {

	PUSH("Push"), BET("Bet"), WIN("Win");

	private String label;

	private PayoutAction(String label) {
		this.label = label;
	}

	public String getLabel() {
		return this.label;
	}

	/**
	 * Exact, case-sensitive match. Any other label returns null, and a null str throws.
	 */
	public static PayoutAction fromLabel(String str) {
		if (str.equals(PUSH.getLabel())) {
			return PUSH;
		} else if (str.equals(BET.getLabel())) {
			return BET;
		} else if (str.equals(WIN.getLabel())) {
			return WIN;
		}

		return null;
	}
}
