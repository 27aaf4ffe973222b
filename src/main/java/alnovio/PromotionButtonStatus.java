package alnovio;

/**
 * State of a promotion's button.
 */
public enum PromotionButtonStatus {
	
	/**
	 * The parsing constructor of PromotionItemData assigns this value to every promotion it reads.
	 */
	COLLECT,
	
	SEND_BACK,
	
	NONE;
	

}
