package alnovio;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

/**
 * Finishes setup once the billing service binds. It requires inapp support, checks for
 * subscriptions, then reports to the setup listener.
 */
class BillingServiceConnection implements ServiceConnection {
	final InAppBilling owner;
	final SetupListener listener;

	BillingServiceConnection(InAppBilling owner, SetupListener listener) {
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		AppLog.debug(InAppBilling.TAG, ">>>>> [[ServiceConnection]] Disconnected");
		// setupDone stays true after a disconnect, so operations check billingService for null to
		// detect this state.
		owner.billingService = null;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		AppLog.debug(InAppBilling.TAG, ">>>>> Connected");

		owner.billingService = IInAppBillingService.Stub.asInterface(service);

		// Connection established, checking for billing support
		try {
			int response;
			AppLog.debug(InAppBilling.TAG, ">>>>>>>> Checking for InApp Billing support");

			// Checking for In App Billing API support
			response = owner.billingService.isBillingSupported(3, owner.packageName,
					"inapp");

			// If inapp billing is unsupported, setup ends with Google's code and setupDone stays
			// false.
			if (response != 0) {
				listener.onBillingNotSupported(new BillingResult(response, "Failed while checking for InApp Billing support."));
				AppLog.error(InAppBilling.TAG, ">>>>>>>> " + "Failed while checking for InApp Billing support.");

				return;
			}

			AppLog.debug(InAppBilling.TAG, ">>>>>>>> InApp Billing supported :)");

			// Check for subscriptions support
			response = owner.billingService.isBillingSupported(3, owner.packageName,
					"subs");
			// Subscription support is optional; a non-zero answer only leaves
			// subscriptionsSupported false.
			if (response == 0) {
				AppLog.debug(InAppBilling.TAG, ">>>>>>>> InApp Billing subscriptions are supported");
				owner.subscriptionsSupported = true;
			} else {
				AppLog.debug(InAppBilling.TAG, ">>>>>>>> InApp Billing subscriptions are not supported");
			}

			// All okay, billing features supported
			owner.setupDone = true;
		} catch (RemoteException e) {
			// A RemoteException goes to onInitiationFailure with -1001, not to onBillingNotSupported.
			listener.onInitiationFailure(new BillingException2(new BillingResult(-1001,
					"Unexpected RemoteException was thrown while initiating InApp Billing."), e));
			AppLog.error(InAppBilling.TAG, e, ">>>>>>>> " + "Unexpected RemoteException was thrown while initiating InApp Billing.");

			return;
		}

		// All done with no exceptions and no errors
		AppLog.debug(InAppBilling.TAG, ">>>>>>>> Notifying listener...");
		// setupDone is already true at this point, so the listener can start operations from
		// onInitiationSucceeded.
		listener.onInitiationSucceeded(new BillingResult(0, "InApp Billing successfully initiated."));
	}
}
