/*
 * Shows a purchase screen for one currency (code 5 is gold, 6 is diamonds), first as a grid of
 * payment methods and then as the options of the chosen method, and starts the purchase flow that
 * matches each option. On first resume it asks the server for the method list. dataObjectReceiver
 * turns server replies into Messages for MyHandler, which runs the screen work on the thread that
 * created it in onCreate. setPayments filters the reply into availablePaymentMethods, which
 * getMethod, onBackKey and the option flows all read. doActionsOptions dispatches a tapped option
 * by its code, and didAction blocks further taps until optionReset clears it.
 */
package com.telletia.holdem.screens;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.telletia.holdem.application.AppManager;
import com.telletia.holdem.components.PaymentMethodGridView;
import com.telletia.holdem.protocol.dataobjects.GameSettingsData;
import com.telletia.holdem.utils.AppUtils;
import com.telletia.holdem.utils.DataStoredManager;
import com.telletia.infra.R;
import com.telletia.infra.logic.Action;
import com.telletia.infra.protocol.EnumWrapperGen;
import com.telletia.infra.protocol.dataobjects.BilltoMobileSetCheckoutData;
import com.telletia.infra.protocol.dataobjects.DataObject;
import com.telletia.infra.protocol.dataobjects.DataObjectList;
import com.telletia.infra.protocol.dataobjects.InAppInternalPaymentData;
import com.telletia.infra.protocol.dataobjects.InitData;
import com.telletia.infra.protocol.dataobjects.PayPalSetEcData;
import com.telletia.infra.protocol.dataobjects.PaymentMethodGenData;
import com.telletia.infra.protocol.dataobjects.PaymentOptionData;
import com.telletia.infra.ui.components.DialogWebView;
import com.telletia.infra.ui.manager.BmpResourceManager;
import com.telletia.infra.utils.MyLog;
import com.zong.android.engine.activities.ZongPaymentRequest;
import com.zong.android.engine.activities.ZongPricePointsElement;
import com.zong.android.engine.provider.PhoneState;
import com.zong.android.engine.provider.ZongPhoneManager;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

public class PaymentMethodsActivity extends ApplicationActivity {

	/**
	 * Intent extra keys read in onCreate; a missing currency falls back to 5 (gold) and a missing
	 * method to -1.
	 */
	public final static String HASH_KEY_CURRENCY = "Currency";
	public final static String HASH_KEY_METHOD = "Method";

	/**
	 * Request code passed to startActivityForResult in openZongApp and matched in onActivityResult
	 * to pick out the Zong result.
	 */
	private static final int ZONG_RESOULT_ID = 150675;
	public static final int PAYPAL_RESOULT_ID = 141075;
	public static final int PAYPAL_BUTTON_ID = 10001;

	private TextView title;
	private Drawable scaledTitleImageGold, scaledTitleImageDiamond;
	private int titleIconSize, backBtnHeight, titleTextSize, backBtnWidth;
	private Context mContext;
	/**
	 * 5 selects the gold title and stats label and 6 the diamonds title; any other value leaves
	 * the title text as laid out.
	 */
	public int currency = -1;
	private int method = -1;
	private PaymentMethodGridView gridView;
	private View lastItemSelected;
	/**
	 * Keeps the list request to the first onResume, so returning from another activity does not
	 * reload and rebuild the grid.
	 */
	private boolean listLoaded;
	private Handler mHandler;
	private DialogWebView ppDialog;
	/**
	 * Price of the pending purchase; openPayPalExpressCheckout stores it for the success URL in
	 * PayPalWebViewClient, and a Zong result overwrites it.
	 */
	private float amount;
	/**
	 * Method code of the pending web checkout; MyHandler labels the dialog "PayPal" when it is 1
	 * and "Credit" otherwise.
	 */
	private int methodCode;
	private boolean isZongSupported;
	private String simCountry;
	private ZongPaymentRequest zongPaymentRequest;
	/**
	 * Only methods that passed setPayments' filter; its size decides whether back returns to the
	 * method grid or closes the screen.
	 */
	public ArrayList<PaymentMethodGenData> availablePaymentMethods = new ArrayList<PaymentMethodGenData>();
	protected static final int MSG_PAYPAL_INITIALIZE_SUCCESS = 1001;
	protected static final int MSG_PAYPAL_INITIALIZE_FAILURE = 1002;

	protected static final int MSG_PAYPAL_START_DIALOG = 10;
	protected static final int MSG_INTERNAL_INAPP = 11;
	protected static final int MSG_BILL_TO_MOBILE = 12;


	public int screenHeight, screenWidth;
	private static final String INTENT_KEY = "com.zong.mobile.PAYMENT";
	private static final boolean isZongSimulation = false;
	/**
	 * Set by doActionsOptions while an option is being processed; optionReset clears it so another
	 * option can be chosen.
	 */
	public boolean didAction;
	/**
	 * Marks that an in-app purchase request went out, so the next onResume resets the option after
	 * the billing screen closes.
	 */
	private boolean googleInappRequestSent = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;

		currency = getIntent().getIntExtra(HASH_KEY_CURRENCY, 5);
		method = getIntent().getIntExtra(HASH_KEY_METHOD, -1);

		DataStoredManager db = AppManager.getInstance().getDB();
		GameSettingsData gsd = db.getGameSettingsData();

		isZongSupported = Integer.parseInt(Build.VERSION.SDK) > 4
				&& db.getDeviceSupportTelephony();

		// The SIM country is looked up only when Zong is active; it is later sent with
		// getPaymentMethods, and billtoMobileSetCheckout, and used by initZong.
		if (isZongSupported) {
			if (gsd != null && gsd.zongActive) {
				String simCountry = ZongPhoneManager.getInstance().getPhoneState(this).getSimIsoCountry();
				if (simCountry != null)
					this.simCountry = simCountry.toUpperCase();
				MyLog.printLog(this, "simCountry = " + simCountry);
			}
		}

		// Final Zong flag; when false, setPayments drops every method with code 3.
		isZongSupported = isZongSupported && gsd != null && gsd.zongActive;

		setContentView(R.layout.payment_method_layout);

		gridView = (PaymentMethodGridView) findViewById(R.id.PaymentGridView);

		// Created in onCreate, so the handler's messages and posts run on the activity's main
		// thread.
		mHandler = new MyHandler();
		// Must come after setContentView and the gridView lookup, since scale sizes views found in
		// that layout.
		scale();

	}

	@Override
	protected void onResume() {
		super.onResume();

		MyLog.printLog(
				this,
				"PaymentMethodsListActivity - ",
				"ON RESUME !!!!");

		if (listLoaded == false) {
			reloadList();
			listLoaded = true;
		}

		// Coming back from the in-app billing screen restores the buy button and allows new option
		// taps.
		if (googleInappRequestSent)
			optionReset();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void dispose() {
		// Recycling frees the scaled title icon bitmaps; the drawables cannot be drawn after this.
		if (scaledTitleImageDiamond != null)
			((BitmapDrawable) scaledTitleImageDiamond).getBitmap().recycle();

		if (scaledTitleImageGold != null)
			((BitmapDrawable) scaledTitleImageGold).getBitmap().recycle();

		gridView.dispose();
		super.dispose();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MyLog.printLog(
				this,
				"PaymentMethodsListActivity - ",
				"ON PAUSE !!!!");

		// Drops the selection highlight so it is not shown when the screen comes back.
		if (lastItemSelected != null)
			lastItemSelected.setBackgroundResource(R.drawable.selector_none);
	}

	private void reloadList() {
		// Empties the list first because setPayments appends to it; without this a second reply
		// would duplicate every method.
		clearData();
		AppManager.getInstance().getApi().getPaymentMethods(currency, method, simCountry);
	}

	public void clearData() {
		if (availablePaymentMethods != null) {
			availablePaymentMethods.clear();

			if (gridView != null)
				gridView.methodsItemAdapter.notifyDataSetChanged();
		}
	}

	/************************************************ ACTIONS *******************************************
	 * 
	 */

	public void doActionsOptions(int position, PaymentMethodGenData pmd) {

		// A null method, an index past the end, or an option already in progress makes the tap do
		// nothing.
		Vector<PaymentOptionData> paymentData = pmd != null ? pmd.optionsVec : null;
		if (paymentData == null || position >= paymentData.size() || didAction)
			return;

		// Set before the dispatch so repeated taps are ignored until optionReset runs.
		didAction = true;
		PaymentOptionData pod = paymentData.get(position);
		String currencyType = currency == 5 ? "Gold" : "Diamonds";

		AppManager.getInstance().statsEvent(this, currencyType + "_PaymentOption",
				"Amount=" + pod.amount);

		// Codes 1 and 2 use the web checkout dialog, 3 Zong, 4 in-app billing and 7
		// bill-to-mobile; any other code opens the option's URI.
		switch (pod.code) {
		case 1:
		case 2:
			doPaypalOption(pmd, pod);
			break;

		case 3:
			doZongOption(pmd, pod);
			break;

		case 4:
			doGoogleOption(pmd, pod);
			break;
		case 7:
			doBilltoMobileOption(pmd, pod);
			break;
		default:
			openPaymentUri(pod);
			break;
		}

		// A purchase request with transaction reference "0" is sent for every code but 7; a Zong
		// result later sends a second one with its real reference.
		if (pod.code != 7)
			AppManager.getInstance().getApi()
					.PurchaseRequest(pod.code, currency, pod.amount, "0");

	}

	/**
	 * Logs the chosen method under a currency-specific event name, shows that method's options,
	 * and then switches the grid to options mode whatever the code was.
	 */
	public void doActionMethods(int method) {
		AppManager appManager = AppManager.getInstance();
		String currencyType = currency == 5 ? "Gold" : "Diamonds";

		switch (method) {

		case 2:
			appManager.statsEvent(this, currencyType + "_PaymentMethod", HASH_KEY_METHOD + "=CREDIT");

			getCreditCardClearanceMethod();
			break;
		case 1:
			appManager.statsEvent(this, currencyType + "_PaymentMethod", HASH_KEY_METHOD + "=PAYPAL");
			doPaypalMethod();
			break;
		case 3:
			appManager.statsEvent(this, currencyType + "_PaymentMethod", HASH_KEY_METHOD + "=ZONG");
			doZongMethod();
			break;
		case 4:
			appManager.statsEvent(this, currencyType + "_PaymentMethod", HASH_KEY_METHOD + "=INAPP");
			doGoogleMethod(false);
			break;
		case 7:
			appManager.statsEvent(this, currencyType + "_PaymentMethod", HASH_KEY_METHOD + "=BILL_TO_MOBILE");
			doBilltoMobileMethod();
			break;
		}

		gridView.setOptionsAdapterForGrid(PaymentMethodGridView.ScreenActions.OPTIONS);
	}

	private void doGoogleMethod(boolean fromCredit) {

		// In-app options are shown with an empty title, because setOptionsTitle turns null into an
		// empty string.
		PaymentMethodGenData pmd = getMethod(4);
		setOptionsTitle(null);
		gridView.setItemAdapterOptions(pmd);
	}

	private void doPaypalMethod() {
		// Looks up the method by code in the filtered list and shows its options under a "buy
		// with" title; the method has to be in the list for pmd.title to be read.
		PaymentMethodGenData pmd = getMethod(1);
		setOptionsTitle(pmd.title);
		gridView.setItemAdapterOptions(pmd);
	}

	private void doZongMethod() {
		PaymentMethodGenData pmd = getMethod(3);
		setOptionsTitle(pmd.title);
		gridView.setItemAdapterOptions(pmd);
	}

	private void doCreditMethod() {

		PaymentMethodGenData pmd = getMethod(2);
		setOptionsTitle(pmd.title);
		gridView.setItemAdapterOptions(pmd);
	}

	private void doBilltoMobileMethod() {
		PaymentMethodGenData pmd = getMethod(7);
		setOptionsTitle(pmd.title);
		gridView.setItemAdapterOptions(pmd);
	}

	private void getCreditCardClearanceMethod() {
		DataStoredManager db = AppManager.getInstance().getDB();
		GameSettingsData gameSettingsData = db.getGameSettingsData();
		// A setting of 4 routes the credit entry to in-app options when billing support is
		// nonzero; otherwise the case falls through to the credit method's own options.
		switch (gameSettingsData.creditCardClearanceMethod) {
		case 4:
			// if Google in App billing supported goto Google in App billing page
			if (AppManager.getInstance().getApi().getInAppBillingSupport(this) != 0) {
				doGoogleMethod(true);
				break;
			}
		default:
			doCreditMethod();
			break;
		}
	}

	/**
	 * Linear search returning the first method whose code matches, or null when none does.
	 */
	public PaymentMethodGenData getMethod(int method) {
		Iterator<PaymentMethodGenData> iterator = availablePaymentMethods.iterator();
		PaymentMethodGenData pmd = null;
		while (iterator.hasNext()) {
			pmd = iterator.next();
			if (pmd.code == method)
				return pmd;
		}

		return null;
	}

	/*************************************** purchase **************************************
	 * 
	 */
	private void doGoogleOption(PaymentMethodGenData pmd, PaymentOptionData pod) {

		int marketSupport = AppManager.getInstance().getApi()
				.getInAppBillingSupport(this);
		// A result of 2 asks the user to update the market app and 1 sends the purchase request;
		// any other value does nothing here.
		if (marketSupport == 2) {
			popUpMarketVersionNeedUpdate();
		}
		else if (marketSupport == 1) {
			MyLog.printLog(this, "requestPurchase" + " productId=" + pod.productId);
			// Set before the request so that onResume, after the billing screen closes, runs
			// optionReset.
			googleInappRequestSent = true;
			AppManager.getInstance().getApi()
					.inAppPurchaseRequest(this, pod.productId + "", null);
		}
	}

	private void doPaypalOption(PaymentMethodGenData pmd, PaymentOptionData pod) {
		openPayPalExpressCheckout(pmd, pod);
	}

	private void doBilltoMobileOption(PaymentMethodGenData pmd, PaymentOptionData pod) {
		// The product id must parse as an integer or NumberFormatException is thrown; the server's
		// BILL_TO_MOBILE reply opens the checkout dialog in MyHandler.
		AppManager
				.getInstance()
				.getApi()
				.billtoMobileSetCheckout(currency, simCountry, Integer.parseInt(pod.productId), pmd.custom,
						AppManager.getInstance().getDB().getMyPhoneNumber());
	}

	private void doZongOption(PaymentMethodGenData pmd, PaymentOptionData pod) {

		// The method's recipient becomes the Zong customer key, and the package name is used both
		// as the app name and in openZongApp's intent action.
		zongPaymentRequest = initZong(mActivity.getPackageName(), pmd.baseUrl, pmd.recipient);
		if (zongPaymentRequest != null) {
			// The option URI is URL-decoded before being added as the single price point of this
			// request.
			zongPaymentRequest.addPricePoint(
					URLDecoder.decode(pod.uri),
					pod.amount,
					pod.quantity,
					pod.description, pod.text);
			// The transaction reference is the method's custom value, a bar, and the current time
			// in milliseconds, for example "abc|12345".
			openZongApp(zongPaymentRequest, pmd.custom + "|" + System.currentTimeMillis());
		}
	}

	/***************************************
	 * Button listeners
	 * 
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean tf = true;

		// Back is handled by onBackKey and returns false; every other key goes to the default
		// handling.
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
			tf = false;
			onBackKey();
			break;
		default:
			tf = super.onKeyDown(keyCode, event);
		}

		return tf;
	}

	@Override
	protected void setBackScreenButton() {
		Button backBtn = (Button) findViewById(R.id.BackBtnTop);
		if (backBtn != null) {
			// The on-screen back button does the same as the hardware back key.
			backBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackKey();
				}
			});
		}
	}

	private void onBackKey() {
		// In options mode with two or more methods, back returns to the method grid, allows option
		// taps again and restores the currency title; with one method or none it falls through and
		// closes the screen.
		switch (gridView.screenMode) {
		case OPTIONS:
			if (availablePaymentMethods.size() > 1) {
				gridView.setMethodAdapterForGrid();
				didAction = false;
				setMethodsTitle();
				break;
			}
			// with a single payment method there is no list to go back to
		case PAYMENT_METHODS:
			finish();
			break;
		}
	}

	/*********************************** Move to external activities ***********************************/
	private void openPaymentUri(final PaymentOptionData pod) {
		// The success popup is shown at once, since opening a URI in another app returns no
		// payment result here.
		paymentSucceeded(null);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				String url = pod.uri;
				Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
				startActivity(viewIntent);
			}
		});
		// Clears the in-progress state before leaving for the external viewer.
		optionReset();
		String url = pod.uri;
		Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
		startActivity(viewIntent);
	}

	@Override
	public boolean dataObjectReceiver(DataObject obj) {
		EnumWrapperGen ew = obj.getEWrapper();
		// Only type 0 wrappers carry the DataTypes enum handled here; all other objects go to the
		// parent receiver.
		if (ew.getType() == 0) {
			EnumWrapperGen.DataTypes genType = (EnumWrapperGen.DataTypes) ew.getEnum();

			switch (genType) {
			case INIT:
				InitData initData = (InitData) obj;
				// A login code other than 1 makes MyHandler call reloadList to request the list
				// again.
				if (initData.loginCode != 1)
					mHandler.sendEmptyMessage(2);
				return true;
			case LIST_PAYMENT_METHODS:
				// Replies are passed to MyHandler as Messages so the UI work runs on the main
				// thread.
				Message msg = new Message();
				msg.what = 1;
				msg.obj = obj;
				mHandler.sendMessage(msg);
				return true;
			case ACCOUNT_INFO:
				// Account info ends the screen: the listener is removed, result code 1712 is set
				// for the caller and the activity finishes; false is returned here, unlike the
				// other handled cases.
				AppManager.getInstance().getApi().unSubscribeListener(this);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						setResult(1712);
						finish();
					}
				});
				return false;
			case SET_EXPRESS_CHECKOUT:
				msg = new Message();
				msg.what = MSG_PAYPAL_START_DIALOG;
				msg.obj = obj;
				mHandler.sendMessage(msg);
				return true;
			case INAPP_INTERNAL_PAYMENT_MSG:
				msg = new Message();
				msg.what = MSG_INTERNAL_INAPP;
				msg.obj = obj;
				mHandler.sendMessage(msg);
				return true;
			case BILL_TO_MOBILE:
				msg = new Message();
				msg.what = MSG_BILL_TO_MOBILE;
				msg.obj = obj;
				mHandler.sendMessage(msg);
				return true;
			}
		}

		return super.dataObjectReceiver(obj);
	}

	private void setPayments(DataObjectList list) {

		// A null or empty reply clears the grid's adapter and shows neither methods nor a popup.
		if (list != null && list.getList().length != 0) {

			PaymentMethodGenData[] methodArray = (PaymentMethodGenData[]) list.getList();

			if (methodArray != null)
				for (PaymentMethodGenData pmd : methodArray) {
					// A method is kept only if it has options, is not Zong (code 3) on an
					// unsupported device, and is not in-app (code 4) when billing support is 0.
					if (pmd.options.length != 0 && !(pmd.code == 3 && !isZongSupported)
							&& !(pmd.code == 4 && AppManager.getInstance().getApi()
									.getInAppBillingSupport(this) == 0)) {

						// The options array is copied into a Vector because doActionsOptions reads
						// options by index from optionsVec.
						pmd.optionsVec = new Vector<PaymentOptionData>();
						for (int i = 0; i < pmd.options.length; i++)
							pmd.optionsVec.add(pmd.options[i]);

						availablePaymentMethods.add(pmd);
					}
				}
			// With two or more methods the grid is shown; with exactly one its options open
			// directly; with none a popup closes the screen. For example, a PayPal and a Zong
			// method with Zong unsupported leaves one method, whose options open straight away.
			if (availablePaymentMethods.size() > 1)
				gridView.setMethodAdapterForGrid();
			else if (availablePaymentMethods.size() > 0)
				doActionMethods(availablePaymentMethods.get(0).code);
			else
				popupPaymentsNotSupported();
		}
		else
			gridView.setAdapter(null);
	}

	private void popupPaymentsNotSupported() {
		DataStoredManager db = AppManager.getInstance().getDB();
		// The two translated texts are joined with no separator, and closing the popup finishes
		// the activity.
		String msg = db.getTranslation("NO_PAYMENTS_TEXT")
				+ db.getTranslation("CONTACT_US_TEXT");
		showPopUp(db.getTranslation("NO_PAYMENTS_TITLE"), null, msg, null, null, new Action(
				false) {

			@Override
			protected boolean runAction() {
				finish();
				return false;
			}
		}, null,
				null);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		case ZONG_RESOULT_ID:
			// Every Zong result first clears the selected option and the in-progress flag.
			optionReset();
			switch (resultCode) {
			case Activity.RESULT_OK:
				Bundle extras = data.getExtras();

				if (extras != null) {
					// The returned index picks the price point from the request sent in
					// openZongApp, and that price is reported to the server with the Zong
					// transaction reference.
					int selectedPricePointIndex = extras
							.getInt("com.zong.intent.SelectPricePointIndex");
					amount = zongPaymentRequest.getPricepointsList()
							.get(selectedPricePointIndex).getAmount();

					MyLog.printLog(this, "Zong amount = " + amount);
					AppManager
							.getInstance()
							.getApi()
							.PurchaseRequest(3, currency, amount,
									zongPaymentRequest.getTransactionRef());
					// Success is only reported when the result carries extras; a cancel just
					// restores the buy label, and other result codes do nothing more.
					paymentSucceeded("Zong ok extras.size() = " + extras.size());
				}
				break;
			case Activity.RESULT_CANCELED:
				paymentCanceled();
				break;
			}
			break;

		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}

	}

	private void paymentSucceeded(String message) {
		MyLog.printLog(this, "paymentSucceeded = " + message);
		// Resets the option before the popup; pressing OK finishes the activity.
		optionReset();

		DataStoredManager db = AppManager.getInstance().getDB();
		showPopUp(null, null, db.getTranslation("BUY_SUCCESS_MESSAGE"), null, db
				.getTranslation("BUTTON_OK"), new Action(false) {

			@Override
			protected boolean runAction() {
				finish();

				return false;
			}

		}, null, null, 1);
	}

	private void paymentCanceled() {
		// Only the buy label is restored here; the flags are already cleared by optionReset in
		// onActivityResult.
		if (lastItemSelected != null) {
			TextView buyBtn = (TextView) lastItemSelected.findViewById(R.id.BuyChipBtn);
			buyBtn.setText(AppManager.getInstance().getDB().getTranslation("BUY"));
		}
	}

	/**
	 * The one place that restores the buy button and highlight and clears both flags, so option
	 * taps are allowed again.
	 */
	private void optionReset() {
		if (lastItemSelected != null) {
			TextView buyBtn = (TextView) lastItemSelected.findViewById(R.id.BuyChipBtn);
			buyBtn.setText(AppManager.getInstance().getDB().getTranslation("BUY"));
			lastItemSelected.setBackgroundResource(R.drawable.selector_none);
		}

		didAction = false;
		googleInappRequestSent = false;
	}

	private void openPayPalExpressCheckout(PaymentMethodGenData method,
			PaymentOptionData option) {
		// Only sends the request; the server's SET_EXPRESS_CHECKOUT reply is what opens the
		// checkout dialog through MyHandler.
		AppManager.getInstance().getApi()
				.payPalSetExpressCheckout(method.code, option.amount, method.custom,
						option.description);
		// Kept for later: the amount for the completion call on the success URL, the code for the
		// dialog label.
		this.amount = option.amount;
		this.methodCode = method.code;
	}

	private ZongPaymentRequest initZong(String appName, String baseUrl,
			String customKey) {

		// Builds a request with language "en" and currency "USD"; with simulation off, the
		// operator and phone number come from the SIM.
		PhoneState phoneState = ZongPhoneManager.getInstance().getPhoneState(this);
		ZongPaymentRequest zongPaymentRequest = new ZongPaymentRequest();
		zongPaymentRequest.setDebugMode(isZongSimulation);
		zongPaymentRequest.setSimulationMode(isZongSimulation);
		zongPaymentRequest.setAppName(appName);
		zongPaymentRequest.setCustomerKey(customKey);
		zongPaymentRequest.setUrl(baseUrl);
		zongPaymentRequest.setUserId(AppManager.getInstance().getDB().getAccountId());
		zongPaymentRequest.setLang("en");
		zongPaymentRequest.setCurrency("USD");
		zongPaymentRequest.setMno(zongPaymentRequest.getSimulationMode() ? null
				: phoneState.getSimOp());
		// Falls back to country "US" when no SIM country was read in onCreate.
		if (simCountry != null)
			zongPaymentRequest.setCountry(simCountry);
		else
			zongPaymentRequest.setCountry("US");
		if (zongPaymentRequest.getSimulationMode()) {
			zongPaymentRequest.setPhoneNumber("+15555550222");
		}
		else {
			String phoneNumber = null;
			// A failed phone number lookup is only logged, and the request goes out with a null
			// phone number.
			try {
				phoneNumber = phoneState.getMsisdn(simCountry);
			}
			catch (Exception e) {
				MyLog.printException(this, e);
			}
			zongPaymentRequest.setPhoneNumber(phoneNumber);
		}
		return zongPaymentRequest;
	}

	public void openZongApp(ZongPaymentRequest zongPaymentRequest, String transaction) {
		zongPaymentRequest.setTransactionRef(transaction);

		// The action is INTENT_KEY, a dot and this app's package name; the result arrives in
		// onActivityResult under ZONG_RESOULT_ID.
		final Intent intent = new Intent(INTENT_KEY + "." + mActivity.getPackageName());
		intent.putExtra("com.zong.intent.Request", zongPaymentRequest);
		startActivityForResult(intent, ZONG_RESOULT_ID);
	}

	/**
	 * Watches page loads in the checkout dialog for the success and cancel URLs sent by the
	 * server.
	 */
	private class PayPalWebViewClient extends WebViewClient {

		private String successUrl, cancelUrl;

		public PayPalWebViewClient(String successUrl, String cancelUrl) {
			this.successUrl = successUrl;
			this.cancelUrl = cancelUrl;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			optionReset();
			// Both URLs match by prefix, so a success URL with extra query parameters still
			// counts; either one closes the dialog, and only success completes the checkout with
			// the stored amount.
			boolean succes = url.startsWith(successUrl);
			boolean cancel = url.startsWith(cancelUrl);
			if (succes || cancel) {
				MyLog.printLog(this, "PayPal action=" + (succes ? "Success" : "Cancel"));
				if (ppDialog != null) {
					ppDialog.dismiss();
					ppDialog = null;
				}

				if (succes)
					AppManager.getInstance().getApi().payPalDoExpressCheckout(amount);
			}
			else
				super.onPageStarted(view, url, favicon);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			if (ppDialog != null) {
				// Each navigation switches the dialog's spinner label between "PayPal" and
				// "Credit".
				String s = ppDialog.getmSpinnerText() == "PayPal" ? "Credit" : "PayPal";
				ppDialog.setSpinnerText(true, s);
			}
			return super.shouldOverrideUrlLoading(view, url);
		}

	}

	/**
	 * Closes the bill-to-mobile dialog when the page navigates to the server's back URL.
	 */
	private class BilltoMobileWebViewClient extends WebViewClient {

		private String closeLinkUrl;
		private DialogWebView billtoMobileDialogWebView;

		public BilltoMobileWebViewClient(DialogWebView dialog, String closeLinkUrl) {
			billtoMobileDialogWebView = dialog;
			this.closeLinkUrl = closeLinkUrl;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Every page start clears the option state, so option taps are allowed again while the
			// dialog is open.
			optionReset();
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			MyLog.printLog(
					this,
					"*******Help web page*******\n Requested page=" + url);

			// Case-insensitive substring match against the back URL; on a match the history and
			// cache are cleared and the dialog is dismissed only once, because the reference is
			// nulled.
			if (billtoMobileDialogWebView != null
					&& url.toLowerCase().contains(closeLinkUrl.toLowerCase())) {
				view.goBack();
				view.clearHistory();
				view.clearCache(true);
				billtoMobileDialogWebView.dismiss();
				billtoMobileDialogWebView = null;
			}
			// Returning false lets the WebView load every URL itself, including the back URL.
			return false;
		}
	}

	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			DataStoredManager db;
			switch (msg.what) {
			case 1:
				// payment methods list arrived
				setPayments((DataObjectList) msg.obj);
				break;

			case 2:
				// login was not successful, request the list again
				reloadList();
				break;
			case MSG_PAYPAL_START_DIALOG:
				PayPalSetEcData ppData = (PayPalSetEcData) msg.obj;

				// A null reply opens no dialog; the label comes from the method code stored by
				// openPayPalExpressCheckout.
				if (ppData != null) {
					String s = methodCode == 1 ? "PayPal"
							: "Credit";
					ppDialog = new DialogWebView(mContext, ppData.uri, s,
							new PayPalWebViewClient(ppData.successUrl, ppData.cancelUrl));
					ppDialog.show();
				}

				break;
			case MSG_INTERNAL_INAPP:
				InAppInternalPaymentData pd = (InAppInternalPaymentData) msg.obj;

				// Message type 2 shows a failure popup; every message type ends by resetting the
				// option.
				switch (pd.msgType) {
				case 2:

					showPopUp(null,
							null,
							"Your purchase attempt failed. Please try again later.",
							null, null, null, null, null);
					break;
				}
				optionReset();
				break;

			case MSG_BILL_TO_MOBILE:
				db = AppManager.getInstance().getDB();
				BilltoMobileSetCheckoutData btmc = (BilltoMobileSetCheckoutData) msg.obj;

				// The dialog is created without a client and then given one that holds the dialog,
				// so the client can dismiss it when the back URL is reached.
				DialogWebView billtoMobileDialogWebView = new DialogWebView(mActivity,
						btmc.startUrl, db.getTranslation("VERIZON_BILL"), null);
				billtoMobileDialogWebView.setWebViewClient(new BilltoMobileWebViewClient(
						billtoMobileDialogWebView, btmc.backUrl));

				billtoMobileDialogWebView.show();
				break;
			}
		}

	}

	private void popUpMarketVersionNeedUpdate() {
		// The help URL from resources gets the device language and region filled in; "Learn more"
		// opens it in a viewer and "Close" just dismisses the popup.
		final String marketUpdateHelpUrl = replaceLanguageAndRegion(getString(R.string.market_update_help_url));
		showPopUp("Market version problem",
				"In order to use Google In-App Billing, you need to update your Market application to the latest version"
						+ "to update press \"Learn more\" , Or \"Close\" to return.",
				null,
				null, AppManager.getInstance().getDB().getTranslation("CLOSE"), null,
				"Learn more",
				new Action(false) {

					@Override
					protected boolean runAction() {
						Intent intent = new Intent("android.intent.action.VIEW",
								Uri.parse(marketUpdateHelpUrl));
						startActivity(intent);
						return false;
					}
				});
		optionReset();
	}

	private String replaceLanguageAndRegion(String str) {
		// Substitute language and or region if present in string
		if (str.contains("%lang%") || str.contains("%region%")) {
			Locale locale = Locale.getDefault();
			str = str.replace("%lang%", locale.getLanguage().toLowerCase());
			str = str.replace("%region%", locale.getCountry().toLowerCase());
		}
		return str;
	}

	public void scale() {

		BmpResourceManager bmp = BmpResourceManager.getInstance();

		screenHeight = bmp.getScreenHeight();
		screenWidth = bmp.getScreenWidth();

		// The back button is sized first because renderTitle derives the title size from
		// backBtnHeight.
		renderBackBtn();
		renderTitle();

		gridView.renderGridView();
	}

	private void renderBackBtn() {

		// Eight percent of the screen width, at least 30 px; for example 480 gives 38, while 320
		// gives 25 and is raised to 30, with a margin of 6.
		backBtnWidth = (int) (screenWidth * 0.08);
		if (backBtnWidth < 30)
			backBtnWidth = 30;

		int margin = (int) (backBtnWidth * 0.2);

		// The height keeps the back button drawable's aspect ratio at that width.
		backBtnHeight = AppUtils.getSizeWithAspectRatio(getResources(), false,
				R.drawable.btn_back, backBtnWidth);

		Button backBtn = (Button) findViewById(R.id.BackBtnTop);
		LayoutParams backBtnParams = new LayoutParams(backBtnWidth, backBtnHeight);
		backBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		backBtnParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		backBtnParams.rightMargin = margin;
		backBtnParams.topMargin = margin;

		backBtn.setLayoutParams(backBtnParams);
	}

	private void renderTitle() {

		title = (TextView) findViewById(R.id.Title);
		// Text is half the back button height and the icon is 1.2 times the text; for example a
		// height of 40 gives 20 px text and a 24 px icon.
		titleTextSize = (int) (backBtnHeight * 0.5);
		titleIconSize = (int) (titleTextSize * 1.2);

		setMethodsTitle();

		LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// The title is aligned with the top of the back button and the left edge of the grid.
		titleParams.addRule(RelativeLayout.ALIGN_TOP, R.id.BackBtnTop);
		titleParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.PaymentGridView);
		title.setLayoutParams(titleParams);
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
	}

	private void setMethodsTitle() {
		if (currency == 5) {
			title.setText(AppManager.getInstance().getDB().getTranslation("BUY_GOLD_TITLE"));
			// Each icon is scaled once and reused each time the method title is restored; dispose
			// recycles them.
			if (scaledTitleImageGold == null)
				scaledTitleImageGold = AppUtils.scaleImage(getResources(),
						R.drawable.get_chips_icon, titleIconSize,
						titleIconSize);
			title.setCompoundDrawablesWithIntrinsicBounds(scaledTitleImageGold, null, null, null);
		}
		else if (currency == 6) {
			title.setText(AppManager.getInstance().getDB()
					.getTranslation("BUY_DIAMONDS_TITLE"));
			if (scaledTitleImageDiamond == null)
				scaledTitleImageDiamond = AppUtils.scaleImage(getResources(),
						R.drawable.get_diamonds_icon, titleIconSize, titleIconSize);
			title.setCompoundDrawablesWithIntrinsicBounds(scaledTitleImageDiamond, null, null, null);
		}
	}

	private void setOptionsTitle(String str) {
		// A null name clears the text; otherwise the translated "buy with" text and the method
		// title are joined by a space, and the currency icon is removed in both cases.
		if (str == null)
			title.setText("");
		else
			title.setText(AppManager.getInstance().getDB().getTranslation("BUY_WITH")
					+ " "
					+ str);
		title.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
	}
}
