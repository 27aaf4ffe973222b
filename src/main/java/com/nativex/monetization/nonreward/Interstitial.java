package com.nativex.monetization.nonreward;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebViewClient;

import com.nativex.common.Log;

import java.util.Map;

/**
 * WebView that shows a non-rewarded interstitial. It can apply a custom background color and hold
 * the dismiss and proceed listeners.
 */
public class Interstitial extends NonRewardWebView {

	/**
	 * listener plugin side to broadcast events from the SDK
	 */
	OnDismiss listener = null;

	/**
	 * listener plugin side to broadcast events from the SDK
	 */
	OnProceed onProceedListener = null;
	
	
	/**
	 * In Unity we have to listen for events from the SDK.
	 * This flag indicates whether to process the SDK events on Java or send
	 * them to the plugin side
	 */
	boolean processSDKEvents = false;
	
	/**
	 * The background color of the Interstitial
	 */
	private int backgroundColor = 0;

	/**
	 * Creates an new Interstitial with the default background color - transparent
	 * @param context
	 */
	public Interstitial(Context context) {
		// The super constructor calls the overridden _setWebViewClient() before this class's field
		// initializers run. The fields declared above are assigned only after it returns.
		super(context);
		init();
	}
	
	/**
	 * Creates an new Interstitial with a specified background color
	 * @param context
	 * @param backgroundColor
	 */
	public Interstitial(Context context, int backgroundColor) {
		super(context);
		// Must be assigned before init(), so that makeTransparent() applies this color rather than
		// the transparent default.
		this.backgroundColor = backgroundColor;
		init();
	}

	public Interstitial(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public Interstitial(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private void init(){
		// Overrides the default set in NonRewardWebView. Any other constructor path leaves the
		// base value.
		type = 6;
		//Make webview's background transparent
		makeTransparent();
	}
	
	/**
	 * Only stores the color. It becomes visible on the next load call, because each load override
	 * reapplies the background.
	 */
	public void setInterstitialBackgroundColor(int backgroundColor){
		this.backgroundColor = backgroundColor;
	}
	
	public void setProcessSDKEvents(boolean processSDKEvents){
		this.processSDKEvents = processSDKEvents;
	}
	
	@SuppressWarnings("deprecation")
	private void makeTransparent(){
		// Zero selects the transparent drawable path. Any other value is applied as a plain color,
		// even one with zero alpha.
		if (backgroundColor==0){
			//Make webview's background transparent
			this.setBackgroundColor(0x00000000);
			this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}else{
			this.setBackgroundColor(backgroundColor);
		}
	}

	/*
	 * @see android.webkit.WebView#loadData(java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public void loadData(String data, String mimeType, String encoding) {
		super.loadData(data, mimeType, encoding);
		// The background is reapplied after every load, so a color changed since construction
		// takes effect here.
		makeTransparent();
	}

	/*
	 * @see android.webkit.WebView#loadDataWithBaseURL(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
		super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
		makeTransparent();
	}

	/*
	 * @see android.webkit.WebView#loadUrl(java.lang.String, java.util.Map)
	 */
	@Override
	public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
		super.loadUrl(url, additionalHttpHeaders);
		makeTransparent();
	}

	/*
	 * @see android.webkit.WebView#loadUrl(java.lang.String)
	 */
	@Override
	public void loadUrl(String url) {
		super.loadUrl(url);
		makeTransparent();
	}
	
	/**
	 * Sets the client that handles the callbacks triggered by events
	 * during the interstitial's lifecycle
	 * @see NonRewardWebView#_setWebViewClient()
	 */
	@Override
	protected void _setWebViewClient() {
		// Replaces the CustomWebViewClient that the base class would install. This runs during
		// base construction, so it may use only this reference.
		WebViewClient  client = new InterstitialWebViewClient(this);
		this.setWebViewClient(client);
	}
	
	public void setOnDismissListener(OnDismiss l){
		listener = l;
	}
	
	public void setOnProceedListener(OnProceed l){
		onProceedListener = l;
	}
	
	@Override
	public void destroy() {
		// Only the dismiss listener is cleared here. Any exception during teardown is logged and
		// swallowed, so destroy() never throws.
		listener = null;
    	try{
    		//Remove Cache Views
			this.destroyDrawingCache();
			//Detach WebView from it's parent
			if (this.getParent()!=null){
				// Assumes the parent is a ViewGroup. The cast throws if it is not, and the catch
				// below handles that.
				ViewGroup parent = (ViewGroup) this.getParent();
				if (parent != null){
					parent.removeView(this);
				}
			}
			//Release WebView resources
			super.destroy();
		}catch (Exception e){
			Log.e("Exception caught while releasing web view");
		}
	}
}
