package alnovio;

import android.app.Activity;

/**
 * Base class for billing providers of the billing module.
 */
public abstract class BillingProvider implements Releasable
{
	/**
	 * Set by init. Each action runs at most once through runSuccess, runFailure or runCancel and
	 * is then cleared.
	 */
	protected ChainedTask successAction;

	protected ChainedTask failureAction;

	protected ChainedTask cancelAction;

	PurchaseQueryCallback pendingCallback;

	private boolean processing = false;

	/**
	 * Initializes the provider, sets the provider actions.
	 * @param successAction
	 * <p>
	 * Define an action to perform on a successful initiation. Leave null if you only want init() execute the given parameters.
	 * </p>
	 * @param failureAction
	 * <p>
	 * Define an action to perform on a failed initiation.
	 * </p>
	 * @param cancelAction
	 * <p>
	 * Called when a purchase was cancelled. Should do nothing usually, but can be used to restore consumed items.<br>
	 * Note here, that cancel could also fire another call using the callback if they want to notify the client. 
	 * </p>
	 */
	public final void init(Activity act, ChainedTask successAction, ChainedTask failureAction, ChainedTask cancelAction)
	{
		this.successAction = successAction;
		this.failureAction = failureAction;
		this.cancelAction = cancelAction;

		attach(act);
	}

	/**
	 * A call to this method to start a purchase request interaction with the provider.<br>
	 * Recommended to call {@link #isSupported()} before calling this one.
	 */
	public final void startRequest(Activity activity, String[] skus, PurchaseQueryCallback callback)
	{
		// Only a non-null callback marks a request as pending, so a request made with a null
		// callback never blocks the next one.
		if (pendingCallback != null)
		{
			if (callback != null)
				callback.onError("The provider is already running a request.");
			return;
		}

		pendingCallback = callback;
		// An unsupported provider still gets onRequest; its wrapper then releases the provider
		// once a result arrives.
		boolean isSupported = isSupported();
		BillingRequestCallback realCallback = new BillingRequestCallback(this, !isSupported);

		onRequest(activity, skus, realCallback);
	}

	/**
	 * Subclasses should check and respond to this flag to stop from duplicating a request.
	 */
	protected boolean isProcessing()
	{
		return processing;
	}

	/**
	 * Should be used for success results.
	 */
	protected final void runSuccess()
	{
		processing = false;
		if (successAction != null)
		{
			// Cleared after running, so init must be called again to get another success action.
			successAction.runWithChildren();
			successAction = null;
		}
	}

	/**
	 * Should be used for failure results.
	 */
	protected final void runFailure()
	{
		processing = false;
		if (failureAction != null)
		{
			failureAction.runWithChildren();
			failureAction = null;
		}
	}

	/**
	 * Should be used for cancel results.
	 */
	protected final void runCancel()
	{
		processing = true;
		if (cancelAction != null)
		{
			cancelAction.runWithChildren();
			cancelAction = null;
		}
	}

	/**
	 * Called by the subclasses when a query callback wants to finalize the operation.<br>
	 * Should not be called by the client.
	 */
	@Override
	public void release()
	{
		// Clearing pendingCallback also lets startRequest accept a new request.
		pendingCallback = null;
		successAction = null;
		failureAction = null;
		cancelAction = null;
	}

	/**
	 * Launches the transaction for the provided purchase item.
	 */
	public abstract void launchPurchase(PurchaseTransactionBase transaction, PurchaseCallback callback);

	/**
	 * Call this method on the provider and make sure the result is true before trying to request purchases info.
	 */
	public abstract boolean isSupported();

	/**
	 * Attaches the provider with the given activity
	 */
	public abstract void attach(Activity activity);

	/**
	 * Must override to implement request for purchases info.
	 */
	protected abstract void onRequest(Activity activity, String[] skus, PurchaseQueryCallback callback);

}
