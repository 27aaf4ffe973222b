package alnovio;

/**	A single purchased item. */
public class PurchaseRecord {
    public String sku;
	
	public String requestId;
	
	public String userId;

	/** JSON payload of the purchase. */
	public String payload;
	
	/**
	 * launchPurchase() matches pending records on this field against the transaction's request id.
	 */
	public String transactionId;
}
