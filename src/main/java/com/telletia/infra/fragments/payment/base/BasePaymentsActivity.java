/*
 * Runs an in-app purchase screen. It reads the currency, category, server payload and an optional
 * method list from the launching intent, then gets payment methods from that list or from a server
 * request. For some methods it first asks the billing provider about their product ids, then
 * stores the methods in PaymentMethodsStore. Derived classes draw methods and options through
 * abstract hooks, and a lone method or option is selected automatically, so the flow can go
 * straight to executePaymentOption, which sends a purchase status and branches by option id to an
 * express-checkout request or a billing provider. Server messages, provider failures and public
 * static helpers that take the activity as an argument then end the purchase, offer a retry or
 * alternatives, or navigate back. mPurchaseInProcess blocks a second purchase and popup hiding,
 * and mCurrentMode decides what back does.
 */
package com.telletia.infra.fragments.payment.base;

import android.content.Intent;

import com.telletia.infra.activities.base.BaseActivity;
import com.telletia.infra.application.BaseApplication;
import com.telletia.infra.protocol.dataobjects.PaymentMethodData;
import com.telletia.infra.protocol.dataobjects.PaymentMethodsDataList;

import alnovio.ChainedTask;
import alnovio.ClientHub;
import alnovio.ServerPopupInfo;
import alnovio.AmazonBillingProvider;
import alnovio.AmazonPurchaseListener;
import alnovio.AnalyticsReporter;
import alnovio.BillingProvider;
import alnovio.BillingResult;
import alnovio.GameMessage;
import alnovio.Codes;
import alnovio.ConnectedData;
import alnovio.DismissFlow;
import alnovio.ServerErrorData;
import alnovio.ActivityHost;
import alnovio.GoogleBillingProvider;
import alnovio.InfraEventType;
import alnovio.ListData;
import alnovio.ProgressManager;
import alnovio.Logger;
import alnovio.MessageType;
import alnovio.PaymentCallbacks;
import alnovio.PaymentMethod;
import alnovio.PaymentMethodsStore;
import alnovio.PaymentOption;
import alnovio.PaymentQueryCallback;
import alnovio.PaymentRetryAction;
import alnovio.PaymentTab;
import alnovio.PaymentsBackAction;
import alnovio.PayPalWebViewClient;
import alnovio.BaseDataStore;
import alnovio.ConnectionEvent;
import alnovio.ProceedPaymentAction;
import alnovio.PurchaseListener;
import alnovio.PurchaseQueryCallback;
import alnovio.PurchaseTransactionBase;
import alnovio.ReloadPaymentsAction;
import alnovio.RestorePurchasesAction;
import alnovio.RetryDeclinedAction;
import alnovio.RetryFailureAction;
import alnovio.SetExpressCheckout;
import alnovio.ShowPaymentsAction;
import alnovio.TrackerName;
import alnovio.WebDialogOptions;
import alnovio.WebViewDialog;

import java.util.List;

public abstract class BasePaymentsActivity extends BaseActivity implements ActivityHost {
    /**
     * Built from BasePaymentsActivity.class rather than getClass(), so every subclass logs under
     * the same tag, which logFragmentStack also returns.
     */
    private static final String TAG = "BILLING_" + BasePaymentsActivity.class.getSimpleName();

    /**
     * Intent extra key of the purchase category.
     */
    public static String getVisibleScreenId() {
        // initActivity reads this key with a default of -1 into mPurchaseCategory, which is only
        // forwarded to requestPaymentMethods.
        return "PurchaseCategory";
    }

    /**
     * Intent extra key of the payment currency.
     */
    public static String isFirstFragment() {
        // initActivity reads this key with a default of 5 when the extra is absent; getExtraKey
        // returns the same key.
        return "PaymentCurrency";
    }

    /**
     * Intent extra key of the server payload.
     */
    public static String clearFragmentStack() {
        // The payload read under this key may later be replaced by a non-null serverPayload
        // carried in a PaymentMethodsDataList.
        return "ServerPayload";
    }

    public static String getExtraKey() {
        return isFirstFragment();
    }

    public static String logFragmentStack() {
        return TAG;
    }

    public static void logPurchase(int method, String label) {
        // Delegates to the private reportPurchase, which sends an analytics event whose action
        // starts with the prefix chosen by getBillingPrefix.
        reportPurchase(method, label);
    }

    public static int getCurrency(BasePaymentsActivity a) {
        return a.mPaymentCurrency;
    }

    public static String getServerPayload(BasePaymentsActivity a) {
        return a.mServerPayload;
    }

    public static PaymentMethod getSelectedMethod(BasePaymentsActivity a) {
        return a.mSelectedPaymentMethod;
    }

    public static PaymentOption getSelectedOption(BasePaymentsActivity a) {
        return a.mSelectedPaymentOption;
    }

    public static PaymentQueryCallback getBillingCallback(BasePaymentsActivity a) {
        return a.mQueryCallback;
    }

    public static boolean isMethodsReceived(BasePaymentsActivity a) {
        return a.mMethodsReceived;
    }

    public static void handleResponse(BasePaymentsActivity a, GameMessage event) {
        // startBillingForMethods skips onMethodsReceived when it started a product query, so the
        // methods are only stored and shown once the event is delivered here.
        a.onMethodsReceived(event);
    }

    public static WebViewDialog getDialog(BasePaymentsActivity a) {
        return a.mWebViewDialog;
    }

    public static void setDialog(BasePaymentsActivity a, WebViewDialog dialog) {
        a.mWebViewDialog = dialog;
    }

    public static void setWantsToRetry(BasePaymentsActivity a, boolean wantsToRetry) {
        // inAppProblem2 reads this flag. When it is true, the failure is reported and the retry
        // popup shown. When it is false, alternatives are suggested and the flag is set back to
        // true.
        a.mWantsToRetry = wantsToRetry;
    }

    public static void storeStamp(BasePaymentsActivity a, String text) {
        a.storeStampText(text);
    }

    public static void clearStampFor(BasePaymentsActivity a) {
        a.clearStampText();
    }

    public static void executeOption(BasePaymentsActivity a) {
        a.executePaymentOption();
    }

    public static void goBack(BasePaymentsActivity a) {
        a.handleBackNavigation();
    }

    public static void resetPurchaseAndBack(BasePaymentsActivity a) {
        // The flag is cleared first, so handleBackNavigation does not take its in-process branch
        // and acts on the current mode alone.
        a.mPurchaseInProcess = false;
        a.handleBackNavigation();
    }

    public static void handleFailureFlow(BasePaymentsActivity a) {
        a.onPurchaseFlowFailed();
    }

    public static void handleInAppProblem(BasePaymentsActivity a, BillingResult result) {
        a.onInAppProblem(result);
    }

    public static void reportAmazonProblem(BasePaymentsActivity a, String message) {
        a.onAmazonInAppProblem(message);
    }

    /**
     * Taken from the intent, and passed to every server request, to the options layout and to
     * purchase status reports.
     */
    private int mPaymentCurrency;
    private int mPurchaseCategory;
    private String mServerPayload;
    /**
     * Holds the received methods and options; every method and option count, and every list handed
     * to the layouts, is read from here.
     */
    private PaymentMethodsStore mPaymentMethodsStore;

    /**
     * The payment method currently selected by the user.
     */
    private PaymentMethod mSelectedPaymentMethod;

    /**
     * The payment option currently selected by the user.
     */
    private PaymentOption mSelectedPaymentOption;

    /**
     * Whether the received payment methods have been stored for display.
     */
    private boolean mMethodsReceived = false;

    /**
     * Whether back navigation should be handled on the next resume.
     */
    private boolean mPendingBackNavigation;

    /**
     * Whether a purchase request is currently in process.
     */
    private boolean mPurchaseInProcess;

    /**
     * Whether the user is offered to retry a failed purchase.
     */
    private boolean mWantsToRetry;

    /**
     * Whether alternative payment methods have already been suggested to the user.
     */
    private boolean mAlternativeOffered;

    /**
     * Callback of the billing provider's query for the supported products.
     */
    private PaymentQueryCallback mQueryCallback;

    /**
     * The dialog hosting the express checkout web page.
     */
    private WebViewDialog mWebViewDialog;
    /**
     * Starts in methods mode. setPaymentMode is the only place that changes it, and
     * handleBackNavigation switches on it.
     */
    private PaymentTab mCurrentMode = PaymentTab.PAYMENT_METHODS;

    /**
     * When the intent supplies this list, shouldAddToBackStack processes it directly instead of
     * asking the server.
     */
    private PaymentMethodsDataList mPaymentMethodList;

    @Override
    protected void initActivity() {
        // Order matters: the intent values and the store must exist before initBillingProvider,
        // because that call can already request or handle payment methods using them; the base
        // initialisation runs last.
        Logger.debug(TAG, new Object[] { "initActivity()" });

        this.mPaymentCurrency = this.getIntent().getIntExtra(BasePaymentsActivity.isFirstFragment(), 5);
        this.mPurchaseCategory = this.getIntent().getIntExtra(BasePaymentsActivity.getVisibleScreenId(), -1);
        this.mServerPayload = this.getIntent().getStringExtra(BasePaymentsActivity.clearFragmentStack());
        // Stays null when the intent carries no "PaymentMethodList" extra, which selects the
        // server request path later.
        this.mPaymentMethodList = this.getIntent().getParcelableExtra("PaymentMethodList");
        Logger.debug(TAG, new Object[] { ">>> mPaymentCurrency=", this.mPaymentCurrency });
        Logger.debug(TAG, new Object[] { ">>> mPurchaseCategory=", this.mPurchaseCategory });
        Logger.debug(TAG, new Object[] { ">>> mServerPayload=", this.mServerPayload });

        // Must be created before initBillingProvider, which may lead straight to
        // handlePaymentMethods and onMethodsReceived, both of which write to the store.
        this.mPaymentMethodsStore = new PaymentMethodsStore();

        this.initBillingProvider();

        super.initActivity();
    }

    /**
     * Called by {@link #initContentView()} so that derived classes set their content view.
     */
    protected abstract void onSetContentView2();

    /**
     * Derived classes show the given payment methods.
     * 
     * @param methods
     *        - List of the available {@link PaymentMethod}s.
     */
    public abstract void onSetPaymentMethodsLayout2(List<PaymentMethod> methods);

    /**
     * Derived classes show the given payment options of the selected payment method.
     */
    public abstract void onSetPaymentOptionsLayout2(int paymentCurrency, PaymentMethod selectedPaymentMethod, List<PaymentOption> options);

    /**
     * Derived classes inform the user that there are no payment methods available.
     */
    public abstract void onNoMethodsAvailable();

    @Override
    protected final void initContentView() {
        // Final, so derived classes set their layout only through onSetContentView2.
        Logger.debug(TAG, new Object[] { "initContentView() calling onSetContentView() on derived class..." });
        this.onSetContentView2();
    }

    @Override
    public void onResume() {
        // A back navigation deferred by onPurchaseFlowEnded runs here once and clears its flag.
        // Any other resume instead re-arms mWantsToRetry, so the next failure goes to the retry
        // popup.
        Logger.debug(TAG, new Object[] { "onResume()" });

        super.onResume();

        // Back navigation deferred until the Google billing dialog was closed
        if (this.mPendingBackNavigation) {
            this.mPendingBackNavigation = false;
            this.handleBackNavigation();
        } else {
            this.mWantsToRetry = true;
        }
    }

    @Override
    protected final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Final. Only the Google billing request code is routed to the provider returned by
        // getPopupState, which gets all three values; every other code goes to the base class.
        Logger.debug(TAG, new Object[] { "onActivityResult()", "requestCode=", requestCode, "resultCode=", resultCode, "data=", data });

        switch (requestCode) {
            // Request code of the Google In-App billing flow
            case 451983:
                Logger.debug(TAG, new Object[] { ">>> Google In-App billing response received" });
                ((GoogleBillingProvider)BaseApplication.getInstance().getPopupState()).handleActivityResult(requestCode, resultCode, data);
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public final void onBackPressed() {
        // Only logs and defers to the base class. Back handling specific to payments lives in
        // handleBackNavigation, reached through closeActivity and the static goBack helpers.
        Logger.debug(TAG, new Object[] { "onBackPressed()" });
        super.onBackPressed();

    }

    @Override
    public void closeActivity() {
        this.handleBackNavigation();

    }

    @Override
    public void release() {
        // After the base release, mQueryCallback is dropped, so getBillingCallback returns null
        // from then on, and the application's popups are resumed.
        Logger.debug(TAG, new Object[] { "dispose()" });

        super.release();

        this.mQueryCallback = null;

        Logger.debug(TAG, new Object[] { ">>> disposing billing..." });

        BaseApplication.getInstance().resumePopups();
    }

    @Override
    public void onGameMessage(GameMessage message) {
        // Messages are dispatched by category, with INFRA types cast to InfraEventType and POPUP
        // types cast to ConnectionEvent. The base class still receives every message afterwards,
        // handled or not.
        MessageType eventType = message.getDatatype();
        if (eventType.getCategory() == Codes.INFRA) {
            switch ((InfraEventType)eventType) {
                case ACCOUNT_INFO:
                    // Account info ends the screen only while a purchase is in process; otherwise
                    // it is ignored here.
                    if (this.mPurchaseInProcess) {
                        this.finishPendingPurchase();
                    }
                    break;
                case LIST_PAYMENT_METHODS:
                    Logger.debug(TAG, new Object[] { ">>> received LIST_PAYMENT_METHODS" });
                    this.handlePaymentMethods((PaymentMethodsDataList)message);
                    break;
                case SET_EXPRESS_CHECKOUT:
                    Logger.debug(TAG, new Object[] { ">>> received SET_EXPRESS_CHECKOUT" });

                    this.showExpressCheckout((SetExpressCheckout)message);
                    break;
                case ACCOUNT_BALANCE_UPDATE:
                    Logger.debug(TAG, new Object[] { ">>> received ACCOUNT_BALANCE_UPDATE" });

                    // Clears the progress text if a purchase is running, then
                    // finishPendingPurchase closes the screen in that case and always clears the
                    // in-process flag.
                    this.handlePurchaseUpdate();
                    break;
                case GOOGLE_VERIFIED_TRANSACTION:
                case AMAZON_VERIFIED_TRANSACTION:
                    // Verified transactions from both stores share one path: the message goes to
                    // the provider's launchPurchase together with a PaymentCallbacks wrapping this
                    // activity.
                    PurchaseTransactionBase transaction2 = (PurchaseTransactionBase)message;
                    BaseApplication.getInstance().getPopupState().launchPurchase(transaction2, new PaymentCallbacks(this));
                    break;
                default:
                    break;
            }
        } else if (eventType.getCategory() == Codes.POPUP) {
            switch ((ConnectionEvent)eventType) {
                case PURCHASE_DISMISSED:
                    Logger.debug(TAG, new Object[] { ">>> received PURCHASE_DISMISSED" });
                    // A dismissed purchase is treated exactly like a balance update.
                    this.handlePurchaseUpdate();
                    break;
                default:
                    break;
            }
        }

        super.onGameMessage(message);
    }

    @Override
    public void onServerError(ServerErrorData event) {
        // Clears the progress shown under the "stam" key, for example the in-process text set by
        // doAmazonOption2, so it does not stay on screen after an error.
        this.clearStampText();

        super.onServerError(event);
    }

    /**
     * Handles the list of payment methods supported by the server.
     * 
     * @param event
     *        - The list of payment methods sent by the server.
     */
    public void handlePaymentMethods(PaymentMethodsDataList event) {
        if (event.serverPayload != null) {
            this.mServerPayload = event.serverPayload;
        }

        BillingProvider billingProvider = BaseApplication.getInstance().getPopupState();

        // An unsupported billing provider makes all methods and options invalid
        if (billingProvider != null && !billingProvider.isSupported()) {
            return;
        }

        // Reset so that isMethodsReceived reports false while a product query started below is
        // still pending.
        this.mMethodsReceived = false;

        PaymentMethodData[] methods = event.getPaymentMethods();

        // A single method with a single option needs no query of the supported products
        if (methods.length == 1 && methods[0].paymentOptions.length == 1) {
            this.onMethodsReceived(event);
        } else {
            this.startBillingForMethods(event);
        }
    }

    /**
     * Clears the progress only for a running purchase, then always calls finishPendingPurchase,
     * which decides whether to close the screen.
     */
    private void handlePurchaseUpdate() {

        if (this.mPurchaseInProcess) {
            this.clearStampText();
        }
        this.finishPendingPurchase();
    }

    @Override
    public void onConnect(ConnectedData event) {
        // On any session id other than 1, the payment methods are loaded again through
        // shouldAddToBackStack before the base class handles the connect.
        if (event.getSessionId() != 1) {
            this.shouldAddToBackStack();
        }

        super.onConnect(event);
    }

    private void startBillingForMethods(GameMessage event) {
        // Only methods with code 4 or 10 query the billing provider, and only when a provider
        // exists and the game settings have inAppBillingActive. Example: codes 1 and 4 with
        // billing active start one query, for the code-4 method's product ids.
        PaymentMethodData[] methods = (PaymentMethodData[]) ((ListData) event).getElements();

        for (PaymentMethodData method : methods) {
            switch (method.code) {
                case 4:
                case 10:

                    // The billing provider may not have been created
                    if (BaseApplication.getInstance().getPopupState() != null
                            && BaseApplication.getInstance().getUserSession().getGameSettings().inAppBillingActive) {

                        // Ask the billing provider for the supported products
                        this.mQueryCallback = new PaymentQueryCallback(this, method, event);

                        // The ids keep the order and length of paymentOptions, one productId for
                        // each option.
                        String[] ids = new String[method.paymentOptions.length];
                        for (int i = 0; i < ids.length; i++) {
                            ids[i] = method.paymentOptions[i].productId;
                        }
                        // The provider gets the activity, the ids and the callback, which was
                        // built with both the method and the whole event.
                        BaseApplication.getInstance().getPopupState().startRequest(this, ids, this.mQueryCallback);
                    }
                    break;
                default:
                    break;
            }
        }

        // When a query was started, the list is not shown here. The PaymentQueryCallback was
        // given the method and the event instead. Only the last type 4 or 10 method's callback is
        // kept in mQueryCallback.
        if (this.mQueryCallback == null) {
            // When the loop started no query, and mQueryCallback is still null, the methods are
            // stored and shown right away.
            this.onMethodsReceived(event);
        }
    }

    private void onMethodsReceived(final GameMessage event) {
        // Resetting the mode to methods also clears any selected method and option before the new
        // data is shown.
        this.mMethodsReceived = true;

        this.mPaymentMethodsStore.setData3((ListData) event);

        this.setPaymentMode(PaymentTab.PAYMENT_METHODS);

        // More than one method shows the list, exactly one is selected automatically, and zero
        // sends a "Not_Supported" tracker event and calls onNoMethodsAvailable.
        if (this.getMethodCount() > 1) {
            this.switchToMethodsLayout();
        } else if (this.getMethodCount() == 1) {
            Logger.debug(TAG, new Object[] { ">>> Auto selecting single available payment METHOD" });

            this.selectPaymentMethod(mPaymentMethodsStore.getMethods().get(0));
        } else {
            AnalyticsReporter.reportTrackerEvent(TrackerName.INFRA, "Billing", "Not_Supported", "Didn't receive any methods from the server", null);

            this.onNoMethodsAvailable();
        }
    }

    /**
     * Called when the user selects a {@link PaymentMethod}. Switches to the options of the method, or selects its only option.
     * 
     * @param method
     *        - The selected {@link PaymentMethod}.
     */
    public final void selectPaymentMethod(PaymentMethod method) {
        Logger.debug(TAG, new Object[] { "paymentMethodSelected()", "method=", method });

        // The method is stored before the mode changes, because options mode clears only the
        // selected option and keeps the method.
        this.mSelectedPaymentMethod = method;

        this.setPaymentMode(PaymentTab.PAYMENT_OPTIONS);

        // Example: a method with a single option skips the options layout and goes straight to
        // selectPaymentOption, and from there to executePaymentOption.
        if (this.getOptionCount(this.mSelectedPaymentMethod) == 1) {
            Logger.debug(TAG, new Object[] { ">>> Auto selecting single available payment OPTION" });

            this.selectPaymentOption(mPaymentMethodsStore.getOptions(this.mSelectedPaymentMethod).get(0));
        } else {
            this.switchToOptionsLayout();
        }
    }

    /**
     * Called when the user selects a {@link PaymentOption}. Executes the purchase of the option.
     * 
     * @param option
     *        - The selected {@link PaymentOption}.
     */
    public final void selectPaymentOption(PaymentOption option) {
        Logger.debug(TAG, new Object[] { "paymentOptionSelected()", "option=", option });

        // Stores the option that executePaymentOption reads for the status report and the provider
        // call.
        this.mSelectedPaymentOption = option;
        this.executePaymentOption();
    }

    public void shouldAddToBackStack() {
        // Without a list from the intent, the server is asked with the currency, a null argument,
        // mAlternativeOffered, the category and the payload, and its reply arrives as
        // LIST_PAYMENT_METHODS in onGameMessage. With an intent list, that same list is processed
        // again on every call.
        Logger.debug(TAG, new Object[] { "getPaymentMethods()" });

        if (mPaymentMethodList == null) {
            BaseApplication.getInstance().getConnection().requestPaymentMethods(this.mPaymentCurrency, null, this.mAlternativeOffered,
                    this.mPurchaseCategory, this.mServerPayload);
        } else {
            handlePaymentMethods(mPaymentMethodList);
        }
    }

    private void handleBackNavigation() {
        Logger.debug(TAG, new Object[] { "handleBackNavigation()" });

        // The progress text is cleared first, whichever branch follows.
        this.clearStampText();

        if (this.mPurchaseInProcess) {
            Logger.debug(TAG, new Object[] { ">>> USER Back was pressed in OPTIONS mode and there is a Purchase in Processing, closing screen...! => TO "
                    + "Prevent errors & retries." });

            this.finish();
        }

        // In options mode, a single method closes the screen, and any other count returns to the
        // method list with the selections cleared. In methods mode the screen is closed.
        switch (this.mCurrentMode) {

            case PAYMENT_OPTIONS:
                if (this.getMethodCount() == 1) {
                    Logger.debug(TAG, new Object[] { ">>> Back was pressed in OPTIONS mode and there is ONLY ONE method available, closing screen...!" });

                    this.finish();
                } else {
                    Logger.debug(TAG, new Object[] { ">>> Back was pressed in OPTIONS mode and there are MORE THAN ONE methods available" });

                    this.setPaymentMode(PaymentTab.PAYMENT_METHODS);
                    this.switchToMethodsLayout();
                }
                break;
            case PAYMENT_METHODS:
                Logger.debug(TAG, new Object[] { ">>> Back was pressed in METHODS mode, close the screen" });
                this.finish();
                break;
            default:
                break;
        }
    }

    /**
     * Initializes the billing provider and requests the payment methods if it doesn't take over.
     */
    private final void initBillingProvider() {
        Logger.debug(TAG, new Object[] { "initBillingProvider()" });

        // Three actions bound to this activity are handed to the application's showPopup. Only
        // when it returns false are the payment methods requested here.
        ProceedPaymentAction negativeAction = new ProceedPaymentAction(this);
        ShowPaymentsAction bpositiveAction = new ShowPaymentsAction(this);
        RestorePurchasesAction buttonAction = new RestorePurchasesAction(this);

        if (!BaseApplication.getInstance().showPopup(this, negativeAction, bpositiveAction, buttonAction)) {
            this.shouldAddToBackStack();
        }
    }

    /**
     * Notifies the derived class that it must switch to Payment Methods mode.
     */
    private void switchToMethodsLayout() {
        List<PaymentMethod> methods = this.mPaymentMethodsStore.getMethods();

        Logger.debug(TAG, new Object[] { "switchToMethodsLayout()", "mCurrentMode=Mode.PAYMENT_METHODS", "mSelectedPaymentOption=NULL",
                "mSelectedPaymentOption=NULL" });

        Logger.debug(TAG, new Object[] { ">>> Calling onSetPaymentMethodsLayout()", "methods=", methods });
        // Hands the derived class the store's current list of methods.
        this.onSetPaymentMethodsLayout2(this.mPaymentMethodsStore.getMethods());
    }

    /**
     * Notifies the derived class that it must switch to Payment Options mode.
     */
    private void switchToOptionsLayout() {
        Logger.debug(TAG, new Object[] { "switchToOptionsLayout()", "mCurrentMode=Mode.PAYMENT_OPTIONS", "mSelectedPaymentOption=NULL" });

        Logger.debug(TAG, new Object[] { ">>> Calling onSetPaymentOptionsLayout()", "mPaymentCurrency=", this.mPaymentCurrency, "mSelectedPaymentMethod=",
                this.mSelectedPaymentMethod });
        // Hands over the currency, the selected method and only that method's options from the
        // store.
        this.onSetPaymentOptionsLayout2(this.mPaymentCurrency, this.mSelectedPaymentMethod,
                this.mPaymentMethodsStore.getOptions(this.mSelectedPaymentMethod));
    }

    /**
     * Reports and launches the purchase of the selected payment option, unless a purchase is already in process.
     */
    private void executePaymentOption() {
        // Sets the in-process flag before sending anything, so a repeated selection while a
        // purchase runs is ignored until a failure, an end of flow or a back action clears it.
        Logger.debug(TAG, new Object[] { "executePaymentOption()" });

        if (this.mPurchaseInProcess) {
            Logger.debug(TAG, new Object[] { ">>> Purchase request has been already sent, cannot execute another one at this time..." });

            return;
        } else {
            this.mPurchaseInProcess = true;
        }

        Logger.debug(TAG, new Object[] { ">>> mSelectedPaymentMethod=", this.mSelectedPaymentMethod });
        Logger.debug(TAG, new Object[] { ">>> mSelectedPaymentOption=", this.mSelectedPaymentOption });

        // A purchase status goes to the server before any provider is invoked, using the option id
        // as the method, the currency, the price, "0" as the message, the icon URL and the
        // payload.
        BaseApplication.getInstance().getConnection().sendPurchaseStatus(this.mSelectedPaymentOption.getOptionId(), this.mPaymentCurrency,
                this.mSelectedPaymentOption.getPrice(), "0", this.mSelectedPaymentOption.getIconUrl(), this.mServerPayload);

        // Option ids 1 and 2 start the express-checkout request, 4 the Google provider and 10 the
        // Amazon provider. Any other id is only logged, and the in-process flag stays set.
        switch (this.mSelectedPaymentOption.getOptionId()) {
            case 1:
            case 2:
                this.doPaypalOption2();
                break;
            case 4:
                this.doGoogleOption2();
                break;
            case 10:
                this.doAmazonOption2();
                break;
            default:
                Logger.error(TAG, ">>> Unknown payment option type: " + this.mSelectedPaymentOption.getOptionId());
                break;
        }
    }

    private void onAmazonInAppProblem(String message) {
        Logger.debug(TAG, new Object[] { "onAmazonInAppProblem()", "error=", message });

        // Routes the failure as method code 10, with Amazon-specific translated texts and a
        // RetryDeclinedAction carrying the message as the "no" action.
        this.inAppProblem2(10, message, BaseApplication.getInstance().getUserSession().translate("AMAZON_IN_APP_PROBLEM_TITLE"),
                BaseApplication.getInstance().getUserSession().translate("IN_APP_AMAZON_FAILS_RETRY_MESSAGE"), new RetryDeclinedAction(this, message));
    }

    private void onInAppProblem(BillingResult message) {
        Logger.debug(TAG, new Object[] { "onInAppProblem()", "result=", message, "WantsToRetry=", this.mWantsToRetry, "currency=", this.mPaymentCurrency,
                "amount=", this.mSelectedPaymentOption != null ? this.mSelectedPaymentOption.getPrice() : -1f });

        // Routes the failure as method code 4, using the BillingResult's message, Google-specific
        // texts and a RetryFailureAction as the "no" action. The log shows -1 as the amount when
        // no option is selected.
        this.inAppProblem2(4, message.getMessage(), BaseApplication.getInstance().getUserSession().translate("IN_APP_PROBLEM_TITLE"),
                BaseApplication.getInstance().getUserSession().translate("IN_APP_GOOGLE_FAILS_RETRY_MESSAGE"), new RetryFailureAction(this, message));
    }

    /**
     * Reports a failed purchase and offers a retry or alternative payment methods.
     * 
     * @param method
     * @param message
     * @param title
     * @param rawSubTitle
     * @param negativeAction
     */
    private void inAppProblem2(int method, String message, String title, String rawSubTitle, ChainedTask negativeAction) {
        Logger.debug(TAG, new Object[] { "inAppProblem()", "methodCode=", method, "error=", message, "title=", title, "subTitle=", rawSubTitle,
                "negativeAction=", negativeAction });

        // Cleared before any check, so even the early return below leaves a new purchase possible.
        this.mPurchaseInProcess = false;

        if (this.mSelectedPaymentOption == null) {
            Logger.error(TAG, ">>> Selected payment option is NULL, cannot report failure to server.");
            return;
        }

        // Example: after a resume, mWantsToRetry is true, so the failure is reported and the retry
        // popup follows. With the flag false, nothing is reported and alternatives are handled
        // instead.
        if (this.mWantsToRetry) {
            reportPurchaseResult(this.mSelectedPaymentOption.getOptionId(), this.mPaymentCurrency, this.mSelectedPaymentOption.getPrice(), message,
                    this.mSelectedPaymentOption.getIconUrl(), this.mServerPayload);
        }

        switch (method) {
            case 10:
                // For method code 10, a server setting can turn off the failure flow. The purchase
                // then ends without any popup, possibly closing or deferring the screen's exit.
                if (!BaseApplication.getInstance().getUserSession().getGameSettings().amazonFailureFlowActive) {
                    Logger.debug(TAG, new Object[] { ">>> failure flow is turned off by the server." });
                    this.onPurchaseFlowEnded();
                    return;
                }
                break;
            default:
                break;
        }

        if (mWantsToRetry) {
            Logger.debug(TAG, new Object[] { ">>> Going for retry flow..." });

            this.showRetryPopup2(title, rawSubTitle, negativeAction);
        } else {
            // Re-armed before suggesting alternatives, so the next failure reaches the retry
            // popup.
            this.mWantsToRetry = true;
            this.handleAlternativePaymentMethod2(method);
        }
    }

    public static void reportPurchaseResult(int method, int currency, float amount, String message, String productId, String serverPayload) {
        // The server message gets the billing prefix, so method 10 with message "x" is sent as
        // "Amazon_Billing_x". The analytics event then uses the unprefixed message as its label.
        BaseApplication.getInstance().getConnection().sendPurchaseStatus(method, currency, amount, getBillingPrefix(method) + message, productId,
                serverPayload);

        reportPurchase(method, message);
    }

    /**
     * Shows a retry/cancel popup for a declined purchase. If given title is null the retry popup will not be displayed.
     * 
     * @param title
     *        - The optional title to show in the retry popup, if null a popup won't be shown.
     * @param subTitle
     *        - The optional subtitle to show beneath the title.
     * @param negativeAction
     *        - The optional action to execute when user selects not to retry purchase.
     */
    private void showRetryPopup2(String title, String subTitle, ChainedTask negativeAction) {
        Logger.debug(TAG, new Object[] { "showRetryPopup()", "title=", title, "subTitle=", subTitle, "negativeAction=", negativeAction });

        // OK starts a PaymentRetryAction for this activity, and NO runs the negativeAction
        // supplied by the caller.
        if (title != null) {
            ServerPopupInfo popup = ClientHub.getInstance().getMessages().createServerPopupInfo();
            popup.setTexts(null, title, subTitle);
            popup.setButtons(
                    ClientHub.getInstance().getMessages().createButtonInfo(new PaymentRetryAction(this),
                            BaseApplication.getInstance().getUserSession().translate("BUTTON_OK")),
                    ClientHub.getInstance().getMessages().createButtonInfo(negativeAction,
                            BaseApplication.getInstance().getUserSession().translate("BUTTON_NO")));
            popup.setVisible(false);
            this.showPopupDialog(popup);
        } else {
            Logger.error(TAG, ">>> Given retry popup title is NULL, won't show popup!");
        }
    }

    /**
     * Suggests alternative payment methods once, or closes the screen when there is only one method with one option.
     */
    private void handleAlternativePaymentMethod2(int methodType) {
        Logger.debug(TAG, new Object[] { "handleAlternativePaymentMethod()", "methodType=", methodType });

        // Alternatives are offered only when the setting allows it, exactly one method exists and
        // none were offered before. Otherwise a lone method with a lone option closes the screen,
        // and any other layout leaves the user where they are.
        if (BaseApplication.getInstance().getUserSession().getGameSettings().suggestPaymentAlternatives && this.getMethodCount() == 1
                && !this.mAlternativeOffered) {
            Logger.debug(TAG, new Object[] { ">>> Suggesting alternative payment methods" });

            this.showAlternativePaymentsPopup2(methodType);
        } else if (this.getMethodCount() == 1 && this.getOptionCount(this.mPaymentMethodsStore.getMethods().get(0)) == 1) {
            Logger.debug(TAG, new Object[] { ">>> Closing screen becuase there is only one method and one option and the user didn't want to retry" });

            this.finish();
        }
    }

    /**
     * Shows an alternative method popup if the user had problems paying with his main purchase method.
     */
    private void showAlternativePaymentsPopup2(int methodType) {
        Logger.debug(TAG, new Object[] { "showAlternativePaymentsPopup()" });

        Logger.debug(TAG, new Object[] { ">>> Showing default alternative payment methods popup..." });

        BaseDataStore localProfile = BaseApplication.getInstance().getUserSession();
        // Set before the popup is shown, so the suggestion appears once and later method requests
        // send true for it.
        this.mAlternativeOffered = true;

        String msgIntro;
        // Only code 10 gets the Amazon text; code 4 and every other code use the Google text.
        switch (methodType) {
            case 4:
                msgIntro = localProfile.translate("ERROR_GOOGLE_IN_APP_ACCESSING_TEXT");
                break;
            case 10:
                msgIntro = localProfile.translate("ERROR_AMAZON_IN_APP_ACCESSING_TEXT");
                break;
            default:
                msgIntro = localProfile.translate("ERROR_GOOGLE_IN_APP_ACCESSING_TEXT");
                break;
        }
        String msg = msgIntro + "\n" + localProfile.translate("TRY_ANOTHER_PAYMENT_QUESTION");
        ServerPopupInfo popup = ClientHub.getInstance().getMessages().createServerPopupInfo();
        popup.setTexts(null, null, msg);
        // YES runs PaymentsBackAction and NO runs ReloadPaymentsAction, both bound to this
        // activity.
        popup.setButtons(
                ClientHub.getInstance().getMessages().createButtonInfo(new PaymentsBackAction(this),
                        BaseApplication.getInstance().getUserSession().translate("BUTTON_YES")),
                ClientHub.getInstance().getMessages().createButtonInfo(new ReloadPaymentsAction(this),
                        BaseApplication.getInstance().getUserSession().translate("BUTTON_NO")));

        this.showPopupDialog(popup);
    }

    @Override
    public boolean hidePopup(ServerPopupInfo dialog, boolean yes) {
        // While a purchase is in process, hiding is refused with false and the base class is not
        // consulted.
        if (this.mPurchaseInProcess) {
            return false;
        }

        return super.hidePopup(dialog, yes);
    }

    /**
     * Shows the given loading text under the "stam" progress key.
     * 
     * @param i18nKey
     *        - The text to show.
     */
    private void storeStampText(String i18nKey) {
        // Both this and clearStampText use the same "stam" key, so the text shown here is the one
        // clearStampText removes.
        ProgressManager.replaceProgress("stam", i18nKey);
    }

    /**
     * Removes the progress shown under the "stam" key.
     */
    private void clearStampText() {
        ProgressManager.stopProgressByKey("stam");
    }

    private void doGoogleOption2() {
        Logger.debug(TAG, new Object[] { "doGoogleOption()" });

        ((GoogleBillingProvider)BaseApplication.getInstance().getPopupState()).purchaseItem(this, this.mServerPayload,
                this.mSelectedPaymentOption.getIconUrl(), new PurchaseListener(this));
    }

    private void doPaypalOption2() {
        Logger.debug(TAG, new Object[] { ">>> doPaypalOption()" });

        // The request carries the method id and description and the option's icon URL, price and
        // subtitle. The SET_EXPRESS_CHECKOUT message handled in onGameMessage then opens the web
        // dialog.
        BaseApplication.getInstance().getConnection().requestExpressCheckout(this.mSelectedPaymentMethod.getMethodId(),
                this.mSelectedPaymentOption.getIconUrl(), this.mSelectedPaymentOption.getPrice(), this.mSelectedPaymentOption.getSubtitle(),
                this.mSelectedPaymentMethod.getDescription());
    }

    private void showExpressCheckout(SetExpressCheckout cmd) {
        // The label is "PayPal" only for option id 1. Option id 2, any other id, or no selected
        // option gives "Credit".
        String message = this.mSelectedPaymentOption != null && this.mSelectedPaymentOption.getOptionId() == 1 ? "PayPal" : "Credit";

        WebDialogOptions options = new WebDialogOptions(cmd.uri);
        // Kept in mWebViewDialog, which getDialog and setDialog expose to other classes.
        this.mWebViewDialog = new WebViewDialog(this, options);

        PayPalWebViewClient client = new PayPalWebViewClient(this, cmd.successUrl, cmd.cancelUrl, cmd.token);
        this.mWebViewDialog.setWebViewClient(client);

        this.mWebViewDialog.refreshMessage(message);
        // The dismiss listener gets the same client that holds the success and cancel URLs and the
        // token.
        this.mWebViewDialog.setOnDismissListener(new DismissFlow(this, client));
        this.mWebViewDialog.show();
    }

    private void doAmazonOption2() {
        Logger.debug(TAG, new Object[] { ">>> doAmazonOption()" });
        // The in-process text is shown before the purchase starts; clearStampText, from a balance
        // update, back navigation or a server error, removes it.
        this.storeStampText(BaseApplication.getInstance().getUserSession().translate("PAYMENT_IN_PROCESS"));
        ((AmazonBillingProvider)BaseApplication.getInstance().getPopupState()).purchaseItem(String.valueOf(this.mSelectedPaymentOption.getIconUrl()),
                this.mServerPayload, new AmazonPurchaseListener(this));
    }

    private static void reportPurchase(int method, String label) {
        // Example: method 4 with label "err" sends action "Billing_v3_purchase" and label "err".
        AnalyticsReporter.reportTrackerEvent(TrackerName.INFRA, "Billing", getBillingPrefix(method) + "purchase", label, null);
    }

    private static String getBillingPrefix(int method) {
        String prefix;
        // Only code 10 gets the Amazon prefix; code 4 and every other code share "Billing_v3_".
        switch (method) {
            case 10:
                prefix = "Amazon_Billing_";
                break;
            case 4:
                prefix = "Billing_v3_";
                break;
            default:
                prefix = "Billing_v3_";
                break;
        }
        return prefix;
    }

    @Override
    protected final boolean shouldDisposeOnExit() {
        return true;
    }

    private int getMethodCount() {
        return this.mPaymentMethodsStore.getMethodCount();
    }

    private int getOptionCount(PaymentMethod method) {
        return this.mPaymentMethodsStore.getOptionsCount2(method);
    }

    private void setPaymentMode(PaymentTab mode) {
        this.mCurrentMode = mode;
        // The missing break is needed: methods mode clears both the method and the option, options
        // mode clears only the option, and any other mode clears neither.
        switch (this.mCurrentMode) {
            case PAYMENT_METHODS:
                this.mSelectedPaymentMethod = null;
            case PAYMENT_OPTIONS:
                this.mSelectedPaymentOption = null;
        }
    }

    private void onPurchaseFlowEnded() {
        // Example: a Google purchase of a method's only option sets the pending flag, and onResume
        // navigates back once the activity returns. For other providers it navigates back at once.
        // A method with several options keeps the screen open.
        this.mPurchaseInProcess = false;

        // With a single option the screen is left; for Google this waits until the activity resumes
        if (this.getOptionCount(this.mSelectedPaymentMethod) == 1) {
            if (BaseApplication.getInstance().getPopupState() instanceof GoogleBillingProvider) {
                this.mPendingBackNavigation = true;
            } else {
                this.handleBackNavigation();
            }
        }
    }

    private void onPurchaseFlowFailed() {
        // Same as onPurchaseFlowEnded, except back navigation is never deferred, even for the
        // Google provider.
        this.mPurchaseInProcess = false;

        if (this.getOptionCount(this.mSelectedPaymentMethod) == 1) {
            this.handleBackNavigation();
        }
    }

    private void finishPendingPurchase() {
        // Closes the screen when a purchase was in process
        if (this.mPurchaseInProcess) {
            this.onPauseHost();
            this.finish();
        }
        this.mPurchaseInProcess = false;
    }

    /**
     * Static wrapper that lets callers outside the class end the purchase flow, with the same
     * deferred back navigation for the Google provider.
     */
    public static void endPurchaseFlow(BasePaymentsActivity a) {
        a.onPurchaseFlowEnded();
    }
}
