/*
 * Result of a launched purchase: either cancelled, or a success flag with error text.
 */
package alnovio;

public interface PurchaseCallback
{
	public void onCancelled();

	public void onResult(boolean isSuccess, String error);

}
