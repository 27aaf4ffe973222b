package alnovio;

/**
 * Hears how the billing service setup ended.
 */
public interface SetupListener
{
	void onInitiationSuccess2(BillingResult result);

	void onInitiationFailure(BillingException2 error);

	void onBillingNotSupported(BillingResult result);
}
