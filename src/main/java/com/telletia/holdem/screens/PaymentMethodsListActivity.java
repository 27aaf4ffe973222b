/*
 * Shows a purchase screen that lists payment options in tabs, one tab per payment-method code, and
 * starts a payment when a row or its button is tapped. On the first onResume it asks the API for
 * methods for the currency and method taken from the intent. Replies reach dataObjectReceiver and
 * are passed as messages to MyHandler, where setPayments fills the adapter's methodData and
 * currentMethodTabs before setTabsView and setCurrentTab redraw the tabs. doAction sends codes 1
 * and 2 to a PayPal express checkout, code 3 to the Zong payment activity and any other code to a
 * VIEW intent. optionSelected blocks a second purchase until optionReset or paymentCanceled clears
 * it; PayPal ends when its web dialog reaches the success or cancel URL, and Zong ends in
 * onActivityResult.
 */
package com.telletia.holdem.screens;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.telletia.holdem.application.AppManager;
import com.telletia.holdem.protocol.dataobjects.GameSettingsData;
import com.telletia.holdem.utils.DataStoredManager;
import com.telletia.infra.R;
import com.telletia.infra.logic.Action;
import com.telletia.infra.protocol.EnumWrapperGen;
import com.telletia.infra.protocol.dataobjects.DataObject;
import com.telletia.infra.protocol.dataobjects.DataObjectList;
import com.telletia.infra.protocol.dataobjects.InitData;
import com.telletia.infra.protocol.dataobjects.PayPalSetEcData;
import com.telletia.infra.protocol.dataobjects.PaymentMethodGenData;
import com.telletia.infra.protocol.dataobjects.PaymentOptionData;
import com.telletia.infra.ui.components.DialogWebView;
import com.telletia.infra.utils.MyLog;
import com.zong.android.engine.activities.ZongPaymentRequest;
import com.zong.android.engine.activities.ZongPricePointsElement;
import com.zong.android.engine.provider.ZongPhoneManager;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

public class PaymentMethodsListActivity extends ApplicationListActivity {

	/**
	 * The list's empty view; it shows the LOADING_LIST translation while a request is pending and
	 * whenever the current tab has no options.
	 */
	TextView emptyListText = null;            
	ItemsAdapter methodsItemAdapter;
	
	/**
	 * Kept after openZongApp so that onActivityResult can read the amount of the price point the
	 * user picked and the transaction reference.
	 */
	ZongPaymentRequest zongPaymentRequest;
	/**
	 * Read from the intent in onCreate, defaulting to 5; values 5 and 6 pick the row icons, and 5
	 * is also one condition for the back-key prompt.
	 */
	private int currency = -1;
	/**
	 * Method filter sent with getPaymentMethods; it is -1 when the intent has none, and the
	 * back-key prompt can set it to 3.
	 */
	private int method = -1;
	public static final String HASH_KEY_CURRENCY = "Currency";
	public static final String HASH_KEY_METHOD = "Method";
	public static final int MAX_TABS_COUNT = 3;
	private ToggleButton[] tabButtons;
	private Handler mHandler;
	/**
	 * Index into the adapter's currentMethodTabs; the no-argument getMethodTab and everything
	 * built on it read this.
	 */
	private int currentTab;
	/**
	 * Upper-cased SIM country, set only when Zong is supported and the SIM reports one; it is sent
	 * with the list request and used for the Zong country and phone lookup.
	 */
	private String simCountry;
	private boolean isZongSupported;
    
    
    public static final int PAYPAL_RESOULT_ID = 141075;
    public static final int PAYPAL_BUTTON_ID = 10001;
    private DialogWebView ppDialog;
    /**
     * Method code from the last PayPal start; MyHandler labels the dialog "PayPal" for code 1 and
     * "Credit" for any other code.
     */
    private int methodCode;
    /**
     * Amount of the pending purchase, later sent to payPalDoExpressCheckout or PurchaseRequest.
     */
    private float amount;
    /**
     * While true, doAction ignores taps, so a second purchase cannot start before the first is
     * reset.
     */
    private boolean optionSelected;
	/**
	 * Highlighted row of the pending purchase; its BuyChipBtn text is switched between
	 * "Loading..." and the BUY translation.
	 */
	View lastItemSelected;
	/**
	 * Set by a list-item click and cleared by paymentCanceled; while true, the back key finishes
	 * without the mobile-payment prompt.
	 */
	private boolean didAction;
    
    private static final boolean isZongSimulation = false;
	private static final int ZONG_RESOULT_ID = 150675;
	private static final String INTENT_KEY = "com.zong.mobile.PAYMENT";
	private Context mContext;
	/**
	 * Makes onResume request the list only once; later reloads come from the back prompt or an
	 * INIT message.
	 */
	private boolean listLoaded;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // A missing extra gives currency 5 and method -1, which the server request receives as
        // they are.
        currency = getIntent().getIntExtra(HASH_KEY_CURRENCY, 5);
        method = getIntent().getIntExtra(HASH_KEY_METHOD, -1);
        DataStoredManager db = AppManager.getInstance().getDB();
        GameSettingsData gsd = db.getGameSettingsData();
        // Zong needs SDK level above 3, telephony and game settings with zongActive; the && chain
        // stops before gsd.zongActive when gsd is null.
        isZongSupported = Integer.parseInt(Build.VERSION.SDK) > 3 
        		&& db.getDeviceSupportTelephony() && gsd != null && gsd.zongActive;
        if (isZongSupported){
        	ZongPhoneManager.PhoneState ps = ZongPhoneManager.getInstance().getPhoneState(this);
        	String simCountry = ps.getSimIsoCountry();
        	// A null country leaves the field null, so initZong falls back to "US".
        	if (simCountry != null){
        		this.simCountry = simCountry.toUpperCase();
        	}
        	// Logs the local value as reported by the SIM, before upper-casing.
        	MyLog.printLog(this, "simCountry = " + simCountry);
        }
        // find the layout file
        setContentView(R.layout.tabs_list_layout);
        // get default text view for list
        emptyListText = (TextView) findViewById(android.R.id.empty);
        emptyListText.setText(AppManager.getInstance().getDB().getTranslation("LOADING_LIST"));

        // setup list on adapter and set adapter
        methodsItemAdapter = new ItemsAdapter(this);
        // The adapter constructor also resets currentTab to 0.
        setListAdapter(methodsItemAdapter);
        tabButtons = new ToggleButton[MAX_TABS_COUNT];
        tabButtons[0] = (ToggleButton)findViewById(R.id.Tab1Btn);
        tabButtons[1] = (ToggleButton)findViewById(R.id.Tab2Btn);
        tabButtons[2] = (ToggleButton)findViewById(R.id.Tab3Btn);
        
        // Every button starts hidden and unchecked until setTabsView shows the ones that have
        // data; tabId is a final copy of i so the listener can capture it.
        for (int i = 0; i < tabButtons.length; i++){
        	tabButtons[i].setVisibility(View.INVISIBLE);
        	tabButtons[i].setChecked(false);
        	final int tabId = i;
        	tabButtons[tabId].setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					setCurrentTab(tabId);
				}
			});
        }
        // Prepare the Message Handler
        mHandler = new MyHandler();
    }
	
	@Override
	protected void onResume(){
		super.onResume();
		// The request is sent only on the first resume, so returning from a browser or the Zong
		// activity keeps the current list.
		if (!listLoaded){
    		reloadList();
    		listLoaded = true;
		}
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
        // Empties both adapter tables so the method objects are no longer held once the screen is
        // gone.
        methodsItemAdapter.methodData.clear();
        methodsItemAdapter.currentMethodTabs.clear();
		System.gc();
	}

	@Override
	protected void onPause(){
		super.onPause();
		// Only the highlight is removed; optionSelected and the row's label stay as they are.
		if (lastItemSelected != null){
			lastItemSelected.setBackgroundResource(R.drawable.selector_none);
		}
	}

    
    private void reloadList(){

    	// Clearing first hides the old tabs and options; the new list arrives later as
    	// LIST_PAYMENT_METHODS.
    	clearData();
		AppManager.getInstance().getApi().getPaymentMethods(currency, method, simCountry);
        emptyListText.setText(AppManager.getInstance().getDB().getTranslation("LOADING_LIST"));
    }

    
    protected void onListItemClick(ListView l, View v, int position, long id) {
    	// Marks that the user tried to buy, which suppresses the back-key prompt; taps routed
    	// through BuyChipBtnOnClick do not set it.
    	didAction = true;
    	doAction(position, v);
    	// Call super
    	super.onListItemClick(l, v, position, id);
	}
    
    private void doAction(int position, View rowView){
    	if (lastItemSelected != null){
			lastItemSelected.setBackgroundResource(R.drawable.selector_none);
		}
        // Options come from the selected tab; position is a row index within that tab.
        PaymentMethodGenData pmd = methodsItemAdapter.getMethodTab();
        Vector<PaymentOptionData> paymentTabData;
        if(pmd != null)
        	paymentTabData = pmd.optionsVec;
        else 
        	paymentTabData = null;
    	// Taps are ignored while a purchase is pending or when the row has no option, for example
    	// position 3 when the tab has three options.
    	if (!optionSelected && paymentTabData != null && position < paymentTabData.size()) {
			lastItemSelected = rowView;
			lastItemSelected.setBackgroundResource(R.drawable.selector);
			((TextView)lastItemSelected.findViewById(R.id.BuyChipBtn)).setText("Loading...");
			optionSelected = true;
    		PaymentOptionData pod = paymentTabData.get(position);
			switch (pod.code)
			{
				// Both PayPal codes take the same path; the code is kept in methodCode for the
				// dialog label.
				case 1: //PayPal
				case 2: //PayPal Credit
				{	                					
					openPayPalExpressCheckout(pmd, pod);
					break;
				}
				case 3:
				{
					zongPaymentRequest = initZong(mActivity.getPackageName(), pmd.baseUrl, pmd.recipient);
					if (zongPaymentRequest != null)
					{
				    	// The tapped option is added first and the others follow in list order, so
				    	// options A, B, C with position 1 give B, A, C; the Zong result index
				    	// refers to this order.
				    	zongPaymentRequest.addPricePoint(URLDecoder.decode(pod.uri), 
						    	pod.amount, pod.quantity, pod.description, pod.text);
			            for (int i = 0; i < paymentTabData.size(); i++)
			            {
			            	PaymentOptionData pod1 = paymentTabData.elementAt(i);
			            	if (i != position)
			            	{
			            		zongPaymentRequest.addPricePoint(URLDecoder.decode(pod1.uri), 
			                			pod1.amount, pod1.quantity, pod1.description, pod1.text);
			            	}
			            }
				    	// The transaction reference is the method's custom value, a "|" and the
				    	// current time in milliseconds.
				    	openZongApp(zongPaymentRequest, pmd.custom + "|" + System.currentTimeMillis());
					}
					break;
				}
				default:     // Others
				{
					// Any other code opens the option's URI in another app; optionReset runs
					// first, so the row is usable again on return.
					openPaymentUri(pod);
					break;
				}
			}
		}
    }
    
    
    /* ===========================================================================
     *							Activity Related functionality
     * =========================================================================== 
     */

	public boolean onKeyDown(int keyCode, KeyEvent event){
	    // Back is routed through onBackKey, which may show a prompt instead of closing; other keys
	    // keep the default handling.
	    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
	    	onBackKey();
	    	return false;
	    } else {
	    	return super.onKeyDown(keyCode, event);
	    }
	}
    
    
	// ===========================================================================
    // 							Back Button / Key pressed
    // ===========================================================================
    protected void setBackScreenButton(){
    	// The layout's top back button, if present, behaves like the back key.
    	Button backBtn = (Button) findViewById(R.id.BackBtnTop);
    	if (backBtn != null)
    	{
            backBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                	onBackKey();
                }
    		});
    	}
    }
    
    private void onBackKey(){
    	DataStoredManager db = AppManager.getInstance().getDB();
        // The prompt appears only when Zong is supported, the currency is 5, the mobile method is
        // not already shown and no row was tapped; otherwise the screen just closes.
        if (isZongSupported && currency == 5 
        		&& method != 3 && !didAction){
    		String title = db.getTranslation("REFER_TO_MOBILE_PAYMENT_TITLE");
			String message = db.getTranslation("REFER_TO_MOBILE_PAYMENT_TEXT");
	    	String yes = db.getTranslation("YES");
			String no = db.getTranslation("NO");
    		Action moveToEarnGold = new Action(false){
				@Override
				protected boolean runAction() {
					// Yes switches the filter to method 3 and reloads in place; since method is
					// then 3, the next back press closes the screen directly.
					currency = 5;
					method = 3;
		    		reloadList();
		    		return false;
				}};
    		Action close = new Action(false){
    			@Override
    			protected boolean runAction() {
    				finish();
    				return false;
    			}
    		};
	    	// Yes runs moveToEarnGold and No runs close.
	    	showPopUp(title, null, message, null, yes, moveToEarnGold, no, close, 1);
        } else {
            finish();
        }

    }
    
    private void openPaymentUri(PaymentOptionData pod)
    {
    	optionReset();
		String url = pod.uri;
        Intent viewIntent = new Intent("android.intent.action.VIEW",
                Uri.parse(url));
        startActivity(viewIntent);
    }
    @Override
    public boolean dataObjectReceiver(DataObject obj){
    	
    	EnumWrapperGen ew = obj.getEWrapper();
		// Only enums of type 0 are handled here; anything else, and any unmatched type, goes to
		// the superclass.
		if (ew.getType() == 0) {
			EnumWrapperGen.DataTypes genType = (EnumWrapperGen.DataTypes)ew.getEnum();
			switch (genType) {
				case INIT:
				{
					InitData initObj = (InitData)obj;
					// A login code other than 1 makes the handler reload the list.
					boolean isLoggedIn = initObj.loginCode == 1;
					if (!isLoggedIn){
		            	mHandler.sendEmptyMessage(MSG_RELOAD_LIST);
	            	}
					return true;
				}
				case LIST_PAYMENT_METHODS:
				{
	            	// The reply is passed as the message object and reaches setPayments on the
	            	// handler's thread.
	            	Message msg = new Message();
					msg.what = MSG_SET_LIST;
					msg.obj = obj;
					mHandler.sendMessage(msg);
	            	return true;
				}
				case ACCOUNT_INFO:
				{
	            	// Stops further callbacks, then finishes with result code 1712 on the
	            	// handler's thread; this case returns false, unlike the others.
	            	AppManager.getInstance().getApi().unSubscribeListener(this);
	            	mHandler.post(new Runnable(){
						@Override
						public void run() {
			            	setResult(1712);
			            	finish();	
						}});
	            	return false;
				}
				case SET_EXPRESS_CHECKOUT:
				{
					PayPalSetEcData ppData = (PayPalSetEcData)obj;
					// The express-checkout reply carries the dialog URL and the success and cancel
					// URLs that MyHandler passes to the web dialog.
					if(ppData != null){
						Message msg = new Message();
						msg.what = MSG_PAYPAL_START_DIALOG;
						msg.obj = ppData;
						mHandler.sendMessage(msg);
					}
		            return true;
				}
				default:
					break;
			}
		}
		return super.dataObjectReceiver(obj);
    }
    
    protected static final int MSG_SET_LIST = 0;
    protected static final int MSG_PAYPAL_INITIALIZE_SUCCESS = 1001;
    protected static final int MSG_PAYPAL_INITIALIZE_FAILURE = 1002;
   	protected static final int MSG_RELOAD_LIST = 1;
   	protected static final int MSG_SET_TAB = 2;
   	protected static final int MSG_PAYPAL_START_DIALOG = 3;
   	
    /**
     * Runs list updates, reloads and the PayPal dialog on the handler's thread; message codes
     * without a case are ignored.
     */
    private class MyHandler extends Handler {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            	case MSG_SET_LIST:
            		{
            			setPayments((DataObjectList)msg.obj);
            			break;
            		}
            	case MSG_RELOAD_LIST:
            		{
                		reloadList();
                		break;
            		}

            	case MSG_PAYPAL_START_DIALOG:
            		{
					    PayPalSetEcData ppData = (PayPalSetEcData)msg.obj;
					    if(ppData != null){
					    	// The label depends on methodCode, which openPayPalExpressCheckout
					    	// sets, so code 1 shows "PayPal" and code 2 shows "Credit".
					    	String s = methodCode == 1 ? "PayPal" : "Credit";
					    	// PayPalWebViewClient watches the dialog's pages for the success and
					    	// cancel URLs, and it closes the dialog through ppDialog.
					    	ppDialog = new DialogWebView(mContext, ppData.uri, s, new PayPalWebViewClient(ppData.successUrl, ppData.cancelUrl));
					    	ppDialog.show();
					    }
            			break;
            		}
            	default:
            		{
            			break;
            		}
            	
            }
        }
    };
    
    
	private void setPayments(DataObjectList list) {
		
        // A null or empty reply clears the tabs and leaves the empty view showing.
        if(list == null || list.getList().length == 0)
    	{
        	clearData();
    		return;
    	}
        
		PaymentMethodGenData[] methodArray = (PaymentMethodGenData[])list.getList();
		ArrayList<String> currentMethodTabs = methodsItemAdapter.currentMethodTabs;
        if(methodArray != null){

    		for (int i =0; i < methodArray.length; i++)
    		{
    			boolean isSupport = false;
    			PaymentMethodGenData pmd = methodArray[i];
    			// Methods with no options get no tab.
    			if (pmd.options.length == 0)
    			{
    				continue;
    			}
				// The tab key is the method code as text, so code 3 becomes "3".
				String catName = Integer.toString(pmd.code);
    			// Code 3 is kept only when Zong is supported; every other code passes.
    			if (pmd.code != 3 
    					|| isZongSupported)
    			{
    				// A repeated code keeps its tab position, but its entry is replaced by the
    				// later method object and that object's options.
    				if (currentMethodTabs.contains(catName)){
						isSupport = true;
						methodsItemAdapter.methodData.remove(catName);
					}else if (currentMethodTabs.size() <= MAX_TABS_COUNT)
					{
						isSupport = true;
						// A new code is appended, and its position is the tab button index it will
						// use.
						currentMethodTabs.add(catName);
					}
    				if (isSupport)
    				{
    					// optionsVec is created only for a new entry, and the options are copied
    					// into it from the array, since the adapter reads the Vector.
    					if(!methodsItemAdapter.methodData.containsKey(catName)){
        					pmd.optionsVec = new Vector<PaymentOptionData>();
    						methodsItemAdapter.methodData.put(catName, pmd);		
    					}
	    				for (int j = 0; j < pmd.options.length; j++){
	    					pmd.optionsVec.add(pmd.options[j]);
	    				}
    				}
    			}

        	}
    		
        }
    	// Once the data is in, the buttons are relabelled and the first tab is selected.
    	setTabsView();
    	setCurrentTab(0);
	}
    
    private void setTabsView() {
    	for (int i = 0; i < tabButtons.length; i++){
    		// Button i shows the title of tab i, or an empty title if that key has no entry; the
    		// rest are hidden.
    		if (i < methodsItemAdapter.currentMethodTabs.size()){
    			String title;
            	PaymentMethodGenData pmd = methodsItemAdapter.getMethodTab(i);
            	if (pmd != null){
            		title = pmd.title;
            	}else {
            		title = "";
            	}
		    	tabButtons[i].setTextOn(title);
		    	tabButtons[i].setTextOff(title);
		    	tabButtons[i].setVisibility(View.VISIBLE);
    		}else {
    			tabButtons[i].setVisibility(View.INVISIBLE);
    		}
    	}
	}

	private void setCurrentTab(int tabId) {
    	for (int i = 0; i < tabButtons.length; i++){
    		// The chosen button gets the highlight colour, which depends on currency 6, and the
    		// others go white and unchecked.
    		if (i == tabId){
    			tabButtons[i].setTextColor(currency == 6 ? 
    					 -13635590 : getResources().getColor(R.color.BtnTextColor));
    			tabButtons[i].setChecked(true);
    		}else {
    			tabButtons[i].setTextColor(Color.WHITE);
    			tabButtons[i].setChecked(false);
    		}
    	}
    	// An out-of-range id, such as 0 with no tabs, sets currentTab to 0 and leaves the bottom
    	// bar as it was.
    	if(tabId < 0 || tabId >= methodsItemAdapter.currentMethodTabs.size()){
    		currentTab = 0;
    	}else{
    		this.currentTab = tabId;
    		View zongButtom = findViewById(R.id.BottomBg);
    		zongButtom.setVisibility(View.GONE);
    		PaymentMethodGenData pmd = methodsItemAdapter.getMethodTab();
    		// The bottom bar is shown only on a tab whose method code is 3.
    		if (pmd.code == 3){
    			zongButtom.setVisibility(View.VISIBLE);
    		}
    	}
		// The list scrolls to the top and redraws, since getCount and getView depend on
		// currentTab.
		setSelection(0);
		methodsItemAdapter.notifyDataSetChanged();
	}

	/**
	 * With both tables empty, getCount returns 0, every tab button is hidden and the empty view
	 * shows again.
	 */
	private void clearData() {
    	methodsItemAdapter.methodData.clear();
    	methodsItemAdapter.currentMethodTabs.clear();
    	setTabsView();
    	setCurrentTab(0);	
	}

    // ===========================================
    // List Adapter
    // ===========================================
 
    public class ItemsAdapter extends BaseAdapter {


    	private Context context;
    	private LayoutInflater mInflater;
    	/**
    	 * Maps a method code string to the method object, whose optionsVec gives the rows.
    	 */
    	public Hashtable<String, PaymentMethodGenData> methodData;
    	/**
    	 * Tab order: index i is tab button i and holds the key into methodData.
    	 */
    	public ArrayList<String> currentMethodTabs;

        public ItemsAdapter(Context c){
        	context = c;
        	mInflater = LayoutInflater.from(context);// To load xmls to view object
            // Resets the outer activity's currentTab, not a field of the adapter.
            currentTab = 0;
        	methodData = new Hashtable<String, PaymentMethodGenData>();
        	currentMethodTabs = new ArrayList<String>();
        }
        
        public int getCount() {
        	// Count of options in the selected tab, or 0 when there are no tabs.
        	int count = 0;
        	Vector<PaymentOptionData> v = getCurrentMethodTabPaymentVect();
        	if (v != null ){
        		count = v.size();
        	}
    		return count;
        }
        
        public PaymentMethodGenData getMethodTab(){
        	return getMethodTab(currentTab);
        }
        
        public PaymentMethodGenData getMethodTab(int tab){
        	PaymentMethodGenData ret = null;
        	// Returns null when there are no tabs; otherwise tab must be below
        	// currentMethodTabs.size() or the ArrayList get throws.
        	if (!currentMethodTabs.isEmpty()){
        		ret = methodData.get(currentMethodTabs.get(tab));	
        	}
        	return ret;
        }
        
        

        public Vector<PaymentOptionData> getCurrentMethodTabPaymentVect(){
        	Vector<PaymentOptionData> ret = null;
        	PaymentMethodGenData pmd = getMethodTab();
        	if (pmd != null){
        		ret = pmd.optionsVec;
        	}
        	return ret;
        }

        public Object getItem(int position) {
            // The item is just its position; doAction reads the option by position itself.
            return position;
        }

        public long getItemId(int position) {
            return position;
        }


        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;


            Vector<PaymentOptionData> paymentTabData = getCurrentMethodTabPaymentVect();
            View view;
           
            // Positions with no option get a bare View with no tag, which is never reused as a
            // row.
            if(paymentTabData != null && position < paymentTabData.size()){
                PaymentOptionData pid = paymentTabData.get(position);
	            // If item is not already inflated
	            if(convertView == null || convertView.getTag() == null ){
	
	                // Inflate it
	                convertView = mInflater.inflate(R.layout.buy_chip_row, null);
	
	                // Save holder for performance
	                holder = new ViewHolder();
	                holder.buyChipRowIcon = (ImageView)convertView.findViewById(R.id.BuyChipRowIcon);
	                holder.rpcChipRowText = (TextView)convertView.findViewById(R.id.BuyChipRowText);
	                holder.buyChipsStarText = (TextView)convertView.findViewById(R.id.BuyChipsStarText);
	                holder.buyChipsStar = (ImageView)convertView.findViewById(R.id.BuyChipsStar);
	                holder.buyChipBtn = (TextView)convertView.findViewById(R.id.BuyChipBtn);
	                convertView.setTag(holder);
	            }else {
	                holder = (ViewHolder)convertView.getTag();
	            }
	            // Old listeners are cleared first so a recycled row does not act for its previous
	            // position.
	            convertView.setOnClickListener(null);
	            holder.buyChipBtn.setVisibility(View.GONE);
	            // Bind view to data
	            holder.buyChipBtn.setOnClickListener(null);
	            // Currency 5 shows chip icons and 6 shows diamond icons; other values keep
	            // whatever images the recycled row had.
	            switch(currency){
		            case 5:
		            {
		                holder.buyChipRowIcon.setImageResource(R.drawable.golden_chip);
		                holder.buyChipsStar.setImageResource(R.drawable.buy_chips_bonus_star);
		            	break;
		            }
		            case 6:
		            	holder.buyChipRowIcon.setImageResource(R.drawable.blue_diamond);
		                holder.buyChipsStar.setImageResource(R.drawable.buy_diamonds_bonus_star);
		                break;
	            }
	            
	            holder.rpcChipRowText.setText(pid.text);
                // A null bonus hides the star and its text; INVISIBLE keeps their space so rows
                // stay aligned.
                if(pid.bonus != null)
                {
                	holder.buyChipsStarText.setText(pid.bonus);
                	holder.buyChipsStar.setVisibility(View.VISIBLE);
                	holder.buyChipsStarText.setVisibility(View.VISIBLE);
                }
                else	//No bonus
                {
                	holder.buyChipsStar.setVisibility(View.INVISIBLE);
                	holder.buyChipsStarText.setVisibility(View.INVISIBLE);
                }
	            // The row and its button share one listener, and both call doAction with this row
	            // so it can be highlighted.
	            View.OnClickListener listener = new BuyChipBtnOnClick(position, convertView);
	            holder.buyChipBtn.setText(AppManager.getInstance().getDB().getTranslation("BUY"));
	            holder.buyChipBtn.setOnClickListener(listener);
	            holder.buyChipBtn.setVisibility(View.VISIBLE);
	            convertView.setOnClickListener(listener);
           
	            view = convertView;

            } else{
            	view = new View(context);
            }
            return view;
        }
        
        /**
         * Holds a row's position and view so a click can start the purchase; unlike
         * onListItemClick it does not set didAction.
         */
        private class BuyChipBtnOnClick implements View.OnClickListener
        {
        	private int position;
        	private View rowView;
        	
        	public BuyChipBtnOnClick(int position, View rowView)
        	{
        		this.position = position;
        		this.rowView = rowView;
        	}
			public void onClick(View v) {
				doAction(position, rowView);
				
			}
        	
        }
        
        class ViewHolder {
            ImageView buyChipRowIcon;
            TextView rpcChipRowText;
            ImageView buyChipsStar;
            TextView buyChipsStarText;
            TextView buyChipBtn;
        }
    }
    
    /**
     * Ends the pending state: the row gets its BUY label and loses its highlight, and a new
     * purchase is allowed; didAction is kept.
     */
    private void optionReset()
    {
    	if(lastItemSelected != null){
    		((TextView)lastItemSelected.findViewById(R.id.BuyChipBtn)).setText(AppManager.getInstance().getDB().getTranslation("BUY"));
    		lastItemSelected.setBackgroundResource(R.drawable.selector_none);
    	}
    	optionSelected = false;
    }
    
    /**
     * The message is only logged; the popup's OK button closes the screen.
     */
    private void paymentSucceeded(String message){
    	MyLog.printLog(this, "paymentSucceeded = " + message);
    	optionReset();
    	DataStoredManager db = AppManager.getInstance().getDB();
    	showPopUp(null, null, db.getTranslation("BUY_SUCCESS_MESSAGE"), 
            		null
            		, db.getTranslation("BUTTON_OK"), new Action(false){

						@Override
						protected boolean runAction() {
							finish();
							return false;
						}}, null, null, 1);
    }
    
    /**
     * Restores the BUY label but not the row background, and clears didAction so the back-key
     * prompt can appear again.
     */
    private void paymentCanceled(){
    	if (lastItemSelected != null){
			TextView payLabel = (TextView)
				lastItemSelected.findViewById(R.id.BuyChipBtn);
			payLabel.setText(AppManager.getInstance().getDB().getTranslation("BUY"));
		}
    	optionSelected = false;
    	didAction = false;

    }
    
    /*
     * =============================================
     *     			PayPal
     * =============================================
     */
    private void openPayPalExpressCheckout(PaymentMethodGenData method, PaymentOptionData option)
    {
    	optionSelected = true;
    	// The server's reply arrives as SET_EXPRESS_CHECKOUT and opens the dialog; the amount and
    	// code stored below are read only then.
    	AppManager.getInstance().getApi().payPalSetExpressCheckout(method.code, option.amount, method.custom, option.description);
    	this.amount = option.amount;
    	this.methodCode = method.code;
    }

    private class PayPalWebViewClient extends WebViewClient
    {
    	private String successUrl;
    	private String cancelUrl;
    	
	    public PayPalWebViewClient(String successUrl, String cancelUrl)
	    {
	    	this.successUrl = successUrl;
	    	this.cancelUrl = cancelUrl;
	    }
        @Override
        public void onPageStarted(WebView  view, String url, Bitmap  favicon)
        {
        	optionReset();
            // Each page start resets the row first; a URL that begins with the success or cancel
            // URL, even one followed by a query string, ends the flow.
            boolean succes = url.startsWith(successUrl);
            if (succes || url.startsWith(cancelUrl))
            {
            	MyLog.printLog(this, "PayPal action=" + (succes ? "Success":"Cancel"));
	            if(ppDialog != null)
	            {
	            	// The dialog is dismissed and dropped on both success and cancel.
	            	ppDialog.dismiss();	
	            	ppDialog = null;
	            }
	            
	            if (succes)
	            {
	            	// Only success sends the completion request with the stored amount; cancel
	            	// just closes.
	            	AppManager.getInstance().getApi().payPalDoExpressCheckout(amount);	
	            }
            }
            else
            {
            	 super.onPageStarted(view, url, favicon);
            }
            
        }
    	@Override
    	public boolean shouldOverrideUrlLoading(WebView  view, String url)
    	{
    		boolean res = false;
            if(ppDialog != null)
            {
            	// Every intercepted navigation swaps the spinner label between "PayPal" and
            	// "Credit", and loading then continues through the default handling.
            	String s = ppDialog.getmSpinnerText() == "PayPal" ? "Credit" : "PayPal";
            	ppDialog.setSpinnerText(true, s);
            }
            res = super.shouldOverrideUrlLoading(view, url);
    		return res;
    	}

    }
   
    /*
     * =============================================
     *     			ZONG
     * =============================================
     */
    
    private ZongPaymentRequest initZong(String appName, String baseUrl
    		, String customerKey){
        // Fills a request from the method's base URL and recipient, fixed language and currency,
        // the SIM operator, and the SIM country or "US".
        ZongPhoneManager.PhoneState phoneState = ZongPhoneManager.getInstance().getPhoneState(this);
		// create a new ZongPaymentRequest object
		ZongPaymentRequest zongPaymentRequest = new ZongPaymentRequest();
		// set this value to true if application is in debugging mode, false otherwise
		zongPaymentRequest.setDebugMode(false);
		// set this value to true if application is in simulation mode, false otherwise
		zongPaymentRequest.setSimulationMode(isZongSimulation);
		// set the name of your application
		zongPaymentRequest.setAppName(appName);

		// set the customer key provided by ZONG
		zongPaymentRequest.setCustomerKey(customerKey);

		// set the base URL provided by ZONG
		zongPaymentRequest.setUrl(baseUrl);

		// set the language parameter
		zongPaymentRequest.setLang("en");

		// set the currency parameter
		zongPaymentRequest.setCurrency("USD");

		// set the MNO parameter, null in simulation mode
		String simOperator = zongPaymentRequest.getSimulationMode() ? null : phoneState.getSimOp();

		zongPaymentRequest.setMno(simOperator);

		// set the country parameter
		if (this.simCountry != null){
			zongPaymentRequest.setCountry(this.simCountry);
		}else {
			zongPaymentRequest.setCountry("US");

		}
		// set the MSISDN parameters
		if (zongPaymentRequest.getSimulationMode()){
			zongPaymentRequest.setPhoneNumber("+15555550222");

		} else{
			String phoneNumber = null;
			try {
				// If the lookup throws, the exception is logged and the phone number stays null.
				phoneNumber = phoneState.getMsisdn(this.simCountry);

			} catch (Exception e) {
				MyLog.printException(this, e);
			}
			zongPaymentRequest.setPhoneNumber(phoneNumber);
		}
    	return zongPaymentRequest;
    }
    
    public void openZongApp(ZongPaymentRequest zongPaymentRequest, String transactionRef) {
    	// Blocks further taps until the Zong activity returns.
    	optionSelected = true;
        zongPaymentRequest.setTransactionRef(transactionRef);
        // The action is the Zong prefix, a dot and this app's package name; the result returns
        // with ZONG_RESOULT_ID.
        Intent intent = new Intent(INTENT_KEY + "." + mActivity.getPackageName());
        intent.putExtra("request", zongPaymentRequest);
        startActivityForResult(intent, ZONG_RESOULT_ID);
    }
    
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
	    switch (requestCode) {
	    	case ZONG_RESOULT_ID:{
				// Every Zong result unblocks the list and resets the row first.
				optionReset();
				switch(resultCode){
					// -1 is Android's RESULT_OK; with no extras nothing further happens.
					case -1:{
				        Bundle extras = intent.getExtras();
				        if (extras != null){
			                int selectedPricePointIndex = extras.getInt("selectPricePointIndex");
			                // The index refers to the reordered list that doAction built, so 0 is
			                // the option the user tapped.
			                this.amount = this.zongPaymentRequest.getPricepointsList().get(selectedPricePointIndex).getAmount();
			                MyLog.printLog(this, "Zong amount = " + amount);
			                // Reports the purchase with method 3, the current currency, the amount
			                // and the transaction reference.
			                AppManager.getInstance().getApi().PurchaseRequest(3, currency, 
			                		amount, zongPaymentRequest.getTransactionRef());
			                this.paymentSucceeded("Zong ok extras.size() = " + extras.size());
					        
				        }
				        break;
					}
					case 0:{
						// 0 is Android's RESULT_CANCELED; any other result code only resets the
						// row.
						paymentCanceled();
						break;
					}
					
				}
				break;
		    }
	    	default:{
	    		// Other request codes go to the superclass.
	    		super.onActivityResult(requestCode, resultCode, intent);
	    		break;
	    	}
	    }
	    
	}   
}
