package alnovio;

/**
 * Each trigger picks its own title and text keys in RateUsManager.showRateUsPopup. A new constant
 * shows nothing until a case is added there.
 */
public enum RateUsTrigger {
	/** The user asked to earn gold in daily draw UI. */
	EARN_GOLD,
	
	/** The user wants to leave the active table so opportunity to rate. */
	LEAVE_TABLE,
	
	/** Triggered by a user pressing a dynamic UI button. */
	DYNAMIC_BUTTON,
	
	
}
