package alnovio;

import android.app.Activity;
import android.content.Intent;

import com.telletia.infra.application.BaseApplication;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Handles Google In-App purchases and sends them to the server for verification.
 */
public class GoogleBillingProvider extends BillingProvider {

    // Debug tag, for logging
    static final String LOG_TAG = InAppBilling.class.getSimpleName() + "_" + GoogleBillingProvider.class.getSimpleName();

    // Key used to sign purchase data and to decrypt developer payloads
    private static final String AES_KEY = "<PAYLOAD_KEY>";

    // The helper object
    InAppBilling billingHelper;

    // Whether Google In-App billing was initialized
    boolean initialized;

    // Listens to the result of the billing setup
    SetupListener initListener;

    // Pending purchases, mapped by token
    private ConcurrentHashMap<String, Purchase> pendingPurchases;


    /**
     * Default constructor
     */
    public GoogleBillingProvider() {
        Logger.d(LOG_TAG, "GoogleBillingProvider() created");
        // Keyed by purchase token. An entry lives from sendForVerification until launchPurchase
        // removes it or release clears the map.
        pendingPurchases = new ConcurrentHashMap<String, Purchase>();
    }

    @Override
    public void attach(final Activity activity) {

        // Prepare In-App Billing
        Logger.d(LOG_TAG, "----------------- initGoogleInAppBilling() -------------------");
        // A new helper is built on every attach, using the verification key from the server's
        // game settings.
        billingHelper = new InAppBilling(activity, BaseApplication.getInstance().getUserSession().getGameSettings().googleInAppVerificationKey);
        // Must be set before startSetup, because DelegatingInitListener reads this field when
        // setup reports back.
        initListener = new InitiationListener(this);
        int googleServices = checkPlayServices(activity, true);
        if (googleServices == 0) {
            // Google Play Services is available
            Logger.d(LOG_TAG, ">>> Google Play service is available... initiating billing...");
            // Setup starts only when Play Services returns 0. Otherwise initialized stays false,
            // and purchases and activity results are ignored.
            billingHelper.startSetup(new DelegatingInitListener(this));
        }

        Logger.d(LOG_TAG, "-----------------------------------------------------------");
    }

    /**
     * Returns the Play Services status unchanged, with 0 meaning available. Codes 1, 2, 3 and 9
     * log an error string and may show a dialog. Other codes are returned silently.
     */
    private int checkPlayServices(Activity a_activity, boolean a_addUI) {
        int googleServices = GooglePlayServicesUtils.isGooglePlayAvailable(BaseApplication.getInstance());
        String errorMsg;

        switch (googleServices) {
            // Success
        case 0:
            Logger.d(LOG_TAG, ">>> Google Play service is available...");
            break;
            // Errors for which an error dialog can be shown
        case 1:
        case 2:
        case 3:
        case 9:
            errorMsg = GooglePlayServicesUtils.getErrorString(googleServices);
            Logger.d(LOG_TAG, ">>> checkGoogleServiceCompatibility(): showing error dialog", "errorMsg=", errorMsg);
            // onRequest passes false so a query never shows the dialog. Once shown, dismissing it
            // finishes the activity.
            if (a_addUI)
                a_activity.runOnUiThread(new ErrorDialogRunnable(this, googleServices, a_activity));
            break;
            // default
        default:
            break;

        }
        return googleServices;
    }

    /**
     * Clear any state
     */
    @Override
    public void release() {
        Logger.d(LOG_TAG, "dispose()", "IsGoogleInAppInitiated=", initialized, "GoogleInAppBilling=", billingHelper);
        super.release();

        // Release the billing helper
        if (initialized && billingHelper != null) {
            // Reached only after successful setup. If setup never succeeded, billingHelper and
            // initListener are left as they are.
            billingHelper.release();
            initialized = false;
            billingHelper = null;
            initListener = null;
        }

        // Clear memory of any pending purchases
        pendingPurchases.clear();
    }

    @Override
    public boolean isSupported() {
        Logger.d(LOG_TAG, "isInitialized()", "mIsGoogleInAppInitiated=", initialized);
        return initialized;
    }

    /**
     * Launch the purchase process for a product.
     * On success the purchase is sent to the server for verification.
     *
     * @param activity Needed for Google to launch the purchase intent
     * @param product  The transaction data that is passed to the billing helper and later sent for server verification
     * @param trxData  The sku of the item to buy
     * @param listener Listeners for status updates
     */
    public void purchaseItem(Activity activity, String product, String trxData, PurchaseListener3 listener) {
        // Without successful setup the request is only logged, and the listener never gets a
        // callback.
        Logger.d(LOG_TAG, "purchaseGoogleItem()", "activity=", activity, "sku=", trxData, "listener=", listener, "IsGoogleInAppInitiated=", initialized);
        if (initialized) {
            // Launch purchase process
            billingHelper.purchaseItem3(activity, trxData, product, new PurchaseListenerWrapper(this, listener, product));
        } else
            Logger.w(LOG_TAG, ">>> You're trying to purchase a Google In-App item but the service was been initialized.");
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.d(LOG_TAG, "onGoogleBillingResult()", "requestCode=", requestCode, "resultCode=", resultCode, "data=", data, "mIsGoogleInAppInitiated=", initialized);

        // Without successful setup this returns false without touching the helper.
        return initialized ? billingHelper.handleActivityResult(requestCode, resultCode, data) : false;
    }

    @Override
    public void launchPurchase(PurchaseTransactionBase verified, PurchaseCallback listener) {
        // The cast assumes the transaction came from this provider. notificationIds[0] is the
        // purchase token used as the map key.
        GoogleVerifiedTransaction purchase = (GoogleVerifiedTransaction) verified;
        final String token = purchase.notificationIds[0];
        // The entry is removed whether or not dismiss is set. When this empties the map during
        // processing, the restore flow ends here.
        final Purchase pendingPurchase = pendingPurchases.remove(token);
        if (isProcessing() && pendingPurchases.isEmpty()) {
            Logger.d(LOG_TAG, ">>> Finishing restore purchases flow");
            runSuccess();
        }
        // Only dismissed transactions are consumed. onCancelled fires before consumption starts,
        // and the final result comes through ConsumeListener.
        if (purchase.dismiss) {
            if (pendingPurchase != null) {
                Logger.d(LOG_TAG, ">>> Starting consumption of purchase");
                if (listener != null) listener.onCancelled();
                billingHelper.consumeAsync(pendingPurchase, new ConsumeListener(this, verified, listener));
            } else {
                // Hit when the token was already removed or was never stored by this instance.
                // Nothing is consumed.
                Logger.w(LOG_TAG, new Object[]{">>> Purchase not found in pending purchases map"});
            }
        }
    }


    /**
     * Called once setup succeeds. Every owned purchase is sent for verification again.
     */
    final void restorePurchases() {
        billingHelper.queryInventoryAsync(new RestoreListener(this));
    }

    String decryptDeveloperPayload(String encrypted) throws ProtocolParseException, IOException,
            InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        // Uses the same key as signing. Parse errors surface as ProtocolParseException, and only the
        // "Extra" field is returned.
        String json = Crypto.decrypt(encrypted, AES_KEY);
        ProtocolMessage pm = ProtocolMessage.parse(json);
        return pm.getString("Extra", false);
    }

    void sendForVerification(Purchase purchase, String trxData, boolean withDialog) {
        // Send the purchase for verification with the server
        try {
            // The signed text is package name and sku joined by '|', e.g. "pkg|coins_100".
            String data = Crypto.sign(purchase.getPackageName() + "|" + purchase.getSku(), AES_KEY);
            Logger.d(LOG_TAG, ">>> Data signed successfully");
            Logger.d(LOG_TAG, ">>> Putting purchase into pending purchases map");
            // Stored before the request goes out so launchPurchase can find it by token. A
            // repeated token replaces the earlier entry.
            pendingPurchases.put(purchase.getToken(), purchase);
            BaseApplication.getInstance().getDataStore().sendKeyValueFlag(data, trxData, withDialog);
            Logger.d(LOG_TAG, ">>> Purhcase verification sent to server");
        } catch (Exception e) {
            String errorMsg = "[GOOGLE] One of the following has failed: " +
                    "Signing purchase/Adding pending transaction/Sending for server verification and it is a fatal error. " +
                    "[Purchase=" + purchase + "]";
            Logger.w(LOG_TAG, e, ">>> " + errorMsg);
            BaseApplication.reportError(e, new String[]{errorMsg});
        }
    }

    @Override
    protected void onRequest(Activity activity, String[] skus, PurchaseQueryCallback cb) {
        if (activity == null) throw new NullPointerException("GoogleBillingProvider.querySkuDetails activity is null");
        // An empty array is rejected with the same exception as null.
        if (skus == null || skus.length == 0) throw new NullPointerException("GoogleBillingProvider.querySkuDetails skus is null or empty");
        ArrayList<String> google = new ArrayList<String>(skus.length);
        // A null element becomes the string "null" instead of failing.
        for (int i = 0; i < skus.length; i++) google.add(String.valueOf(skus[i]));

        ChainedTask querySkuDetailsTask = new QueryDetailsTask(this, google, cb);
        ChainedTask initProviderTask = new InitFailureTask2(this, cb);

        // Without successful setup, Play Services is checked again without a dialog. If
        // unavailable, the callback gets an error at once.
        if (!isSupported()) {
            int googleServices = checkPlayServices(activity, false);
            if (googleServices == 0) {
                // Google Play Services is available
                init(activity, querySkuDetailsTask, initProviderTask, null);
            } else {
                initProviderTask.runWithChildren();
            }
        } else {
            querySkuDetailsTask.runWithChildren();
        }
    }
}
