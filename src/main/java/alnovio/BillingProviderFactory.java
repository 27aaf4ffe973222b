/*
 * Picks the BillingProvider that matches the client name read at construction, and a null name
 * makes the constructor throw. create() chooses the Amazon or Google provider by comparing that
 * name with two string resources. init() must follow create() and passes the three actions to the
 * chosen provider, returning false when no provider was chosen. dispose releases the provider.
 */
package alnovio;

import com.telletia.infra.activities.base.BaseActivity;
import com.telletia.infra.application.BaseApplication;

public class BillingProviderFactory
{
	private static final String TAG = BillingProviderFactory.class.getSimpleName();

	private BillingProvider provider;

	private boolean created = false;

	private String clientName;

	public BillingProviderFactory()
	{
		clientName = PackageUtils.getClientName(false);
		DebugLog.debug(TAG, "InAppBillingProvider()", "ClientName=", clientName);

		if (clientName == null)
		{
			DebugLog.error(TAG, ">>> " + "Cannot determine client billing client type! No billing will be availble");
			throw new NullPointerException("Cannot determine client billing client type! No billing will be availble");
		}
	}

	public void create()
	{
		DebugLog.debug(TAG, "create()");
		created = true;
		// Only these two names select a provider; any other name leaves provider as it was, which
		// is null on a first create.
		if (clientName.equals(BaseApplication.getInstance().getString(StringIds.amazonClientName)))
		{
			DebugLog.debug(TAG, "*** Amazon Billing Needed");
			provider = new AmazonBillingProvider();
		}
		else if (clientName.equals(BaseApplication.getInstance().getString(StringIds.googleClientName)))
		{
			DebugLog.debug(TAG, "*** Google Billing Needed");
			provider = new GoogleBillingProvider();
		}
	}

	/**
	 * Initializes the billing provider based on the device type.
	 */
	public boolean init(BaseActivity activity, ChainedTask initiationSuccess, ChainedTask initiationFailure, ChainedTask actionCallback)
	{

		DebugLog.debug(TAG, "init()", "activity=", activity, "provider=", provider, "initiationSuccessAction=", initiationSuccess, "initiationFailureAction=", initiationFailure);

		boolean result = true;

		if (!created)
		{
			throw new IllegalStateException("Init() was called before create() of the factory was called.");
		}

		if (provider != null)
		{
			provider.init(activity, initiationSuccess, initiationFailure, actionCallback);
		}
		else
		{
			result = false;
		}

		return result;
	}

	public void dispose(boolean forceDispose)
	{
		DebugLog.debug(TAG, "dispose()", "provider=", provider);

		if (provider != null)
		{
			provider.release();
			// Without forceDispose the released provider is kept, so getProvider still returns it
			// and init can reuse it.
			if (forceDispose)
				provider = null;
		}

	}

	/**
	 * @return the provider
	 */
	public BillingProvider getProvider()
	{
		return provider;
	}
}
