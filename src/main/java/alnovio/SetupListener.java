package alnovio;

/**
 * Hears how the billing service setup ended.
 */
public interface SetupListener
{
	void onInitiationSucceeded(BillingResult result);

	void onInitiationFailure(BillingException2 error);

	void onBillingNotSupported(BillingResult result);
}
